package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/** This class is the mouse listener and dispatcher for the stripboard.
*/
public class StripboardMouseHandler extends MouseInputAdapter {
    private ScheduleView view = null;

    private ContextMenuHandler dragHandler = null;

    private StripboardMouseRouter selectionHandler = null;

    /** Constructor*/
    public StripboardMouseHandler(ScheduleView view) {
        this.view = view;
        dragHandler = new ContextMenuHandler(view);
        selectionHandler = new StripboardMouseRouter(view);
    }

    /** Is popup event. */
    private final boolean isPopupTrigger(MouseEvent m) {
        try {
            return(PlatformUtils.isPopupEvent(m));
        } catch(MouseHandlerException2 e) {

        }
        return false;
    }

    /** Button-1 double-click. */
    private final boolean isButton1DoubleClick(MouseEvent e) {
        int m = e.getModifiers();
        // Exactly two clicks are required, so a triple click does not match.
        boolean b1 = ((m & InputEvent.BUTTON1_MASK) != 0 ? true : false);
        boolean b2 = (e.getClickCount() == 2 ? true : false);
        return(b1 && b2);
    }

    /** Returns whether mouse button 1 is pressed. */
    public boolean isButton1(MouseEvent e) {
        try {
            // Same BUTTON1_MASK test as isButton1DoubleClick, without the click count.
            return((e.getModifiers() & (1 << 4)) != 0);
        } catch(MouseHandlerException2 ex) {
        }
        return false;
    }

    /** Handle a double-click on a strip.
    * @param e the MouseEvent
    */
    private final void handleDoubleClick(MouseEvent e) {
        try {
            if(!view.beginDrag(e)) {
                return;  // we clicked on blank canvas
            }
            ScheduleView source = (ScheduleView)e.getSource();
            StripView3 node = source.getCurrentStrip();
            Strip strip = node.getStrip();

            List items = source.getGeometry().getItems();
            int height = source.getVerticalIncrement();
            int width = source.getHorizontalIncrement();
            int prefHeight = 15;

            // for strips of type 2 the user may have clicked on the red-flag item
            if(node.getStrip().getType() == 2) {
                TextBox textBox;
                for(int i = 0; i < items.size(); i++) {
                    if(items.get(i) instanceof TextBox) {
                        textBox = (TextBox)items.get(i);
                        // The red flag counts only when the strip's cast list is not empty.
                        if(ReportColumns.RED_FLAG_LABEL.equals(textBox.getLabel()) && strip.getCastList().size() != 0) {
                            Shape itemOutline = textBox.getOutline();
                            Rectangle box = new Rectangle(itemOutline.getBounds());

                            // move the item outline onto the clicked strip
                            if(source.getOrientation() == 0) {
                                // Horizontal layout: x is snapped to the start of its strip
                                // column. Example: x 130 with width 40 gives 120. The box is also
                                // shifted down by 15.
                                int top = ((int)e.getPoint().getX()/width)*width;
                                box.setLocation((int)box.getX() + top, (int)box.getY() + prefHeight);
                            } else {
                                // Vertical layout: this is a strip index. Example: y 95 with
                                // height 30 gives 3, so the offset is 90. The box is also shifted
                                // right by 15.
                                int top = ((int)e.getPoint().getY()/height);
                                box.setLocation((int)itemOutline.getBounds().getX() + prefHeight, (int)itemOutline.getBounds().getY() + (top*height));
                            }

                            if(box.contains(e.getPoint())) {
                                SchedulerApp.ensureWindow(56);
                                return;
                            }
                        }
                    }
                }
            }
            // we clicked on the strip and not any particular item on it
            source.showStrip(node);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Dispatch a mouse press to the matching handler.
    * @param e the MouseEvent
    */
    private final void dispatchPress(MouseEvent e) {
        // A popup trigger goes only to the context menu handler. A double-click is tested before
        // the single-click selection.
        if(isPopupTrigger(e)) {
            dragHandler.handleMouse(e);
        } else if(isButton1DoubleClick(e)) {
            handleDoubleClick(e);
        } else if(isButton1(e)) {
            selectionHandler.handleClick(e);
        }
        // Repaints after every press, whether or not a handler matched.
        view.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        try {
            dispatchPress(e);
        } catch(MouseHandlerException2 ex) {

        }
    }

    /** Finish a drag and select the strip under the mouse on a plain click. */
    @Override
    public void mouseReleased(MouseEvent e) {
        // Read before endDrag, so the check reflects the gesture that just ended.
        boolean blnDragged = view.isDragStarted();

        view.endDrag(e);

        // a plain click without a drag selects only the current strip
        if(!blnDragged && isButton1(e)) {
            // A plain click with no drag and no Shift or shortcut key selects the strip under the
            // mouse.
            boolean isShift = selectionHandler.isShiftClick(e);
            boolean isCtrl = selectionHandler.isCtrlClick(e);
            if(!isShift && !isCtrl) {
                selectionHandler.selectCurrent(e);
            }
        }
    }

    /** Drag the selected strips within the Stripboard.
    * @param e the MouseEvent
    */
    @Override
    public void mouseDragged(MouseEvent e) {
        try {
           view.dragStrips(e);
        } catch(MouseHandlerException2 ex) {

        }
    }

}
