/*
 * Icon-only toggle button with a fixed index, bound to an integer-valued action. On each "Value"
 * change of the action it becomes selected exactly when the value is greater than its index, and
 * DisclosureAction reads that index back when the button is clicked.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.border.Border;

public class DisclosureButton extends ToggleButton
        implements PropertyChangeListener {

    /**
     * Position of this button in its set; it is compared against the action's value and reported
     * through getIndex.
     */
    private int index;

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    public <T extends BaseAction & ValueHolder<Integer>>
    DisclosureButton(T action, int index) {
        // Icon only, so the icons registered by the action stand in for text.
        super(ButtonStyle.ICON_ONLY);
        this.index = index;

        // Calls the superclass directly because this class's own setAction override throws.
        super.setAction(action);
        action.addPropertyChangeListener(this);

        // Sets the selection from the current value, then the lines below adjust the look.
        updateSelected(action.getValue2());
        setFocusable(false);
        setContentAreaFilled(false);
        // Forces the button unselected through ToggleButton's quiet setter, overriding the
        // selection just set from the value.
        setSelectedQuietly(false);
    }

/******************************************************************************
 * PUBLIC METHODS                                                             *
 ******************************************************************************/

    public void setAction(Action a) {
        try {
            // Throws UnsupportedOperationException, so the action and index stay paired for the
            // button's life.
            throw new UnsupportedOperationException();
        } catch (ToggleException ignored) {
            return;
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("Value".equals(e.getPropertyName())) {
            updateSelected((Integer)e.getNewValue());
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Deliberately empty, so any border, including one installed by the look-and-feel, is ignored
     * and only the icon is drawn.
     */
    public void setBorder(Border border) {
    }

/******************************************************************************
 * PRIVATE METHODS                                                            *
 ******************************************************************************/

    private final void updateSelected(Integer value) {
        try {
            // For example, a value of 3 selects buttons with index 0, 1 and 2 and deselects button
            // 3 and above.
            setSelected(value > index);
        } catch (ToggleException ignored) {
            return;
        }
    }
}
