package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Pastes the strips that the cut or copy strip actions left on the application clipboard: they
 * move after the last selected strip of the board in front, or to its top when nothing is
 * selected.
 */
public class StripPaster extends ToolbarAction {

    private static final LogService.Log LOG = LogService.getInstance().getLogger(StripPaster.class);

    public StripPaster() {
        super("PasteStripsTitle", null, "Edit/Edit_Paste_L.gif");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext host = getHost();
        DragPayload payload = (DragPayload) ApplicationClipboard.getInstance()
            .getValue(TransferType.STRIP_VIEW_PACKET);
        // Only strips of the same schedule that pass the board's filter can be pasted.
        if (host == null || payload == null || payload.getSelectionSet() != host.getStripboard()
            || payload.countOf(StripView3.class) == 0
            || ScheduleTaskUtils.countNonMatching(payload.itemsOf(StripView3.class),
                host.getStripFilter()) != 0) {
            showErrorMessage("PasteStripsNoActionMessage");
            return;
        }
        List<StripView3> strips = payload.itemsOf(StripView3.class);
        BoardSnapshot snapshot = ScheduleTaskUtils.snapshotBoards();
        ScheduleTaskUtils.moveTasks(host, ScheduleTaskUtils.findMaxTaskIndex(host) + 1, payload);
        ScheduleTaskUtils.deactivateTasks(strips);
        ApplicationClipboard.getInstance().setValue(null, TransferType.STRIP_VIEW_PACKET);
        host.getSelectionSource().setSelection(strips);
        ScheduleTaskUtils.modifyBoard(host, snapshot);
        LOG.info("Strips pasted");
    }
}
