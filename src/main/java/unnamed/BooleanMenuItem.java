/*
 * Check-box menu item bound once to a BooleanAction; it listens for the action's "Value" property
 * and mirrors it in its check state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class BooleanMenuItem extends JCheckBoxMenuItem
        implements PropertyChangeListener {

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    public <T extends Action & ValueHolder<Boolean>>
    BooleanMenuItem(BooleanAction action, ButtonStyle style) {

        // Calls the superclass directly because this class's own setAction override throws.
        super.setAction(action);
        // Applied after the action has configured the item, so the style's settings are the last
        // ones made.
        style.apply(this);

        action.addPropertyChangeListener(this);
        // Registering first and then copying the current value means the item starts in step and
        // stays there.
        setState(action.getValue2());
    }

/******************************************************************************
 * PUBLIC METHODS                                                             *
 ******************************************************************************/

    public void setAction(Action a) {
        try {
            // Throws UnsupportedOperationException, so the action bound in the constructor cannot
            // be replaced.
            throw new UnsupportedOperationException();
        } catch (MenuItemException ignored) {
            return;
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Only "Value" changes matter; other action properties are handled by the superclass's own
        // action binding.
        if (e.getPropertyName().equals("Value")) {
            setSelected((Boolean)e.getNewValue());
        }
    }
}
