package unnamed;

import java.awt.event.ActionEvent;

/**
 * Applies the action to the next strip accepted by the filter after the
 * current one.
 */
public class NextStripAction extends StripMoveAction implements SelectionModelAware {

    public NextStripAction(String name, String description, String iconPath,
                           StateFilter filter) {
        super(name, description, iconPath, filter);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Search begins one after the current strip. Past the end, moveForward does nothing.
            moveForward(ScheduleTaskUtils.findMaxTaskIndex(getHost()) + 1);
        } catch (NextStripFault exc) {
        }
    }
}
