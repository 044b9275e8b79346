package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard shortcuts for a ElementQuickEntry. Each handler swallows KeyAbortException, so an aborted
 * action just ends the callback.
 */
public class KeyShortcutHandler implements KeyListener {
    /** Reference to the controller that is associated with this handler. */
    private ElementQuickEntry controller = null;
    
    /**
     * Sole constructor, sets internal fields to target and invokes super.
     * 
     * @param target <tt>ElementQuickEntry</tt> that is taking input with
     * which this handler is associated.
     */
    public KeyShortcutHandler(ElementQuickEntry target) {
        super();
        
        controller = target;
    }

    /**
     * Handler signaled when a key is typed.
     *
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }
    
    /**
     * Handler for key pressed events.  Ctrl+Up moves focus to the entry
     * field and consumes the event.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        try {
            // Only Ctrl+Up is handled on press; other keys pass through untouched.
            if (e.getKeyCode() == KeyEvent.VK_UP && e.isControlDown()) {
                controller.focusEntryAndSelectText();
                
                // Consumed so later listeners and default key handling skip this Ctrl+Up.
                e.consume();
            }
        } catch(KeyAbortException ka) {
            ;
        }
    }

    /**
     * Handler for key released events, responsible for space-bar toggles
     * and deleting with the delete key.
     *
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent e) {
        try {
            // Space and Delete act on release, not press, and modifiers are not checked.
            if (KeyEvent.VK_SPACE == e.getKeyCode()) {
                controller.insertRemoveSelected();
            } else if (KeyEvent.VK_DELETE == e.getKeyCode()) {
                controller.deleteSelected();
            }
        } catch(KeyAbortException ka) {
            ;
        }
    }

}
