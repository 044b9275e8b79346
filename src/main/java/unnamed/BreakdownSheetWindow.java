/*
 * Builds the breakdown sheet frame, with a BreakdownSheetView in the centre and a
 * BreakDownSheetToolBar above it. The view is registered with the app's component helper for
 * editor, event and activation notifications, and the close listener removes those registrations
 * again. Keyboard shortcuts go through the inner ToolbarListener, which passes navigation commands
 * to the view as synthetic PropertyChangeEvents. Strip selection hands the chosen strip to the
 * view. Window bounds, divider position and column widths are saved and restored under fixed
 * string keys.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumnModel;

public class BreakdownSheetWindow extends FrameProxy implements ListSelectionHelper, Lifecycle, ItemSource {
    /**
     * The same text appears as a literal key in saveWindowSettings and restoreWindowSettings, so
     * changing this constant alone does not move the stored settings.
     */
    public static final String WINDOW_ID = "BreakdownSheetWindow";
    /**
     * This matches the literal key that saveWindowSettings and restoreWindowSettings use for
     * column widths.
     */
    public static final String COLUMNS_ID = "BreakdownSheetWindow_cols";
    private static LogService.Log LOGGER;
    private JPanel panel = null;
    private BreakDownSheetToolBar toolbar = null;
    private BreakdownSheetView tableView = null;
    private static int mode;
    private static int horizontalGap;
    private static int verticalGap;

    static {
        try {
            // The static getter getLogger exposes this logger so the anonymous frame listener
            // below can log through it.
            LOGGER = LogService.getInstance().getLogger(BreakdownSheetWindow.class);
            mode = 0;
            horizontalGap = 30;
            verticalGap = 30;
        } catch (BreakdownSheetException e) {
        }
    }

    /**
     * Order matters. createView must run before createToolbar, which adds tableView as a toolbar
     * listener, and before installFieldKeyBindings.
     */
    public BreakdownSheetWindow() {
        // The frame title comes from the translated message bundle entry.
        super(Messages.translate("MENU_BREAKDOWN_SHEET"), true, true, true, true);
        this.initSettings();
        this.createView();
        this.createToolbar();
        this.registerShortcuts();
        this.tableView.installFieldKeyBindings();
        this.setAttachment(new MessagePanel());
        LOGGER.debug("Opening breakdown sheet");
        // On open, this listener announces EVENT_SHEET_OPENED. On close, it announces
        // EVENT_SHEET_CLOSED and then detaches the view from the component helper.
        this.attach(new NoOpExportListener() {
            @Override
            public void frameOpened(FrameHolder frame) {
                try {
                    SchedulerApp.getComponentHelper().fireChange(EventKind.class, ScheduleEventDispatch.EVENT_SHEET_OPENED, new ScheduleEventDispatch(this));
                    BreakdownSheetWindow.getLogger().info("BreakDownSheet Frame Opened");
                } catch (BreakdownSheetException ignored) {
                }
            }

            @Override
            public void frameClosed(FrameHolder frame) {
                try {
                    SchedulerApp.getComponentHelper().fireChange(EventKind.class, ScheduleEventDispatch.EVENT_SHEET_CLOSED, new ScheduleEventDispatch(this));
                    // These three removals mirror the three addListener calls in createView. A
                    // listener type added there and not removed here would keep sending callbacks
                    // to the view after the frame is disposed.
                    SchedulerApp.getComponentHelper().removeListener(EditorCallback.class, BreakdownSheetWindow.viewOf(BreakdownSheetWindow.this));
                    SchedulerApp.getComponentHelper().removeListener(EventKind.class, BreakdownSheetWindow.viewOf(BreakdownSheetWindow.this));
                    SchedulerApp.getComponentHelper().removeListener(ActivationListener.class, BreakdownSheetWindow.viewOf(BreakdownSheetWindow.this));
                    BreakdownSheetWindow.getLogger().info("BreakDownSheet Frame Closed");
                } catch (BreakdownSheetException ignored) {
                }
            }
        });
    }

    private final void createView() {
        try {
            this.tableView = new BreakdownSheetView(this);
            // From here the view receives editor, event-kind and activation notifications until
            // frameClosed removes it.
            SchedulerApp.getComponentHelper().addListener(EditorCallback.class, this.tableView);
            SchedulerApp.getComponentHelper().addListener(EventKind.class, this.tableView);
            SchedulerApp.getComponentHelper().addListener(ActivationListener.class, this.tableView);
            LOGGER.info("Adding breakdown sheet view");
            // The view goes in "Center" and createToolbar puts the toolbar in "North" of the same
            // content pane, so the toolbar sits above the table.
            this.getContentPane().add(this.tableView, "Center");
        } catch (BreakdownSheetException ignored) {
        }
    }

    private final void initSettings() {
        try {
            // Closing the frame disposes it rather than hiding it, which is what triggers
            // frameClosed and the listener cleanup.
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        } catch (BreakdownSheetException ignored) {
        }
    }

    private final void createToolbar() {
        Container pane = this.getContentPane();
        // With no document open the flag stays true. Otherwise it is the inverse of the
        // show-empty-category property: if empty categories are shown, the toolbar is built with
        // false.
        boolean focusFlag = true;
        if (SchedulerApp.isDocumentOpen()) {
            focusFlag = !SchedulerApp.getDocument().getScheduleProp().isShowEmptyCategory();
        }

        this.toolbar = new BreakDownSheetToolBar(focusFlag);
        pane.add(this.toolbar, "North");
        // The toolbar's property changes go straight to the view, so tableView must already exist
        // at this point.
        this.toolbar.addPropertyChangeListener(this.tableView);
        LOGGER.debug("Adding toolbar for breakdown sheet");
        // Aligns the buttons with the current state as soon as the toolbar is created.
        this.toolbar.updateButtonStates();
    }

    private final void registerShortcuts() {
        try {
            ToolbarListener controlListener = new ToolbarListener();
            this.registerKeyboardAction(controlListener, "FIRST", KeyStroke.getKeyStroke(KeyEvent.VK_1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            this.registerKeyboardAction(controlListener, "FIRST", KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            this.registerKeyboardAction(controlListener, "PREVIOUS", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            this.registerKeyboardAction(controlListener, "NEXT", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            this.registerKeyboardAction(controlListener, "LAST", KeyStroke.getKeyStroke(KeyEvent.VK_4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            this.registerKeyboardAction(controlListener, "LAST", KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            this.registerKeyboardAction(controlListener, "INSERTPOPUP", KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        } catch (BreakdownSheetException ignored) {
        }
    }

    public BreakdownSheetView getTableView() {
        return this.tableView;
    }

    public BreakDownSheetToolBar getToolbar() {
        return this.toolbar;
    }

    public void refreshToolbar() {
        try {
            // The toolbar is null until createToolbar has run in the constructor.
            if (this.toolbar == null) {
                return;
            }

            this.toolbar.refresh();
        } catch (BreakdownSheetException ignored) {
        }
    }

    public void refreshView() {
        try {
            this.tableView.refreshScene();
        } catch (BreakdownSheetException ignored) {
        }
    }

    public void updateSheet() {
        try {
            // Reloads the sheet's table from the scene data held by the view.
            this.getTableView().copyFromSceneInfo();
            LOGGER.debug("Updating breakdown sheet");
        } catch (BreakdownSheetException ignored) {
        }
    }

    @Override
    public boolean isSelectable(StripView3 view) {
        // Every strip view is accepted, so select decides alone what happens with it.
        return true;
    }

    @Override
    public void select(StripView3 view) {
        // A null view is ignored and leaves the current strip as it was.
        if (view != null) {
            this.getTableView().setCurrentStrip(view.getStrip());
        }
    }

    @Override
    public void saveWindowSettings() {
        try {
            WindowPropertiesUtil.saveWindowProperties(this, "BreakdownSheetWindow");
            this.tableView.saveDividerPosition("BreakdownSheetWindow");
            // The throwaway 10-column table only carries widths to TableUtils. The loop stops at
            // whichever is shorter, so with 4 stored widths only columns 0 to 3 change and the
            // rest keep their default width.
            TableColumnModel col = (new JTable(1, 10)).getColumnModel();
            int[] widths = this.tableView.getElementTable().getColumnWidths();

            for (int i = 0; i < col.getColumnCount() && i < widths.length; ++i) {
                col.getColumn(i).setWidth(widths[i]);
            }

            TableUtils.saveColumnWidths("BreakdownSheetWindow_cols", col);
        } catch (BreakdownSheetException ignored) {
        }
    }

    @Override
    public void restoreWindowSettings() {
        // The WindowProperties passed here are the fallback used when nothing is saved under this
        // key.
        WindowPropertiesUtil.applyWindowProperties(this, "BreakdownSheetWindow", new WindowProperties(10, 10, 590, 540));
        this.tableView.restoreDividerPosition("BreakdownSheetWindow");
        TableColumnModel col = (new JTable(1, 10)).getColumnModel();

        // Every column gets a preferred width of 200 first, so any column without a saved width
        // ends up at 200 after the restore.
        for (int i = 0; i < col.getColumnCount(); ++i) {
            col.getColumn(i).setPreferredWidth(200);
        }

        TableUtils.restoreColumnWidths("BreakdownSheetWindow_cols", col);
        // The restored widths only take effect once they are pushed into the view's element table.
        this.tableView.getElementTable().updateColumnWidths(col);
    }

    public boolean isCloseable() {
        return true;
    }

    @Override
    public ArrayList getItems() {
        try {
            // The list holds the toolbar actions, then a separator, then the view's navigation
            // items. It is null if building the list throws BreakdownSheetException.
            ArrayList items = new ArrayList(this.toolbar.getActions());
            items.add(new JToolBar.Separator());
            items.addAll(this.tableView.buildNavigationItems());
            return items;
        } catch (BreakdownSheetException e) {
            return null;
        }
    }

    public static LogService.Log getLogger() {
        return LOGGER;
    }

    public static BreakdownSheetView viewOf(BreakdownSheetWindow window) {
        // Static accessor so inner and anonymous classes can reach the view of a given window.
        return window.tableView;
    }

    /**
     * Translates keyboard actions registered in registerShortcuts into commands for the view.
     */
    class ToolbarListener implements ActionListener, PropertyChangeListener {
        public ToolbarListener() {
        }

        private final void fireCommand(Object source, String command) {
            try {
                // The command is carried as the property name with null old and new values, so the
                // view tells FIRST, LAST, PREVIOUS and NEXT apart by that name alone.
                PropertyChangeEvent evt = new PropertyChangeEvent(source, command, null, null);
                BreakdownSheetWindow.viewOf(BreakdownSheetWindow.this).propertyChange(evt);
            } catch (BreakdownSheetException ignored) {
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                String command = e.getActionCommand();
                Object source = e.getSource();
                if (command.equals("FIRST")) {
                    this.fireCommand(source, "FIRST");
                } else if (command.equals("LAST")) {
                    this.fireCommand(source, "LAST");
                } else if (command.equals("PREVIOUS")) {
                    this.fireCommand(source, "PREVIOUS");
                } else if (command.equals("NEXT")) {
                    this.fireCommand(source, "NEXT");
                } else if (command.equals("INSERTPOPUP")) {
                    // INSERTPOPUP is not relayed as an event; it selects the first category in the
                    // element table directly.
                    BreakdownSheetWindow.viewOf(BreakdownSheetWindow.this).getElementTable().selectFirstCategory();
                }
            } catch (BreakdownSheetException ignored) {
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Any property change saves the window settings.
            try {
                BreakdownSheetWindow.this.saveWindowSettings();
            } catch (BreakdownSheetException ignored) {
            }
        }
    }
}
