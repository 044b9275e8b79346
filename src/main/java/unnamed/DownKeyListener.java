package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Class to handle down arrow key events.
 */
public class DownKeyListener implements KeyListener
{
    private ElementQuickEntry target = null;

    /**
     * Construct an arrow key listener.
     *
     * @param t the element sheet dialog
     */
    public DownKeyListener(ElementQuickEntry t)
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
        // Unlike ArrowKeyListener, Up passes through unconsumed, and exceptions from
        // selectFirstElement are not caught.
        if (event.getKeyCode() == KeyEvent.VK_DOWN)
        {
            if (event.getModifiers() == 0)
            {   //  If there are no meta keys
                target.selectFirstElement();
            }

            event.consume();
        }
    }

    /**
     * Invoked when a key has been released. See the class description for
     * {@link KeyEvent} for a definition of a key released event.
     */
    @Override
    public void keyReleased(KeyEvent event){}
}
