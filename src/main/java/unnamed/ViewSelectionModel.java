package unnamed;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * Selection model of a view component: tells whether the item shown at a point of the view is
 * selected.
 */
public abstract class ViewSelectionModel<T extends JComponent> {

    /** The view whose points are asked about. */
    private final T view;

    public ViewSelectionModel(final T view) {
        this.view = view;
    }

    /**
     * @return the view of this model.
     */
    public T getView() {
        return view;
    }

    /**
     * @return whether the item at the given point of the view is selected.
     */
    public abstract boolean isSelectedAt(Point point);
}
