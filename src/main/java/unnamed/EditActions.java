/*
 * Runs edit commands either on a Swing text component inside the active panel or, when there is
 * none, by sending a "SchedulerActions:" string key to panel code. addListener gives each panel
 * frame an integer id, stored as a client property on the frame and as a key in a static TreeMap
 * that maps the id to the frame's component. The close listener removes that entry when the frame
 * closes. When no text component applies, an action's actionPerformed calls notifyListener, which
 * hands the key first to the registered component as a PropertyChangeEvent and then to the tracked
 * EditSupport root through handleClipboardEvent. refreshEnabled follows the same split: it sets
 * its state from the focused text component, or else disables itself and sends an Update key so
 * that a listener can re-enable the shared instance.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Central set of edit actions shared by the menu and toolbar. An action with a focused text
 * component acts on it directly. Otherwise it sends a "SchedulerActions:" key to the active
 * panel's registered component and to the tracked EditSupport.
 */
public class EditActions {

    private static LogService.Log logger;
    private final static String ACTIONS_CATEGORY = "SchedulerActions";
    /**
     * Maps each listener id (Integer) to the JComponent registered for one frame, and is shared by
     * every EditActions instance. It is sorted by key, so lastKey is the largest id in use. The
     * close listener removes a frame's entry.
     */
    private static TreeMap componentsByListenerId;
    /**
     * The name of the client property that holds a frame's id. The methods below spell out the
     * same literal instead of using this constant.
     */
    public static final String LISTENER_ID_KEY = "SchedActionListenerID";
    /**
     * These menu instances are the ones updateAllStates refreshes and the ones the Update branches
     * of handleClipboardEvent enable through SchedulerApp.getEditActions().
     */
    public EditActions.CopyAction copyAction;
    public EditActions.DuplicateAction duplicateAction;
    public EditActions.CutAction cutAction;
    public EditActions.PasteAction pasteAction;
    public EditActions.DeleteAction deleteAction;
    public EditActions.ImportAction importAction;
    public EditActions.ExportAction exportAction;
    public EditActions.UndoAction undoAction;
    public EditActions.RedoAction redoAction;
    /**
     * The toolbar instances are separate objects with an icon and no name, so enabling copyAction
     * does not change the state of copyToolbarAction.
     */
    public EditActions.CopyAction copyToolbarAction;
    public EditActions.DuplicateAction duplicateToolbarAction;
    public EditActions.CutAction cutToolbarAction;
    public EditActions.PasteAction pasteToolbarAction;
    public EditActions.DeleteAction deleteToolbarAction;
    public EditActions.SelectAllAction selectAllAction;
    /**
     * Command keys are sent only when no text component in the active panel is the target.
     * handleClipboardEvent acts on Cut, Copy, Paste, Delete and SelectAll.
     */
    public static final String CUT_KEY = "SchedulerActions:Cut";
    public static final String COPY_KEY = "SchedulerActions:Copy";
    public static final String PASTE_KEY = "SchedulerActions:Paste";
    public static final String DELETE_KEY = "SchedulerActions:Delete";
    public static final String SELECT_ALL_KEY = "SchedulerActions:SelectAll";
    public static final String UNDO_KEY = "SchedulerActions:Undo";
    public static final String REDO_KEY = "SchedulerActions:Redo";
    public static final String EXPORT_KEY = "SchedulerActions:Export";
    public static final String IMPORT_KEY = "SchedulerActions:Import";
    /**
     * Update keys ask the target whether an operation applies right now. handleClipboardEvent
     * answers only the Cut, Copy, Paste, Delete and SelectAll ones.
     */
    public static final String UPDATE_CUT_KEY = "SchedulerActions:UpdateCut";
    public static final String UPDATE_COPY_KEY = "SchedulerActions:UpdateCopy";
    public static final String UPDATE_PASTE_KEY = "SchedulerActions:UpdatePaste";
    public static final String UPDATE_DELETE_KEY = "SchedulerActions:UpdateDelete";
    public static final String UPDATE_SELECT_ALL_KEY = "SchedulerActions:UpdateSelectAll";
    public static final String UPDATE_UNDO_KEY = "SchedulerActions:UpdateUndo";
    public static final String UPDATE_REDO_KEY = "SchedulerActions:UpdateRedo";
    /**
     * On an EditSupport, Duplicate runs copySelection, the same call as Copy. UpdateDuplicate has
     * no branch in handleClipboardEvent.
     */
    public static final String DUPLICATE_KEY = "SchedulerActions:Duplicate";
    public static final String UPDATE_DUPLICATE_KEY = "SchedulerActions:UpdateDuplicate";

    /**
     * The plain instances get labels and accelerators here, and initActions adds the icon-bearing
     * variants afterwards.
     */
    public EditActions() {
        this.undoAction = new EditActions.UndoAction();
        this.redoAction = new EditActions.RedoAction();
        this.copyAction = new EditActions.CopyAction();
        this.duplicateAction = new EditActions.DuplicateAction();
        this.cutAction = new EditActions.CutAction();
        this.pasteAction = new EditActions.PasteAction();
        this.deleteAction = new EditActions.DeleteAction();
        this.selectAllAction = new EditActions.SelectAllAction();
        this.initActions();
    }

    /**
     * The icons are loaded by relative path. An ActionGuardException thrown by any step leaves
     * that field and every field after it null.
     */
    private final void initActions() {
        try{
            IconLoader icons = SchedulerApp.getIconLoader();
            this.copyToolbarAction = new EditActions.CopyAction(icons.getImageIcon("Edit/Edit_Copy_L.gif"));
            this.duplicateToolbarAction = new EditActions.DuplicateAction(icons.getImageIcon("Edit/Edit_Copy_L.gif"));
            this.cutToolbarAction = new EditActions.CutAction(icons.getImageIcon("Edit/Edit_Cut_L.gif"));
            this.pasteToolbarAction = new EditActions.PasteAction(icons.getImageIcon("Edit/Edit_Paste_L.gif"));
            this.deleteToolbarAction = new EditActions.DeleteAction(icons.getImageIcon("Edit/Edit_Delete_L.gif"));
            this.importAction = new EditActions.ImportAction(icons.getImageIcon("Document/Doc_Import.gif"));
            this.exportAction = new EditActions.ExportAction(icons.getImageIcon("Document/Doc_Export.gif"));
        }catch(ActionGuardException ex){}
    }

    /**
     * A frame counts as registered only when its id property is non-null. A missing property, or a
     * lookup that throws ActionGuardException, makes it count as unregistered.
     */
    private final boolean hasListenerId(FrameProxy frame) {
        try {
            if ((Integer) frame.getClientProperty("SchedActionListenerID") != null) {
                return true;
            }
        } catch(ActionGuardException ex) {
            return false;
        }
        return false;
    }

    /**
     * The next id is the largest key plus one, or 1 when the map is empty. For example, keys {1,
     * 3} give 4, and after frame 4 closes and is removed, the next frame gets 4 again. Any
     * exception is traced and not rethrown, so addListener goes on with the remaining steps.
     */
    private final void assignListenerId(JComponent component, FrameProxy frame) {
        try {
            Integer nextId = null;
            Integer k;
            if (this.componentsByListenerId.size() == 0) {
                nextId = new Integer(1);
            } else {
                k = (Integer) this.componentsByListenerId.lastKey();
                nextId = new Integer(k.intValue() + 1);
            }
            frame.putClientProperty2("SchedActionListenerID", nextId);
            this.componentsByListenerId.put(nextId, component);
        } catch(Exception ex) {
            Tracer.traceError("Error in adding Scheduler Action ID!", "SchedulerActions", "addSchedulerActionID()", ex);
        }

    }

    /**
     * frameClosed removes the closed frame's id from the shared map, so notifyFrameListener no
     * longer finds its component. The id property on the frame itself is left in place.
     */
    private final void registerFrameCloseListener(FrameProxy frame) {
        try{
            frame.attach(new NoOpExportListener() {
                @Override
                public void frameClosed(FrameHolder holder) {
                    try{
                        Integer listenerId = (Integer) holder.getFrame().getClientProperty("SchedActionListenerID");
                        EditActions.getComponentMap().remove(listenerId);
                    }catch(ActionGuardException ex){

                    }
                }
            });
        } catch(Exception ex) {
            Tracer.traceError("Error in adding internal frame Listener!", "SchedulerActions", "addInternalFrameListener()", ex);
        }

    }

    /**
     * Each binding gets a fresh action instance, separate from the fields that updateAllStates
     * refreshes. WHEN_IN_FOCUSED_WINDOW makes a key fire while anything in the component's window
     * has focus.
     */
    public void registerKeyboardActions(JComponent component) {
        // Binds the menu-shortcut modifier plus Z (undo), shift plus that modifier plus Z (redo),
        // C, X, V and A, together with the desktop's delete shortcut. An exception stops the
        // bindings that follow it.
        try{
            component.registerKeyboardAction(new EditActions.UndoAction(), KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            component.registerKeyboardAction(new EditActions.RedoAction(), KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_DOWN_MASK, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            component.registerKeyboardAction(new EditActions.CopyAction(), KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            component.registerKeyboardAction(new EditActions.CutAction(), KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            component.registerKeyboardAction(new EditActions.PasteAction(), KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            component.registerKeyboardAction(new EditActions.DeleteAction(), SchedulerApp.getDesktop().getShortcut(), JComponent.WHEN_IN_FOCUSED_WINDOW);
            component.registerKeyboardAction(new EditActions.SelectAllAction(), KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        } catch(Exception ex) {
            Tracer.traceError("Error in registering Keyboard actions!", "SchedulerActions", "registerKeyboardActions()", ex);
        }

    }

    /**
     * Because a null frame or a frame that already has an id returns early, each frame gets one
     * id, one close listener and one set of key bindings. A second component for the same frame is
     * ignored. The id is assigned before the close listener is attached, so the listener can find
     * the frame's entry when it closes.
     */
    public void addListener(JComponent component, FrameProxy frame) {
        try{
            if (frame == null) {
                return;
            }
            if (this.hasListenerId(frame)) {
                return;
            }
            this.assignListenerId(component, frame);
            this.registerFrameCloseListener(frame);
            this.registerKeyboardActions(component);
        } catch(Exception ex) {
            Tracer.traceError("Error in adding action listener!", "SchedulerActions", "addListener()", ex);
        }

    }

    /**
     * Returns true only when the active panel has an id, the map holds a component for it, that
     * component implements PropertyChangeListener, and propertyChange returns without throwing.
     * The key is passed as the property name. For example, if id 2 maps to a component that is not
     * a PropertyChangeListener, the result is false and no event is sent.
     */
    public static boolean notifyFrameListener(Object source, String key, Object oldValue, Object newValue) {
        boolean result = false;

        try {
            FrameProxy frame = SchedulerApp.getActivePanel();
            if (frame == null) {
                return result;
            }
            Integer listenerId = (Integer) frame.getClientProperty("SchedActionListenerID");
            if (listenerId != null) {
                JComponent component = (JComponent) componentsByListenerId.get(listenerId);
                if (component == null) {
                    return result;
                }
                if (!(component instanceof PropertyChangeListener)) {
                    return result;
                }
                ((PropertyChangeListener) component).propertyChange(new PropertyChangeEvent(source, key, oldValue, newValue));
                return true;
            }
        } catch(Exception ex) {
            Tracer.traceError("Error in notifying internal frame listener!", "SchedulerActions", "notifyFrameListener()", ex);
        }
        return result;
    }

    /**
     * Update keys refresh the enabled state of the shared actions from getEditActions() using the
     * target's can* answers. Command keys run the edit on the target. Keys with no branch, such as
     * Undo, Redo, Import, Export and UpdateDuplicate, do nothing here. The return value is true in
     * every case.
     */
    public static boolean handleClipboardEvent(Object source, String key) {
        boolean result = true;

        try {
            // A source that is not an EditSupport throws ClassCastException here. The catch below
            // traces it, and the method still returns true.
            EditSupport target = (EditSupport) source;
            // A read-only target leaves the other shared action states untouched rather than
            // disabling them; copy and select-all still apply.
            if (!target.isEditable() && !key.endsWith("Copy") && !key.endsWith("SelectAll")) {
                return true;
            }

            boolean enabled;
            // Each Update branch enables the shared instance from getEditActions() rather than the
            // action that sent the key. A toolbar or keyboard-bound instance that asked therefore
            // keeps the disabled state it set before asking.
            if (key.equals("SchedulerActions:UpdateCut")) {
                enabled = target.canCutSelection();
                SchedulerApp.getEditActions().cutAction.setEnabled(enabled);
            } else if (key.equals("SchedulerActions:UpdateCopy")) {
                enabled = target.canCopySelection();
                SchedulerApp.getEditActions().copyAction.setEnabled(enabled);
            } else if (key.equals("SchedulerActions:UpdatePaste")) {
                enabled = target.canPasteSelection();
                SchedulerApp.getEditActions().pasteAction.setEnabled(enabled);
            } else if (key.equals("SchedulerActions:UpdateDelete")) {
                enabled = target.canDeleteSelection();
                SchedulerApp.getEditActions().deleteAction.setEnabled(enabled);
            } else if (key.equals("SchedulerActions:UpdateSelectAll")) {
                enabled = target.canSelectAll();
                SchedulerApp.getEditActions().selectAllAction.setEnabled(enabled);
            } else if (key.equals("SchedulerActions:Cut")) {
                target.cutSelection();
            } else if (key.equals("SchedulerActions:Copy")) {
                target.copySelection();
            } else if(key.equals("SchedulerActions:Duplicate")){
                target.copySelection();
            }else if (key.equals("SchedulerActions:Paste")) {
                target.pasteSelection();
            } else if (key.equals("SchedulerActions:Delete")) {
                target.deleteSelection();
            } else if (key.equals("SchedulerActions:SelectAll")) {
                target.selectAll();
            }
        } catch(Exception ex) {
            Tracer.traceError("Error in handling Clipboard Events!", "SchedulerActions", "handleClipboardEvent()", ex);
        }

        return result;
    }

    /**
     * True only when there is an active panel and the tracker's component is a JComponent inside
     * it. The tracker's component is the one last recorded, for example by
     * getFocusedTextComponent, not necessarily the current focus owner.
     */
    public static boolean isValidFocus() {
        boolean result = false;

        try{
            ComponentTracker tracker = ComponentTracker.getInstance();
            FrameProxy frame = SchedulerApp.getActivePanel();
            if (frame == null) {
                return result;
            }
            Object focused = tracker.getComponent();
            if (focused == null) {
                return result;
            }
            if (!(focused instanceof JComponent)) {
                return result;
            }
            if (!tracker.isDescendingFrom(frame, focused)) {
                return result;
            }
            return true;
        } catch(Exception ex) {
            Tracer.traceError("Error in validating current focus owner!", "SchedulerActions", "isValidFocus()", ex);
        }
        return result;
    }

    /**
     * Sends the key to the tracker's root when focus is valid and the root is an EditSupport. It
     * returns true once the event has been handed on.
     */
    public static boolean notifyOtherListener(Object source, String key, Object oldValue, Object newValue) {
        boolean result = false;
        try{
            ComponentTracker tracker = ComponentTracker.getInstance();
            if (!isValidFocus()) {
                return false;
            }
            // The key goes to the tracker's root, not to its focused component. The result of
            // handleClipboardEvent is ignored because that method always returns true.
            Object root = tracker.getRoot();
            if (!(root instanceof EditSupport)) {
                return result;
            }
            handleClipboardEvent(root, key);
            return true;
        } catch(Exception ex) {
            Tracer.traceError("Error in notifying listeners!", "SchedulerActions", "notifyOtherListener()", ex);
        }

        return result;
    }

    /**
     * Both routes can receive the same key. The registered panel component is tried first, then
     * the focused EditSupport.
     */
    public static void notifyListener(Object source, String key, Object oldValue, Object newValue) {
        try {
            // The frame result does not stop delivery; the EditSupport route runs after it as well.
            if (notifyFrameListener(source, key, oldValue, newValue)) {}

            notifyOtherListener(source, key, oldValue, newValue);
        } catch(Exception ex) {
            Tracer.traceError("Error in notifying listeners!", "SchedulerActions", "notifyListener()", ex);
        }

    }

    /**
     * Each call below either sets a state from the focused text component, or disables the action
     * and sends its Update key so that a listener can re-enable it. duplicateAction and the
     * toolbar instances are not refreshed here. An ActionGuardException stops the refreshes that
     * remain.
     */
    public void updateAllStates() {
        try{
            this.undoAction.refreshEnabled();
            this.redoAction.refreshEnabled();
            this.copyAction.refreshEnabled();
            this.cutAction.refreshEnabled();
            this.pasteAction.refreshEnabled();
            this.deleteAction.refreshEnabled();
            this.selectAllAction.refreshEnabled();
        } catch(ActionGuardException ex) {

        }
    }

    /**
     * Refreshes only undo and redo, with the same disable-then-notify pattern as updateAllStates.
     */
    public void updateUndoRedoStates() {
        try{
            this.undoAction.refreshEnabled();
            this.redoAction.refreshEnabled();
        } catch(ActionGuardException ex) {

        }
    }

    /**
     * Returns the live map, not a copy. The close listener removes entries through this reference.
     */
    public static TreeMap getComponentMap() {
        return componentsByListenerId;
    }

    /**
     * Null until the static initializer has set it. Action constructors and debug calls read it
     * through this getter.
     */
    public static LogService.Log getLogger() {
        return logger;
    }

    static {
        // The logger and the id map must exist before any action is built, because constructors
        // call getLogger and addListener uses the map.
        try{
            logger = LogService.getInstance().getLogger(EditActions.class);
            componentsByListenerId = new TreeMap();
        } catch(ActionGuardException ex) {}

    }

    /**
     * Has no name or description, only an icon, and no refreshEnabled, so its state is never
     * updated by this class.
     */
    public static class ImportAction extends EditActions.TextEditAction {
        public ImportAction(Icon smallIcon) {
            super((String)null, (String)null);
            this.putValue("SmallIcon", smallIcon);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                // The Import key has no branch in handleClipboardEvent, so only a registered panel
                // component's propertyChange can act on it.
                EditActions.notifyListener(this, "SchedulerActions:Import", this, (Object)null);
            } catch(ActionGuardException ex) {

            }
        }
    }

    /**
     * Built like ImportAction, with an icon only. The Export key likewise reaches only a
     * registered component's propertyChange.
     */
    public static class ExportAction extends EditActions.TextEditAction {
        public ExportAction(Icon smallIcon) {
            super((String)null, (String)null);
            this.putValue("SmallIcon", smallIcon);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                EditActions.notifyListener(this, "SchedulerActions:Export", this, (Object)null);
            } catch(ActionGuardException ex) {

            }
        }
    }

    public static class RedoAction extends EditActions.TextEditAction {
        public RedoAction() {
            super("MENU_EDIT_REDO", (String)null, "Edit/Edit_Redo_L.gif");
            EditActions.getLogger().debug("Undo Last Action");
            // Shift plus the menu-shortcut modifier plus Z, the same KeyStroke that
            // registerKeyboardActions binds to a fresh RedoAction.
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_DOWN_MASK, false));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                EditActions.getLogger().debug("Undo Last Action");
                EditActions.notifyListener(this, "SchedulerActions:Redo", this, (Object)null);
            } catch(ActionGuardException ex) {

            }
        }

        /**
         * Disabling first means the action stays off unless a listener turns it back on.
         * handleClipboardEvent has no UpdateRedo branch, so only a registered panel component can
         * do that.
         */
        public void refreshEnabled() {
            try{
                this.setEnabled(false);
                EditActions.notifyListener(this, "SchedulerActions:UpdateRedo", this, (Object)null);
            } catch(ActionGuardException ex) {

            }
        }
    }

    public static class UndoAction extends EditActions.TextEditAction {
        public UndoAction() {
            super("MENU_EDIT_UNDO", (String)null, "Edit/Edit_Undo_L.gif");
            EditActions.getLogger().debug("Undo Last Action");
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                EditActions.notifyListener(this, "SchedulerActions:Undo", this, (Object)null);
            } catch(ActionGuardException ex) {

            }
        }

        /**
         * Follows the same pattern as RedoAction.refreshEnabled with the UpdateUndo key, so only a
         * registered panel component can re-enable undo.
         */
        public void refreshEnabled() {
            try{
                this.setEnabled(false);
                EditActions.notifyListener(this, "SchedulerActions:UpdateUndo", this, (Object)null);
            } catch(ActionGuardException ex) {

            }

        }
    }

    public static class SelectAllAction extends EditActions.TextEditAction {
        public SelectAllAction() {
            super("MENU_EDIT_SELECT_ALL", (String)null);
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                // A text component in the active panel has all its text selected, and requestFocus
                // puts keyboard focus back on it.
                JTextComponent textComponent = EditActions.TextEditAction.getTargetTextComponent(event);
                if (textComponent != null) {
                    textComponent.selectAll();
                    EditActions.getLogger().debug("Select all operation performed");
                    textComponent.requestFocus();
                } else {
                    EditActions.notifyListener(this, "SchedulerActions:SelectAll", this, (Object)null);
                }
            } catch(ActionGuardException ex) {

            }
        }

        /**
         * Enabled whenever a text component has focus, even when it is empty. Otherwise the action
         * is disabled and UpdateSelectAll lets an EditSupport decide through canSelectAll.
         */
        public void refreshEnabled() {
            try{
                if (EditActions.TextEditAction.getFocusedTextComponent() != null) {
                    this.setEnabled(true);
                    return;
                }

                this.setEnabled(false);
                EditActions.notifyListener(this, "SchedulerActions:UpdateSelectAll", this, (Object)null);
            } catch(ActionGuardException ex) {

            }
        }
    }

    public static class DeleteAction extends EditActions.TextEditAction {
        public DeleteAction() {
            super("MENU_EDIT_DELETE", "MENU_EDIT_DELETE");
            // Uses the desktop's delete shortcut, the same KeyStroke that registerKeyboardActions
            // binds.
            this.putValue("AcceleratorKey", SchedulerApp.getDesktop().getShortcut());
        }

        /**
         * this() sets the accelerator and description first. Clearing Name afterwards leaves a
         * button built from this action with only the icon.
         */
        public DeleteAction(Icon smallIcon) {
            this();
            this.putValue("SmallIcon", smallIcon);
            this.putValue("Name", (String)null);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                JTextComponent textComponent = EditActions.TextEditAction.getTargetTextComponent(event);
                if (textComponent != null) {
                    // Replacing the selection with an empty string removes the selected text. With
                    // no selection, the text is unchanged.
                    textComponent.replaceSelection("");
                    EditActions.getLogger().debug("Delete operation performed");
                    textComponent.requestFocus();
                } else {
                    EditActions.notifyListener(this, "SchedulerActions:Delete", this, (Object)null);
                }
            } catch(ActionGuardException ex) {

            }
        }

        /**
         * getSelectedText returns null when nothing is selected, so a caret with no selection
         * disables the action. This method has no try block, so an ActionGuardException reaches
         * updateAllStates, which catches it.
         */
        public void refreshEnabled() {
            JTextComponent textComponent = EditActions.TextEditAction.getFocusedTextComponent();
            if (textComponent != null) {
                this.setEnabled(textComponent.getSelectedText() != null);
            } else {
                this.setEnabled(false);
                EditActions.notifyListener(this, "SchedulerActions:UpdateDelete", this, (Object)null);
            }

        }
    }

    public static class PasteAction extends EditActions.TextEditAction {
        public PasteAction() {
            super("MENU_EDIT_PASTE", "MENU_EDIT_PASTE");
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        }

        public PasteAction(Icon smallIcon) {
            this();
            this.putValue("SmallIcon", smallIcon);
            this.putValue("Name", (String)null);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                JTextComponent textComponent = EditActions.TextEditAction.getTargetTextComponent(event);
                if (textComponent != null) {
                    textComponent.paste();
                    EditActions.getLogger().debug("Paste operation performed");
                    textComponent.requestFocus();
                } else {
                    EditActions.notifyListener(this, "SchedulerActions:Paste", this, (Object)null);
                }
            } catch(ActionGuardException ex) {

            }
        }

        public void refreshEnabled() {
            try{
                if (EditActions.TextEditAction.getFocusedTextComponent() != null) {
                    boolean hasText = false;
                    // Enabled when the system clipboard offers stringFlavor data, whether or not
                    // anything is selected. The action passes itself as the requestor.
                    Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
                    if (contents != null) {
                        hasText = contents.isDataFlavorSupported(DataFlavor.stringFlavor);
                    }

                    this.setEnabled(hasText);
                } else {
                    this.setEnabled(false);
                    EditActions.notifyListener(this, "SchedulerActions:UpdatePaste", this, (Object)null);
                }
            } catch(ActionGuardException ex) {

            }
        }
    }

    public static class CutAction extends EditActions.TextEditAction {
        public CutAction() {
            super("MENU_EDIT_CUT", "MENU_EDIT_CUT");
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        }

        public CutAction(Icon smallIcon) {
            this();
            this.putValue("SmallIcon", smallIcon);
            this.putValue("Name", (String)null);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            JTextComponent textComponent = EditActions.TextEditAction.getTargetTextComponent(event);
            if (textComponent != null) {
                // cut moves the selected text to the system clipboard.
                textComponent.cut();
                EditActions.getLogger().debug("Cut operation performed");
                textComponent.requestFocus();
            } else {
                EditActions.notifyListener(this, "SchedulerActions:Cut", this, (Object)null);
            }

        }

        public void refreshEnabled() {
            try{
                JTextComponent textComponent = EditActions.TextEditAction.getFocusedTextComponent();
                if (textComponent != null) {
                    this.setEnabled(textComponent.getSelectedText() != null);
                } else {
                    this.setEnabled(false);
                    EditActions.notifyListener(this, "SchedulerActions:UpdateCut", this, (Object)null);
                }
            } catch(ActionGuardException ex) {

            }

        }
    }

    public static class DuplicateAction extends EditActions.TextEditAction {
        public DuplicateAction() {
           // The icon constructor runs first with a null icon, and then a visible name is added
           // for menu use.
           this((Icon)null);
           this.putValue("Name", "Duplicate");
        }

        public DuplicateAction(Icon smallIcon) {
            super((String)null, (String)null);
            // The icon form sets only ShortDescription, which Swing shows as the tooltip, so a
            // toolbar button built from it has no text.
            this.putValue("ShortDescription", "Duplicate");
            this.putValue("SmallIcon", smallIcon);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                JTextComponent textComponent = EditActions.TextEditAction.getTargetTextComponent(event);
                if (textComponent != null) {
                    // On a text component, Duplicate does the same as Copy.
                    textComponent.copy();
                    EditActions.getLogger().debug("Duplicate operation performed");
                    textComponent.requestFocus();
                } else {
                    EditActions.notifyListener(this, "SchedulerActions:Duplicate", this, (Object)null);
                }
            } catch(ActionGuardException ex) {

            }
        }

        /**
         * Uses the same selection test as copy. With no focused text, UpdateDuplicate has no
         * branch in handleClipboardEvent, so only a registered panel component can enable this
         * action.
         */
        public void refreshEnabled() {
            JTextComponent textComponent = EditActions.TextEditAction.getFocusedTextComponent();
            if (textComponent != null) {
                this.setEnabled(textComponent.getSelectedText() != null);
            } else {
                this.setEnabled(false);
                EditActions.notifyListener(this, "SchedulerActions:UpdateDuplicate", this, (Object)null);
            }
        }
    }

    public static class CopyAction extends EditActions.TextEditAction {
        public CopyAction() {
            super("MENU_EDIT_COPY", "MENU_EDIT_COPY");
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        }

        public CopyAction(Icon smallIcon) {
            this();
            this.putValue("SmallIcon", smallIcon);
            this.putValue("Name", (String)null);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try{
                JTextComponent textComponent = EditActions.TextEditAction.getTargetTextComponent(event);
                if (textComponent != null) {
                    textComponent.copy();
                    EditActions.getLogger().debug("Copy operation performed");
                    textComponent.requestFocus();
                } else {
                    EditActions.notifyListener(this, "SchedulerActions:Copy", this, (Object)null);
                }
            } catch(ActionGuardException ex) {

            }

        }

        public void refreshEnabled() {
            try{
                // Enabled only when focused text has a non-empty selection. Otherwise UpdateCopy
                // lets an EditSupport answer through canCopySelection, even when it is read-only.
                JTextComponent textComponent = EditActions.TextEditAction.getFocusedTextComponent();
                if (textComponent != null) {
                    this.setEnabled(textComponent.getSelectedText() != null);
                } else {
                    this.setEnabled(false);
                    EditActions.notifyListener(this, "SchedulerActions:UpdateCopy", this, (Object)null);
                }
            } catch(ActionGuardException ex) {

            }

        }
    }

    /**
     * The base of every action here. It adds two lookups: one for refreshing state from live
     * focus, and one for choosing the target of an action.
     */
    public abstract static class TextEditAction extends BaseAction {
        public TextEditAction(String name, String description) {
            super(name, description, (String)null);
        }

        public TextEditAction(String name, String description, String smallIcon) {
            super(name, description, smallIcon);
        }

        /**
         * Returns the current keyboard focus owner when it is a JTextComponent, and null
         * otherwise.
         */
        public static JTextComponent getFocusedTextComponent() {
            try{
                KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                Component focusOwner = focusManager.getFocusOwner();
                if (focusOwner == null) {
                    return null;
                } else if (!(focusOwner instanceof JTextComponent)) {
                    return null;
                } else {
                    // Recording the focus owner here is what lets getTargetTextComponent and
                    // isValidFocus find this component later.
                    ComponentTracker.getInstance().setComponent(focusOwner);
                    return (JTextComponent)focusOwner;
                }
            } catch(ActionGuardException ex) {
                return null;
            }
        }

        /**
         * Uses the tracker's recorded component rather than the live focus owner, and accepts it
         * only when it lies inside the active panel. When this returns null, the caller falls back
         * to notifyListener.
         */
        public static JTextComponent getTargetTextComponent(ActionEvent event) {
            try{
                ComponentTracker tracker = ComponentTracker.getInstance();
                FrameProxy frame = SchedulerApp.getActivePanel();
                if (frame == null) {
                    return null;
                }
                Object focused = tracker.getComponent();
                if (focused == null) {
                    return null;
                } else if (!tracker.isDescendingFrom(frame, focused)) {
                    return null;
                } else if (!(focused instanceof JTextComponent)) {
                    return null;
                } else {
                    return (JTextComponent)focused;
                }
            } catch(ActionGuardException ex) {
                return null;
            }
        }
    }
}
