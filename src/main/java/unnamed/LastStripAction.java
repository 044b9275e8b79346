package unnamed;

import java.awt.event.ActionEvent;

/**
 * Applies the action to the last strip accepted by the filter, searching
 * backward from the end of the board.
 */
public class LastStripAction extends StripMoveAction {

    public LastStripAction(String name, String description, String iconPath,
                           StateFilter filter) {
        super(name, description, iconPath, filter);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Starts at size - 1. On an empty board that is -1, which moveBackward rejects.
            moveBackward(getHost().getBoard().size() - 1);
        } catch (LastStripFault exc) {
        }
    }
}
