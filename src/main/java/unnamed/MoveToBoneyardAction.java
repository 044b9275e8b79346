/*
 * Configures MoveToListAction with the BONEYARD board type and a boneyard icon, so firing it moves
 * the selected strips to the end of the boneyard.
 */
package unnamed;

/**
 * MoveToBoneyardAction moves the selected strips to the boneyard.
 */
public class MoveToBoneyardAction extends MoveToListAction {

    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(MoveToBoneyardAction.class);
        } catch (BoneyardMoveFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    public MoveToBoneyardAction() {
        super("MoveToBoneyardTitle", null,
            "Stripboard/Move_To_Boneyard_L.gif", BoardType.BONEYARD);
        // Logs on every construction, not when strips move.
        LOG.debug("Moving strips to boneyard");
    }
}
