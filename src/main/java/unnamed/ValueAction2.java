package unnamed;

import java.awt.event.ActionEvent;

/**
 * A value action with default implementations of
 * {@link #performAction(ActionEvent)} and {@link #afterAction()}.
 *
 * @param <T> the value type of the action
 */
public class ValueAction2<T> extends ValueAction<T> {

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    public ValueAction2(String name, String description,
                        String iconPath, T defaultValue) {

        // Only forwards to ValueAction. This class adds no state and no behaviour beyond the empty
        // overrides below, so a subclass overrides just the hooks it needs.
        super(name, description, iconPath, defaultValue);
    }

    public ValueAction2(String name, String description, String iconPath) {
        super(name, description, iconPath);
    }

/******************************************************************************
 * INHERITED METHODS                                                          *
 ******************************************************************************/

    /**
     * Default implementation does nothing.
     */
    public void performAction(ActionEvent e) {
    }

    /**
     * Default implementation does nothing.
     */
    public void afterAction() {
    }
}
