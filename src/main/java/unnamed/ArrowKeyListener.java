package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Class to handle arrow key events.
 */
public class ArrowKeyListener implements KeyListener
{
    private ElementQuickEntry target = null;

    /**
     * Construct an arrow key listener.
     *
     * @param t the element sheet dialog
     */
    public ArrowKeyListener(ElementQuickEntry t)
    {
        target = t;
    }

    /**
     * Invoked when a key has been typed. See the class description for
     * {@link KeyEvent} for a definition of a key typed event.
     */
    @Override
    public void keyTyped(KeyEvent event){}

    /**
     * Invoked when a key has been pressed. See the class description for
     * {@link KeyEvent} for a definition of a key pressed event.
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
        try
        {
            if (event.getKeyCode() == KeyEvent.VK_DOWN)
            {
                // Down with no modifiers selects the first element; Down with any modifier is
                // still consumed but does nothing.
                if (event.getModifiers() == 0)
                {   //  If there are no meta keys
                    target.selectFirstElement();
                }

                event.consume();
            }

            // Up is consumed, so the source component never gets its default handling of Up.
            if (event.getKeyCode() == KeyEvent.VK_UP)
            {
                event.consume();
            }
        }
        catch (KeyHandlingException ex) { }
    }

    /**
     * Invoked when a key has been released. See the class description for
     * {@link KeyEvent} for a definition of a key released event.
     */
    @Override
    public void keyReleased(KeyEvent event){}
}
