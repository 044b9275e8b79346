package unnamed;

/**
 * This is the parent class for navigation actions.
 */
public abstract class StripMoveAction extends ToolbarAction {

    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(StripMoveAction.class);
        } catch (StripMoveFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    /**
     * Decides which strips the action may land on. Every move goes through accepts().
     */
    private StateFilter stripFilter;

    /**
     * Creates the action.
     *
     * @param name the action name
     * @param desc the tooltip, or short description
     * @param path the icon pathname used to render the action
     * @param filter the filter that chooses strips to
     *      apply the action to
     */
    public StripMoveAction(String name, String desc, String path,
                           StateFilter filter) {
        super(name, desc, path);
        stripFilter = filter;
        if (LOG != null) {
            LOG.info("Strip movement back or forth");
        }
    }

    /**
     * Applies the action to the first strip accepted by the filter, searching
     * forward from the given index.
     *
     * @param index the index to begin searching from
     */
    public void moveForward(int index) {
        try {
            StripViewEditor tasks = getHost().getBoard();
            // Start indexes outside 0..size-1 are ignored. Callers may pass -1 or size without
            // checking.
            if ((index >= 0) && (index < tasks.size())) {
                StripView3 task = tasks.get(index);
                // Steps until a strip is accepted and applied, or until getNext returns null.
                while ((task != null) && !moveTo(task)) {
                    task = tasks.getNext(task);
                }
            }
        } catch (StripMoveFault exc) {
        }
    }

    /**
     * Applies the action to the first strip accepted by the filter, searching
     * backward from the given index.
     *
     * @param index the index to begin searching from
     */
    public void moveBackward(int index) {
        try {
            StripViewEditor tasks = getHost().getBoard();
            if ((index >= 0) && (index < tasks.size())) {
                StripView3 task = tasks.get(index);
                // Mirrors moveForward, stepping with getPrevious until acceptance or null.
                while ((task != null) && !moveTo(task)) {
                    task = tasks.getPrevious(task);
                }
            }
        } catch (StripMoveFault exc) {
        }
    }

    /**
     * Applies the action to the given strip, if it is accepted
     * by the action's filter.
     *
     * @param task the strip to apply the action to
     * @return true if the action did something, false
     *      if the action did nothing
     */
    public boolean moveTo(StripView3 task) {
        // Returns true only when the filter accepts the strip. applyTo runs only in that case.
        try {
            if (accepts(task)) {
                applyTo(task);
                return true;
            }
            return false;
        } catch (StripMoveFault exc) {
            return false;
        }
    }

    /**
     * A StripMoveFault from the filter counts as a rejection.
     */
    private final boolean accepts(StripView3 task) {
        try {
            return stripFilter.accepts(task);
        } catch (StripMoveFault exc) {
            return false;
        }
    }
}
