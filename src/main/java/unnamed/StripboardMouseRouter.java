package unnamed;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

/** This class applies mouse-click selection to the view.
*/
public class StripboardMouseRouter {
    private ScheduleView view = null;

    /** Constructor. */
    public StripboardMouseRouter(ScheduleView view) {
        this.view = view;
    }

    /** Determine if the event signifies a single shift-click.
    * @param e the MouseEvent
    * @return true if mask is satisfied, false if not
    */
    public boolean isShiftClick(MouseEvent e) {
        if(e.getClickCount() == 1) {
            // Only single clicks count, so a shift double-click is not a range selection.
            if((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
                return true;
            }
        }
        return false;
    }

    /** Determine if the event signifies a single click with the menu shortcut key.
    * @param e the MouseEvent
    * @return true if mask is satisfied, false if not
    */
    public boolean isCtrlClick(MouseEvent e) {
        if(e.getClickCount() == 1) {
            // The menu shortcut mask is Ctrl on most platforms and Command on macOS.
            if((e.getModifiers() & (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() )) != 0) {
                return true;
            }
        }
        return false;
    }

    /** Select a range of StripViews; shift-click begins at first item in prev selection.
    * Note that we need to sort the currently selected list.
    * @param e the MouseEvent
    */
    private final void selectRange(MouseEvent e) {
        if(!view.beginDrag(e)) {
            return;  // we did not click on anything
        }

        StripView3 lastNode, firstNode, clicked = view.getCurrentStrip();

        // strips of type 3 cannot be selected
        if(clicked.getSheetType() == 3) {
            return;
        }

        ArrayList items = view.getItems();
        if(items == null || items.size() == 0) {
            return;  // we are just beginning a new selection
        }

        // Sorting puts the lowest selected strip first, so the range is anchored on it.
        Collections.sort(items);

        // pretest this to determine which is below
        StripView3 prev = (StripView3)items.get(0);
        // Example: if the selection starts at order 7, a click at order 3 gives the range 3 to 7.
        // A click at order 9 gives 7 to 9.
        if(clicked.getOrder() < prev.getOrder()) {
            firstNode = clicked;
            lastNode = prev;
        } else {
            firstNode = prev;
            lastNode = clicked;
        }

        view.clearSelection();

        OutlineList selection = view.getStripList();
        StripView3 node = firstNode;
        // The walk stops at lastNode or when a node is no longer in the selection outline. Type 3
        // strips are skipped along the way.
        while(selection.hasNext(node)) {
            if(node.equals(lastNode)) {
                break;
            }

            if(node.getSheetType() != 3) {
                view.addItem(node);
            }
            node = selection.getNext(node);
        }

        // Adds the node where the walk stopped, normally lastNode.
        view.addItem(node);
    }

    /** Select a StripView and add to current selection.
    * @param e the MouseEvent
    */
    private final void toggleSelect(MouseEvent e) {
        try {
            if(!view.beginDrag(e)) {
                return;  // we did not click on anything
            }

            StripView3 node = view.getCurrentStrip();

            // strips of type 3 cannot be selected
            if(node.getSheetType() == 3) {
                return;
            }

            // read before the selection changes
            boolean isExpanded = node.isActive();

            if(view.containsItem(node)) {
                view.removeItem(node);
            } else {
                view.addItem(node);
            }

            if(isExpanded) {
                view.cutSelection();
            }
        } catch(MouseRouterException ex) {

        }
    }

    /** Select a StripView and deselect the ones in the current selection.
    * @param e the MouseEvent
    */
    private final void selectSingle(MouseEvent e) {
        try {
            if(!view.beginDrag(e)) {
                return;  // we did not click on anything
            }

            StripView3 node = view.getCurrentStrip();

            // strips of type 3 cannot be selected
            if(node.getSheetType() == 3) {
                return;
            }

            // it is already a selected strip
            if(view.containsItem(node)) {
                return;
            }

            view.clearSelection();
            view.addItem(node);
        } catch(MouseRouterException ex) {

        }
    }

    /** Select only the StripView under the mouse and repaint.
    * @param e the MouseEvent
    */
    public void selectCurrent(MouseEvent e) {
        StripView3 node = view.getCurrentStrip();
        // Unlike the other handlers, this one checks for a null strip instead of calling
        // beginDrag.
        if(node == null) {
            return;
        }

        // strips of type 3 cannot be selected
       if(node.getSheetType() == 3) {
            return;
        }

        view.clearSelection();
        view.addItem(node);
        view.repaint();
    }

    /** Dispatch a mouse-click to the matching selection handler.
    *
    * isShiftClick(event)        selectRange(event)
    * isCtrlClick(event)         toggleSelect(event)
    * otherwise                  selectSingle(event)
    *
    * @param e the MouseEvent
    */
    public void handleClick(MouseEvent e) {
        try {
            // Shift is tested first, so Shift plus the shortcut key selects a range.
            if(isShiftClick(e)) {
                selectRange(e);
            } else if(isCtrlClick(e)) {
                toggleSelect(e);
            } else {
                selectSingle(e);
            }
        } catch(MouseRouterException ex) {

        }
    }
}
