/*
 * Two-state toggle button for a picker action with exactly two items, which is how
 * PickerAction.createButton builds it. The button is selected exactly when the action's value
 * equals the value of item 1. Clicking it makes PickerAction.performAction pick item 1 when the
 * button is selected and item 0 when it is not.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;

public class PickerToggleButton<T> extends JToggleButton {

    /**
     * Initialized before the constructor body runs, so it already exists when the constructor
     * registers it with the action.
     */
    private PropertyChangeListener valueListener =
            new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getPropertyName().equals("Value")) {
                        onValueChanged(PickerToggleButton.this,
                                       e.getNewValue());
                    }
                }
            };

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    public <U extends BaseAction & ValueHolder<T>>
    PickerToggleButton(U action) {

        // JToggleButton takes its text and icon from the action, and fires the action on every
        // click.
        super(action);
        action.addExtraPropertyChangeListener(valueListener);
        // Sets the initial state after registering, so the button already reflects the current
        // value.
        updateSelected(action.getValue2());
    }

/******************************************************************************
 * PRIVATE METHODS                                                            *
 ******************************************************************************/

    private final void updateSelected(T value) {
        try {
            // Compares against the value of item 1, with a ValueHolder unwrapped by getValue. For
            // example, with items "Off" and "On", a value of "On" selects the button and "Off"
            // deselects it.
            setSelected(value.equals(
                    ((PickerAction<T>)getAction()).getValue(1)));
        } catch (BindingException ignored) {
            return;
        }
    }

    public static void onValueChanged(PickerToggleButton button,
                                      Object value) {

        try {
            // The raw parameter type lets the listener pass the event's Object value to
            // updateSelected(T) unchecked.
            button.updateSelected(value);
        } catch (BindingException ignored) {
            return;
        }
    }
}
