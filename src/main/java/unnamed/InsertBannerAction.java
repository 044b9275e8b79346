package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;

/**
 * InsertBannerAction creates a new banner strip using the default font.
 */
public class InsertBannerAction extends InsertStripAction {
    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(InsertBannerAction.class);
        } catch (InsertBannerFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    public InsertBannerAction() {
        super("InsertBannerTitle", null, "Stripboard/Insert_Banner_L.gif");
    }

    @Override
    public Strip createStrip() {
        try {
            // Needs at least one selected strip. Otherwise it shows an error and returns null,
            // which cancels the insert.
            if (getHost().getSelectionSource().
                countOf(StripView3.class) == 0) {
                showErrorMessage(
                    "SelectStripToInsertBannerMessage");
            } else {
                // The banner copies the name, size and style of the active strip design's banner font.
                Font font = SchedulerApp.getDocument().getStripDesigns().getActiveDesign().
                    getBannerFont();
                Banner banner = new Banner();
                banner.setFontName(font.getName());
                banner.setFontSize(font.getSize());
                banner.setFontStyle(font.getStyle());
                banner.setText("");
                // The banner is returned only when its edit dialog is confirmed. Otherwise null cancels
                // the insert.
                if (ScheduleTaskUtils.showEditDialog(
                    ScheduleTaskUtils.findParentPanel(getHost()
                        .getComponent3()), banner)) {
                    if (font.toString().equalsIgnoreCase(banner.getFont().
                        toString())) {
                        banner.setInheritColor(false);
                    }
                    LOG.info("Banner inserted");
                    return banner;
                }
            }
        } catch (InsertBannerFault exc) {
        }
        return null;
    }

    @Override
    public int insertOffset() {
        // Offset 0 puts the banner at the current strip's index.
        return 0;
    }
}
