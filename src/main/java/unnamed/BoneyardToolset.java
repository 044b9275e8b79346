/*
 * Holds the boneyard's toolbar actions as public final fields built at construction. The
 * constructor binds menu-shortcut accelerators to three of them: the move action to 5, copyAction
 * to 7 and cutAction to 8. The logger comes from a static initializer and is null if that throws
 * BoneyardActionFault, so the constructor checks it before logging.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

/**
 * The set of actions available in the boneyard.
 */
public class BoneyardToolset extends ActionCatalog {

    private static final LogService.Log LOG;

    public final StripLayoutList helpers = new StripLayoutList();

    public final HeaderBoardToggleAction stripMover =
        new HeaderBoardToggleAction();
    public final CopyStripsAction stripCopier = new CopyStripsAction();
    public final ShowStripboardAction stripPaster = new ShowStripboardAction();
    public final MoveToStripboardAction moveToBoneyardAction =
        new MoveToStripboardAction();
    public final ToolbarAction copyAction = new PreviousStripDesignAction();
    public final ToolbarAction cutAction = new NextStripDesignAction();

    /**
     * Built by the inherited createAction from an ActionKind, unlike the other fields, which use
     * new.
     */
    public final ToolbarAction insertDayBreakAction =
        createAction(ActionCatalog.ActionKind.INSERT_DAYBREAK);

    public final ToolbarAction extraAction =
        new DeleteDayBreaksAction();

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(BoneyardToolset.class);
        } catch (BoneyardActionFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    /**
     * Default constructor.
     */
    public BoneyardToolset() {
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        moveToBoneyardAction.setAccelerator(KeyEvent.VK_5, mask);
        copyAction.setAccelerator(KeyEvent.VK_7, mask);
        cutAction.setAccelerator(KeyEvent.VK_8, mask);
        if (LOG != null) {
            LOG.info(" Toolset for boneyard");
        }
    }
}
