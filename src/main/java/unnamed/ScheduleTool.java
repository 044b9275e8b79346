/*
 * An abstract mouse tool bound to one component and an ActionContext. A drag passes the pointer
 * position to the PopupPlacer that the subclass supplies through getTool, and a release clears
 * that placer's target through finishTool. Entry, exit and plain moves are ignored. When getTool
 * returns null, drags and releases do nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public abstract class ScheduleTool<T extends Component> implements MouseListener, MouseMotionListener
{
    public static final int BUTTON1_DOWN_FLAG = 1024;
    private ActionContext context;
    private T component;
    
    public abstract PopupPlacer getTool();
    
    public ScheduleTool(final T component, final ActionContext context) {
        this.context = context;
        this.component = component;
    }
    
    public T getComponent() {
        return this.component;
    }
    
    public ActionContext getContext() {
        return this.context;
    }
    
    /**
     * Returns the context's selection source, or null if ScheduleException is thrown.
     */
    public SelectionModel getItems() {
        try {
            return this.context.getSelectionSource();
        }
        catch (ScheduleException ex) {
            return null;
        }
    }
    
    public void finishTool() {
        final PopupPlacer tool = this.getTool();
        if (tool != null) {
            tool.clearTarget();
        }
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        this.finishTool();
    }
    
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseMoved(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseDragged(final MouseEvent mouseEvent) {
        final PopupPlacer tool = this.getTool();
        if (tool != null) {
            tool.updateOffsetAt(mouseEvent.getPoint());
        }
    }
}
