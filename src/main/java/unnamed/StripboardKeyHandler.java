/*
 * Turns key presses on a schedule view into selection moves, strip deletion or a cancel.
 * keyPressed hands each event to handleKey, which switches on the key code and calls one small
 * method per key; each of those forwards to a single view call. The view is shared state set
 * through setView, and it must be set before any key arrives, because handleKey uses it without a
 * null check.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** This class provides key-board navigation for the Strips panel.
*/
public class StripboardKeyHandler extends KeyAdapter {
    /**
     * Target of every navigation call; it stays null until setView is called.
     */
    public ScheduleView view = null;

    /** Init with the container StripsPanel */
    public void setView(ScheduleView view) {
        try {
            this.view = view;
        } catch(KeyHandlerException e) {

        }
    }

    /** Dispatch to the handler method... */
    @Override
    public void keyPressed(KeyEvent e) {
        try {
            // Only KeyHandlerException is swallowed here, so other runtime errors, such as a
            // NullPointerException from an unset view, still propagate.
            handleKey(e);
        } catch(KeyHandlerException ex) {

        }
    }

    /** Navigation (traversal) methods */
    public void moveUp() {
        try {
            view.selectPrev();
        } catch(KeyHandlerException e) {

        }
    }

    /** Navigation (traversal) methods */
    public void moveDown() {
        try {
            view.selectNext();
        } catch(KeyHandlerException e) {

        }
    }

    /** Navigation (traversal) methods */
    public void moveRight() {
        try {
            view.selectNext();
        } catch(KeyHandlerException e) {

        }
    }

    /** Navigation (traversal) methods */
    public void moveLeft() {
        try {
            view.selectPrev();
        } catch(KeyHandlerException e) {

        }
    }

    /** Navigation (traversal) methods */
    public void goHome() {
        try {
            view.selectFirstStrip();
        } catch(KeyHandlerException e) {

        }
    }

    /** Navigation (traversal) methods */
    public void goEnd() {
        try {
            view.selectLastStrip();
        } catch(KeyHandlerException e) {

        }
    }

    /** Navigation (traversal) methods */
    public void pageUp() {
        try {
            view.selectPreviousStrip();
        } catch(KeyHandlerException e) {

        }
    }

    /** Delete the selected strips */
    public void deleteStrip() {
        try {
            view.deleteSelectedStrips();
        } catch(KeyHandlerException e) {

        }
    }

    /** Navigation (traversal) methods */
    public void pageDown() {
        try {
            view.selectNextStrip();
        } catch(KeyHandlerException e) {

        }
    }

    /** Redraw the view and reset the clipboard if it holds strips.
    */
    public void cancelSelection() {
        // The selection is cleared before the repaint, so the redraw shows no selected strips.
        view.clearSelection();
        view.repaint();

        // The application clipboard is reset only when it holds strips; other contents are left in
        // place.
        ApplicationClipboard clipboard = ApplicationClipboard.getInstance();
        if(clipboard.isAvailable(TransferType.STRIPBOARD_STRIPS)) {
            clipboard.reset();
        }
    }

    /** The dispatch method handles keystroke actions.
    * @param e the KeyEvent
    */
    public void handleKey(KeyEvent e) {
       Object form = null;

       view.getStripList();
       view.getScrollOffset();
       view.getVisibleCount();
       view.getOrientation();
       view.getVerticalScrollBar();
       view.getHeaderViewport();
       view.getHeaderViewport();

       // Keys not listed fall through with no action, and no case calls consume on the event.
       switch(e.getKeyCode()) {
           case KeyEvent.VK_LEFT:
                // Ctrl- or Meta-Left does nothing here; plain Left steps back exactly like Up,
                // since moveLeft and moveUp both call selectPrev.
                if(e.isControlDown() || e.isMetaDown()) {
                    return;
                }
                moveLeft();
                break;

           case KeyEvent.VK_RIGHT:
                // Same modifier rule as Left; plain Right acts like Down through selectNext.
                if(e.isControlDown() || e.isMetaDown()) {
                    return;
                }
                moveRight();
                break;

           case KeyEvent.VK_UP:
                moveUp();
                break;

           case KeyEvent.VK_DOWN:
                moveDown();
                break;

           case KeyEvent.VK_PAGE_UP:
                pageUp();
                break;

           case KeyEvent.VK_PAGE_DOWN:
                pageDown();
                break;

           case KeyEvent.VK_HOME:
                goHome();
                break;

           case KeyEvent.VK_END:
                goEnd();
                break;

           // Backspace deletes every selected strip at once, with no confirmation step.
           case KeyEvent.VK_BACK_SPACE:
                deleteStrip();
                break;

           case KeyEvent.VK_ESCAPE:
                cancelSelection();
                break;
       }
    }
}
