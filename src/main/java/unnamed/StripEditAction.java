package unnamed;

import java.awt.event.ActionEvent;

/**
 * Opens the first selected strip for editing: a breakdown strip shows its breakdown sheet, a
 * banner its edit dialog.
 */
public class StripEditAction extends AbstractSelectionAction {

    public StripEditAction() {
        super("EditStripTitle", null, null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ScheduleTaskUtils.handleTaskAction(getHost());
    }
}
