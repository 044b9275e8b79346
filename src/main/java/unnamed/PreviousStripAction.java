package unnamed;

import java.awt.event.ActionEvent;

/**
 * Applies the action to the previous strip accepted by the filter before the
 * current one.
 */
public class PreviousStripAction extends StripMoveAction implements SelectionModelAware {

    public PreviousStripAction(String name, String description, String iconPath,
                               StateFilter filter) {
        super(name, description, iconPath, filter);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Search begins one before the current strip. From index 0 this gives -1, and nothing
            // happens.
            moveBackward(ScheduleTaskUtils.findMaxTaskIndex(getHost()) - 1);
        } catch (PreviousStripFault exc) {
        }
    }
}
