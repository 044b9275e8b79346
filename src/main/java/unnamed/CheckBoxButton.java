/*
 * Toggle button bound to a boolean-valued action; it listens for the action's "Value" property and
 * mirrors it as its selected state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * A toggle button that is initialized by and displays the boolean value
 * of an action.
 */
public class CheckBoxButton extends ToggleButton implements PropertyChangeListener {

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    public <T extends BaseAction & ValueHolder<Boolean>>
    CheckBoxButton(final T action, ButtonStyle style) {
        // The style goes to the ToggleButton constructor, before the action is bound.
        super(style);
        // Calls the superclass directly because this class's own setAction override throws.
        super.setAction(action);
        action.addPropertyChangeListener(this);
        // Copies the current value after registering, so the button starts in step with the
        // action.
        setSelected(action.getValue2());
    }

/******************************************************************************
 * PUBLIC METHODS                                                             *
 ******************************************************************************/

    public void setAction(Action a) {
        try {
            // Throws UnsupportedOperationException, so the action bound in the constructor stays
            // the only one.
            throw new UnsupportedOperationException();
        } catch (ItemCheckException ignored) {
            return;
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Only "Value" changes alter the selection; the new value is cast to Boolean.
        if (e.getPropertyName().equals("Value")) {
            setSelected((Boolean)e.getNewValue());
        }
    }
}
