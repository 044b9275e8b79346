package unnamed;

import java.awt.event.ActionEvent;

/**
 * Applies the action to the first strip accepted by the filter, searching
 * forward from the start of the board.
 */
public class FirstStripAction extends StripMoveAction {

    public FirstStripAction(String name, String description, String iconPath,
                            StateFilter filter) {
        super(name, description, iconPath, filter);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Starts at index 0. On an empty board moveForward rejects the index and does nothing.
            moveForward(0);
        } catch (StepFault exc) {
        }
    }
}
