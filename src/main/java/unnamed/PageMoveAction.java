/*
 * Base for paging actions. movePages works out how many strips fit fully in the scroll viewport
 * and walks that many strips per page from the highest selected strip, in the direction of count's
 * sign. It applies the action to the last strip on that walk that stripFilter accepts. The walk
 * stops early at either end of the board, and when no strip on it is accepted, nothing is applied.
 */
package unnamed;

import java.awt.Rectangle;

/**
 * Base class for actions that move page by page through the strips.
 */
public abstract class PageMoveAction extends ToolbarAction {

    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(PageMoveAction.class);
        } catch (PageMoveFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    private StateFilter stripFilter;

    public PageMoveAction(String name, String description, String iconPath,
                          StateFilter filter) {
        super(name, description, iconPath);
        stripFilter = filter;
    }

    public void movePages(int count) {
        try {
            ActionContext host = getHost();
            ListView strips = (ListView) host.getComponent3();
            int stripHeight = strips.getItemHeight();
            int stripStride = strips.getRowStride();
            Rectangle viewRect = SwingUtil.findScrollPane(strips).getViewport().getViewRect();
            int rowCount = strips.getOrientation().measure(viewRect).height;
            // Whole strides that fit: a 250-pixel view with stride 40 gives 6, leaving 10.
            int stripCount = rowCount / stripStride;
            // a partly visible last strip does not count as a full one
            if (((rowCount - (stripStride * stripCount)) < (2 * stripHeight / 3))) {
                stripCount--;
            }
            StripViewEditor tasks = host.getBoard();
            StripView3 task = null;
            StripView3 initial = tasks.get(
                ScheduleTaskUtils.findMaxTaskIndex(host));
            int stripCounter = Math.abs(count * stripCount);
            for (int stripNumber = 0; stripNumber < stripCounter; stripNumber++) {
                if (count < 0) {
                    initial = tasks.getPrevious(initial);
                } else {
                    initial = tasks.getNext(initial);
                }
                if (initial == null) {
                    break;
                }
                if (stripFilter.accepts(initial)) {
                    task = initial;
                }
            }
            if (task != null) {
                applyTo(task);
            }
            LOG.info(" Moved to selected strip page ");
        } catch (PageMoveFault exc) {
        }
    }
}
