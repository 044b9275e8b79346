package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The actions of one strip editor window: the edit commands and the navigation through the strips
 * that every editor shares, plus those its subclass adds as public fields. The actions act on the
 * display that has the focus in the editor; reset starts following the focus and clearContext
 * stops it.
 */
public abstract class ActionCatalog extends ToolsetRegistry {

    /** The actions that createAction builds. */
    public enum ActionKind {
        INSERT_DAYBREAK
    }

    public final ToolbarAction cutAction = new CutAction();
    public final ToolbarAction copyAction = new CopyStripsAction();
    public final ToolbarAction pasteAction = new StripPaster();
    public final ToolbarAction deleteAction = new DeleteStripsAction();
    public final ToolbarAction selectAllAction = new SelectAllStripsAction();
    public final ToolbarAction newStripAction = new InsertBannerAction();
    public final ToolbarAction editStripAction = new StripEditAction();
    public final StripboardComboBox boardChoices = new StripboardComboBox();
    public final ToolbarAction selectNoneAction = new SelectNoneAction();
    public final ToolbarAction moveStripsUpAction =
        new MoveStripsAction("MoveStripsUpTitle", MoveStripsAction.UP);
    public final ToolbarAction moveStripsDownAction =
        new MoveStripsAction("MoveStripsDownTitle", MoveStripsAction.DOWN);

    // navigation through the strips of the board
    public final ToolbarAction homeAction =
        new FirstStripAction("FirstStripTitle", null, null, StateFilter.ALL);
    public final ToolbarAction endAction =
        new LastStripAction("LastStripTitle", null, null, StateFilter.ALL);
    public final ToolbarAction previousAction =
        new PreviousStripAction("PreviousStripTitle", null, null, StateFilter.ALL);
    public final ToolbarAction nextAction =
        new NextStripAction("NextStripTitle", null, null, StateFilter.ALL);
    public final ToolbarAction pagePreviousAction =
        new PageBackAction("PageBackTitle", null, null, StateFilter.ALL);
    public final ToolbarAction pageNextAction =
        new PageForwardAction("PageForwardTitle", null, null, StateFilter.ALL);

    // navigation through the days of a calendar
    public final ToolbarAction homeAction2 =
        new FirstStripAction("FirstStripTitle", null, null, StateFilter.NOT_FIRST);
    public final ToolbarAction endAction2 =
        new LastStripAction("LastStripTitle", null, null, StateFilter.NOT_FIRST);
    public final ToolbarAction previousAction2 =
        new PreviousStripAction("PreviousStripTitle", null, null, StateFilter.NOT_FIRST);
    public final ToolbarAction nextAction2 =
        new NextStripAction("NextStripTitle", null, null, StateFilter.NOT_FIRST);

    private ActionContext context;

    /** Hands the actions the display of this editor that gains the focus. */
    private final PropertyChangeListener focusTracker = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            ActionContext found = contextOf((Component) evt.getNewValue());
            if (found != null && found != context) {
                setContext(found);
                updateAll();
            }
        }
    };

    public ToolbarAction createAction(ActionKind kind) {
        if (kind == ActionKind.INSERT_DAYBREAK) {
            return new InsertDayBreakAction();
        }
        throw new IllegalArgumentException(String.valueOf(kind));
    }

    /**
     * Starts following the focus, beginning with the component that has it now.
     */
    public void reset() {
        KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focus.removePropertyChangeListener("permanentFocusOwner", focusTracker);
        focus.addPropertyChangeListener("permanentFocusOwner", focusTracker);
        setContext(contextOf(focus.getPermanentFocusOwner()));
    }

    /** Stops following the focus. */
    public void clearContext() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
            .removePropertyChangeListener("permanentFocusOwner", focusTracker);
    }

    /** Hands the context to every action that acts on one. */
    public void setContext(ActionContext context) {
        this.context = context;
        for (Object tool : getTools2()) {
            if (tool instanceof ContextAware) {
                ((ContextAware) tool).setContext(context);
            }
        }
    }

    /**
     * Enables the selection-bound actions from the selection of the current context; with no
     * context nothing counts as selected.
     */
    public void updateAll() {
        attachTo(context != null ? context.getSelectionSource() : new SelectionModel());
    }

    public boolean canUndo() {
        UndoHistory history = undoHistory();
        return history != null && history.canUndo2();
    }

    public boolean canRedo() {
        UndoHistory history = undoHistory();
        return history != null && history.canRedo2();
    }

    /** The pickers list what the new board offers; the actions that follow a board get it. */
    public void setStripboard(Stripboard stripboard) {
        for (Object tool : getTools2()) {
            if (tool instanceof ItemSelectionListener) {
                ((ItemSelectionListener) tool).onItemSelected(stripboard);
            }
        }
        refreshPickers();
    }

    /** The pickers list what the new layout offers; the actions that follow a layout get it. */
    public void setLayout(StripLayout layout) {
        for (Object tool : getTools2()) {
            if (tool instanceof ResultListener) {
                ((ResultListener) tool).onResult(layout);
            }
        }
        refreshPickers();
    }

    private void refreshPickers() {
        for (Object tool : getTools2()) {
            if (tool instanceof AutoRefreshComboBox) {
                ((AutoRefreshComboBox) tool).refreshItems();
            }
        }
    }

    /** The nearest display of this editor holding the component, or null. */
    private ActionContext contextOf(Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof ActionContext) {
                return ScheduleTaskUtils.findOwnerGroup(c) == this ? (ActionContext) c : null;
            }
        }
        return null;
    }

    private static UndoHistory undoHistory() {
        if (!SchedulerApp.isDocumentOpen()) {
            return null;
        }
        return SchedulerApp.getDocument().getStripBoards().getUndoHandler();
    }
}
