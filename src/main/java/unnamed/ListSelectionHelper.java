package unnamed;

import java.beans.PropertyVetoException;

/**
 * Abstraction for modifying the selection of a strip list.
 */
public interface ListSelectionHelper {

    boolean isSelectable(StripView3 item);

    void select(StripView3 item);

    public void toFront();

    /**
     * May refuse the change by throwing PropertyVetoException; callers must handle it.
     */
    void setSelected(boolean selected) throws PropertyVetoException;
}
