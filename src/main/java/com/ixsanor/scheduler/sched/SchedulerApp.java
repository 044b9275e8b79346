/*
 * Boots the scheduling application and serves as its single main window and static hub. main
 * checks for a single running instance and a supported OS version, copies templates, loads
 * configuration and platform settings, then calls startApplication. startApplication builds the
 * frame through getInstance, whose initFeatures wires up the window manager, desktop, menus,
 * toolbar, autosave timer and key bindings. Most state lives in static fields read by many static
 * wrappers, which usually turn an ApplicationException into null, false or 0. Startup blocks in
 * checkLicense2 until licenseStateChanged sets the licensed flag, and autosave runs only for a
 * licensed, modified document through a nesting-aware, pausable Swing timer.
 */
package com.ixsanor.scheduler.sched;

import com.bradania.licensing.LicensePropertyManager;
import com.bradania.licensing.LicensingConfigurationFactory;
import com.bradania.licensing.config.LicenseProperties;
import com.bradania.licensing.event.EPLicenseStateChangeEvent;
import com.bradania.licensing.event.EPLicenseStateChangeListener;
import com.bradania.scheduler.ui.MacintoshDesktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import unnamed.AppLogger2;
import unnamed.AppWindowManager;
import unnamed.CaretMoveAction;
import unnamed.ChangeEventNotifier;
import unnamed.DirectoryCopier;
import unnamed.FrameHost;
import unnamed.FrameProxy;
import unnamed.IconLoader;
import unnamed.IconLoaderHolder;
import unnamed.LicenseCheck;
import unnamed.MainMenuController;
import unnamed.Resizable;
import unnamed.ScheduleTasks;
import unnamed.SchedulerToolBar;
import unnamed.ToolbarAction;
import unnamed.SingleInstanceManager;
import unnamed.SplashScreen;
import unnamed.SwingUtil;
import unnamed.ToolStackListener;
import unnamed.ToolWindow;
import unnamed.UiDefaultsTheme;
import unnamed.UserPreferences;
import unnamed.WindowProperties;
import unnamed.WindowRegistry;
import unnamed.WindowsDesktopPane;
import unnamed.LogService;
import unnamed.ModificationState;
import unnamed.MainMenuBuilder;
import unnamed.ScheduleFileHelper;
import unnamed.AppSession;
import javax.swing.RootPaneContainer;
import unnamed.WelcomeScreen;
import unnamed.RecentSchedules;
import unnamed.StatusBarPanel;
import unnamed.EditActions;
import unnamed.ApplicationException;
import unnamed.ReleaseInfo;
import unnamed.AppSettings;
import unnamed.Lifecycle;
import unnamed.WindowPropertiesUtil;
import unnamed.Tracer;
import unnamed.PathHelper;
import unnamed.ComponentProvider;
import unnamed.StartupException;
import unnamed.Dialogs;
import unnamed.PlatformUtils;
import unnamed.Messages;
import unnamed.FindSelectFrame;
import unnamed.PathHelper;

/**
 * Main frame and entry point of the MM Scheduling application for Macintosh and Windows.
 */

public class SchedulerApp
        extends JFrame
        implements RootPaneContainer, PropertyChangeListener, Resizable,
        ToolStackListener, ComponentProvider, EPLicenseStateChangeListener { // implements for license.


    private static final LogService.Log logger = LogService.getInstance().getLogger(SchedulerApp.class);

    /**
     * set up the overall appearance of the MMS application
     */
    static {
        // The static block runs once, when the class is initialized, so UI defaults and caret
        // actions are installed before main or getInstance creates any component.
        logger.debug("Setting up the overall appearance of the MMS application");
        UiDefaultsTheme.installDefaults();
        CaretMoveAction.installCaretActions();
    }

    /**
     * millis
     */
    private static final int MILLIS_PER_MINUTE = 1000 * 60; // 1 minute

    /*
     * The following variables are used for window properties
     */
    private static final String WINDOW_KEY = "SchedulerAppWindow";
    private static final String APP_KEY = "SchedulerApp";

    // autosave feature
    private static Timer autoSaveTimer = null;
    /**
     * Start time of the current modified session; 0 means no unsaved changes are being tracked,
     * and restartAutoSave arms the timer only when this is nonzero.
     */
    private static long sessionStart = 0; // In Millis

    /**
     * Null while autosave is not paused; during a pause it records whether the timer should run
     * again once the last resumeAutoSave brings pauseCount back to zero.
     */
    private static Boolean savedTimerRunning = null;

    /*
     * Nesting count of autosave pauses
     */
    private static int pauseCount = 0;

    private static SchedulerToolBar topPanel = null;


    /**
     * Assigned in initDesktop and null until then, so handleSessionState cannot be used before
     * that point.
     */
    private static StatusBarPanel statusBar = null;

    /**
     * Chosen in the constructor from isMacintosh, so initPlatform must already have run.
     */
    private static FrameHost desktop = null;

    /**
     * Set by getInstance before initFeatures runs, so getInstance calls made during initialization
     * return this frame instead of building another.
     */
    private static SchedulerApp instance = null;

    /**
     * Replaced by licenseStateChanged with a check built from the event; isLicensed asks whichever
     * instance is current.
     */
    private static LicenseCheck licenseInfo = new LicenseCheck();

    private static JMenu menu = null;


    private static IconLoaderHolder resourcePool = null;

    private static ChangeEventNotifier componentHelper = null;

    /* the shared edit actions (undo, cut, copy, paste, ...) */
    private static EditActions editActions = null;

    /**
     * Created by loadConfig through getDocumentManager; getDocumentHandler and the document
     * wrappers read it without creating it.
     */
    private static ScheduleFileHelper documentManager = null;

    /**
     * Created in initFeatures; the panel show, move, repaint and lookup wrappers below delegate to
     * it.
     */
    private static AppWindowManager windowManager = null;

    /* component manager for view menu and view objects */
    private static MainMenuController viewState = null;

    /* The name of the currently opened file */
    private static String currentFileName = null;

    /* The License Expiration Time, represented in time. */
    public static final ReleaseInfo timeFormat = ReleaseInfo.createLicense();

    /* Date this version of the software was released */
    public static final Date startupDate = ReleaseInfo.getReleaseDate();

    /* True, if the document is in the middle of being saved */
    private static boolean saving = false;

    /* Keep a handle on the LicensingConfigurationFactory object */
    private static LicensingConfigurationFactory licenseConfig = null;

    /*
     * The License returned from the Electronic Licensing Service is read from a
     * file
     */
    private static final String LICENSE_CONFIG_FILE = "com/bradania/licensing/MMSLicenseConfig.properties";

    /**
     * Joined to the working directory by getLicenseFilePath.
     */
    private static String licenseLabel = "License";


    /**
     * Shared font for text fields
     */

    public static final Font textFieldFont = SwingUtil.getDerivedFont("TextField", 20);

    public static boolean initialized = false;

    /**
     * Set by initPlatform, possibly overridden by a debug property, and read by the constructor to
     * pick the desktop implementation.
     */
    private static boolean isMacintosh = false;
    /**
     * Written by licenseStateChanged and polled by checkLicense2; volatile so the polling loop
     * sees a write made on another thread.
     */
    private static volatile boolean licensed = false;

    private static final String LICENSE_ERROR_MESSAGE = "The application is not licensed and will shut down now.";


    // Lazily created singleton

    public static SchedulerApp getInstance() {

        // Returns the existing frame when one is set, so repeated calls, and nested calls made
        // during initFeatures, all share it.
        if (instance != null) {
            return instance;
        }

        try {
            // instance is assigned before initFeatures so that the helpers it calls can reach the
            // frame through getInstance.
            instance = new SchedulerApp();

            Tracer.setParentFrame(instance);

            /* establish frame relationships */
            initFeatures();

            WindowRegistry.register(instance);

        } catch (Throwable t) {
            Tracer.trace(t.toString());
            // On any failure the reference is cleared, so the caller gets null and a later call
            // tries construction again.
            instance = null;
        }
        return instance;
    }

    private SchedulerApp() throws StartupException {
        super();

        componentHelper = new ChangeEventNotifier();
        AppLogger2.showComponent((ComponentProvider) this);

        // isMacintosh must already be set by initPlatform; main runs that before startApplication
        // creates the frame.
        if (isMacintosh) {
            desktop = new MacintoshDesktop();
            logger.info("Macintosh environment");
        } else {
            logger.info("Windows environment");
            desktop = new WindowsDesktopPane();
        }
    }


    /**
     * Any ApplicationException from the document manager is reported as no open document.
     */
    public static boolean isDocumentOpen() {
        // Relies on documentManager having been created by loadConfig; an ApplicationException
        // counts as no open document.
        try {
            return (documentManager.hasSchedule());
        } catch (ApplicationException ex) {

            return (false);
        }

    }

    public static boolean isNoDocument() {
        return (!isDocumentOpen());

    }

    public static AppSession getDocument() {
        try {
            return (documentManager.getSchedule());
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    public static boolean scheduleFileExists() {
        try {
            return (documentManager.scheduleFileExists());
        } catch (ApplicationException ex) {

            return (false);
        }

    }

    public static void setDocumentModified(boolean modified) {

        // Does nothing when no document is open.
        if (isDocumentOpen()) {
            getDocument().setDocumentModified(modified);
        }

    }

    public static boolean isDocumentModified() {

        // Short-circuits so getDocument is consulted only when a schedule is open, which avoids
        // its null result.
        return (isDocumentOpen() && getDocument().isDocumentModified());
    }

    /**
     * Initialize the top panel with buttons for editing commands. The calls
     * below need to occur for the panel to be visible. Also, refer to updateTopPanel();
     */
    private final void initTopPanel() {
        try {
            topPanel = new SchedulerToolBar();
            // Adds the toolbar to the north region of the content pane; updateTopPanel then
            // applies the current text and icon options.
            getInstance().getContentPane().add(topPanel, BorderLayout.NORTH);
            updateTopPanel();
        } catch (ApplicationException ex) {
        }
    }

    /**
     * Refresh the top panel whenever the toolbar or toolbar/text options change.
     */
    public void updateTopPanel() {
        try {
            // Both toolbar options are read from AppSettings on each call, so calling this after a
            // settings change is enough to refresh the panel.
            topPanel.setMode(AppSettings.getToolbarTextOption());
            topPanel.onStateChanged(AppSettings.getToolbarIconOption());
        } catch (ApplicationException ex) {
        }
    }

    /**
     * Forwards the document status and starts or ends the autosave session.
     */
    public static void handleSessionState(ModificationState status) {

        // Forwards first, so statusBar must already have been created by initDesktop.
        getInstance().getStatusBar().setDocStatus(status);

        // Only transitions restart the timer. The first MODIFIED status records the start time and
        // arms autosave; the first non-modified status after that clears it, so restartAutoSave
        // stops the timer. Repeated statuses of the same kind leave both the timer and the start
        // time alone.
        if (status == ModificationState.MODIFIED) {
            if (sessionStart == 0) {
                sessionStart = System.currentTimeMillis();
                restartAutoSave();
            }
        }

        if (status != ModificationState.MODIFIED) {
            if (sessionStart != 0) {
                sessionStart = 0;
                restartAutoSave();
            }
        }
    }

    public final StatusBarPanel getStatusBar() {
        return statusBar;
    }


    /**
     * Creates the main menu bar for the application
     *
     * @return The main menu bar created
     */

    public JMenuBar createMenuBar() throws Throwable {

        try {
            // The desktop supplies the bar, which MainMenuBuilder fills using the recent
            // schedules, the edit actions and the desktop.
            JMenuBar mainMenuBar = desktop.getMenuBar();
            new MainMenuBuilder(this, menu, documentManager.getRecentSchedules(),
                    editActions, desktop).createMenuBar(mainMenuBar);

            // On macOS each top-level menu's mnemonic is cleared to 0; other components in the bar
            // are skipped.
            if (PlatformUtils.isMac()) {
                for (Component jmComp : mainMenuBar.getComponents()) {
                    if (jmComp instanceof JMenu) {
                        ((JMenu) jmComp).setMnemonic(0);
                    }
                }
            }
            return mainMenuBar;
        } catch (ApplicationException ex) {
            return (null);
        }

    }

    /**
     * Updates the window title with the schedule name and its read-only state.
     */

    public static void updateWindowTitle(String parProtoTitle, String parScheduleName) {

        try {
            String schedMode = "";
            boolean fileReadOnly;

            // parProtoTitle is used as the directory joined with the schedule name; when it is
            // null the read-only check is skipped.
            if (null != parProtoTitle) {

                File curFile = new File(PathHelper.joinPath(parProtoTitle, parScheduleName));
                // A missing file leaves the mode empty; an existing file that cannot be written
                // gets the " (Read-Only)" suffix.
                if (!curFile.exists()) {
                }
                else {
                    fileReadOnly = !curFile.canWrite();
                    if (fileReadOnly) {
                        schedMode = " (Read-Only)";
                    }
                }
            }

            // Example: schedule name "week" in a read-only file gives currentFileName "week
            // (Read-Only)" and a title of translated text 107 followed by " - week (Read-Only)".
            // An empty name gives only the translated title and an empty currentFileName.
            currentFileName = (PathHelper.isEmpty(parScheduleName)) ? ""
                    : parScheduleName + schedMode;
            getInstance().setTitle(
                    Messages.translate("107")
                            + (PathHelper.isEmpty(parScheduleName) ? "" : " - "
                            + currentFileName));

            // The file name is pushed to the desktop status only when a desktop exists.
            if (desktop != null) {
                desktop.setStatus(currentFileName);
            }
        } catch (ApplicationException ex) {

        }

    }

    private static void initWindow() {

        try {

            /* load user preferences */
            loadUserPreferences();

            // Window bounds are applied before the close handling is installed.
            SchedulerApp parent = getInstance();
            // The close button does nothing by itself. The listener below exits only when settings
            // save successfully and tryCloseSchedule did not return CANCEL_OPTION.
            parent.setDefaultCloseOperation(
                    WindowConstants.DO_NOTHING_ON_CLOSE);
            parent.setResizable(true);
            parent.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // tryCloseSchedule runs first. saveSettings is the left operand of the
                    // condition, so settings are saved even when the user cancels; the application
                    // exits only when saving succeeds and the result is not CANCEL_OPTION.
                    int result = getDocumentHandler().tryCloseSchedule();
                    if (AppSettings.saveSettings(false)
                            && (result != JOptionPane.CANCEL_OPTION)) {
                        exitApplication();
                    }
                }
            });
        } catch (ApplicationException ex) {
        }

    }

    /* wait for some amount of time before saving changes automatically */
    private static void initAutoSave() {

        try {
            // Created with the largest possible delay and stopped right away; restartAutoSave
            // later sets the real delay and starts it.
            autoSaveTimer = new Timer(Integer.MAX_VALUE, new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // Pausing first keeps the timer from firing again while the confirmation
                    // dialog is open. The finally block resumes it however the dialog ends,
                    // including when saving throws.
                    pauseAutoSave();

                    try {
                        // The message combines text 153 with the elapsed-time phrase, for example
                        // "1 hour and 5 minutes".
                        String message = Messages.translateWithArgs(
                                "153", Messages.packArgs1(getElapsedText()));
                        getLogger().info("Autosaving");
                        if (Dialogs.showOptions(message,
                                "Auto Save") == JOptionPane.YES_OPTION) {
                            // Pending edits are collected before saveUntilDone writes the
                            // schedule.
                            ScheduleFileHelper.checkPendingChanges();
                            getDocumentHandler().saveUntilDone();
                        }
                    } finally {
                        resumeAutoSave();
                    }
                }
            });
            autoSaveTimer.stop();
        } catch (ApplicationException ex) {
        }

    }

    private static void initPlaceholder() {
    }

    private static void initDesktop() throws Throwable {
        try {
            SchedulerApp parent = getInstance();
            // statusBar is first assigned here. Until then, handleSessionState cannot forward a
            // status. The menu bar and top panel are built after the panel is attached.
            desktop.attachPanel(parent, statusBar = new StatusBarPanel(parent));
            // createMenuBar returns null if the builder throws an ApplicationException, which
            // leaves the frame with no menu bar.
            parent.setJMenuBar(parent.createMenuBar());
            parent.initTopPanel();
        } catch (ApplicationException ex) {
        }
    }

    private static void initKeyBindings() {

        try {
            // Registers shortcut commands 24 (menu shortcut key plus W) and 25 (Shift plus menu
            // shortcut key plus E) against the desktop and frame. getMenuShortcutKeyMask gives
            // Command on macOS and Control elsewhere.
            new ToolbarAction(
                    24,
                    KeyStroke.getKeyStroke(KeyEvent.VK_W,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                    desktop, getInstance());
            new ToolbarAction(
                    25,
                    KeyStroke.getKeyStroke(KeyEvent.VK_E,
                            KeyEvent.SHIFT_MASK
                                    + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                    desktop, getInstance());

            // Pressing Escape while the frame has focus routes to the same command 24 as the first
            // binding.
            getInstance().addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        getViewState().ensureWindow(24);
                    }
                }
            });
        } catch (ApplicationException ex) {
        }
    }

    private static boolean setMacProperties() {
        try {
            boolean retVal = true;

            // The screen menu bar follows isMacintosh, so a debug override to the Windows desktop
            // keeps menus inside the window. These properties are set before startApplication
            // creates the frame.
            System.setProperty("apple.laf.useScreenMenuBar", String.valueOf(isMacintosh));
            System.setProperty("apple.awt.showGrowBox", "true");
            System.setProperty("com.apple.mrj.application.live-resize", "true");
            logger.info("Setting mac specific properties");
            return retVal;
        } catch (ApplicationException ex) {

            return (false);
        }
    }

    private static void initFeatures() throws Throwable {
        try {
            // Order matters here. The window manager, edit actions and view controller must exist
            // before initDesktop builds menus and the toolbar from them. The autosave timer exists
            // only after initAutoSave, so pauseAutoSave, resumeAutoSave and restartAutoSave need
            // this method to have completed.
            windowManager = new AppWindowManager();
            windowManager.initialize();
            editActions = new EditActions();
            viewState = new MainMenuController();

            /* set defaults for the Schedule app */
            initWindow();

            /* establish relationships between components */
            initDesktop();

            initAutoSave();

            initPlaceholder();

            /* set keyboard shortcuts */
            initKeyBindings();

            // Runs only after all UI wiring above has finished.
            ScheduleTasks.runAllUpdates();

            logger.debug("Initializing application features like window manager,"
                    + "main frame window,Auto save feature, font setting etc.");
        } catch (Exception ex) {
            logger.error("Error in initializing SchedulerApp");
            Tracer.trace("Error in initializing SchedulerApp! " + ex.getLocalizedMessage());
            // Rethrown so that getInstance clears the instance and returns null.
            throw ex;
        }
    }

    /**
     * Get the name of the currently opened file.
     */
    public static String getCurrentFileName() {
        return currentFileName;
    }

    /**
     * This listener received and responds to property changes that indicate
     * which AppWindow is current as well as autosave property changes.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {


        String propName = event.getPropertyName();

        // Property names are compared with translated strings. For 130 the window id comes from
        // the new value and for 132 from the old value; both are handed to ensureWindow.
        if (propName.equals(Messages.translate("130"))) {
            Integer windowId = (Integer) event.getNewValue();
            viewState.ensureWindow(windowId.intValue());

        } else if (propName.equals(Messages.translate("152"))) {
            Tracer.trace("SchedulerApp: AutoSave invoked");

        } else if (propName.equals(Messages.translate("132"))) {
            Integer windowId = (Integer) event.getOldValue();
            viewState.ensureWindow(windowId.intValue());
        } else if (propName.equals("FieldChecker:DataModified")) {
            setDocumentModified(true);
        }
    }

    /**
     * Exiting out of the application
     */
    public void exit() {

        try {
            // Window and panel settings are saved before the preference store is written and the
            // JVM exits with status 0.
            saveUserPreferences();
            UserPreferences.save2();

            logger.debug("Closing application");
            System.exit(0);
        } catch (ApplicationException ex) {
        }
    }

    /**
     * Exiting out of the application
     */
    public static void exitApplication() {
        try {
            getInstance().exit();
        } catch (ApplicationException ex) {
        }
    }


    /**
     * Save the user preferences before quitting out of the application
     */
    public static void saveUserPreferences() {
        // Frame bounds are stored only once the desktop reports it is ready; visible panels that
        // implement Lifecycle save their own settings either way.
        if (desktop.isReady()) {
            WindowPropertiesUtil.saveWindowProperties(getInstance(), WINDOW_KEY);
        }

        FrameProxy panels[] = getPanels();

        for (int index = 0; index < panels.length; ++index) {
            if (panels[index].isVisible() && panels[index] instanceof Lifecycle) {
                ((Lifecycle) panels[index]).saveWindowSettings();
            }
        }

        logger.debug("Saving user prefrences");
    }

    /**
     * Load the user preferences saved previously
     */
    private static void loadUserPreferences() {

        try {

            // Default bounds leave a 50 pixel margin on every side. On a 1920 by 1080 screen,
            // insets << 1 is 100, giving x 50, y 50, width 1820 and height 980.
            int insets = 50;

            logger.debug("Loading user prefrences");

            Dimension screenDimensions = Toolkit.getDefaultToolkit().getScreenSize();

            WindowProperties props = new WindowProperties(insets, insets,
                    screenDimensions.width - (insets << 1),
                    screenDimensions.height - (insets << 1));

            // These defaults are passed with WINDOW_KEY to applyWindowProperties.
            WindowPropertiesUtil.applyWindowProperties(getInstance(), WINDOW_KEY, props);
        } catch (ApplicationException ex) {
        }

    }

    /**
     * Event generated when a a panel level is added
     */
    @Override
    public void onLevelAdded(FrameProxy parPanel) {

        try {
            // saving is true only while finishPanel runs for an added level, and isSaving reports
            // that flag.
            saving = true;

            this.finishPanel(parPanel);
            saving = false;
        } catch (ApplicationException ex) {
        }
    }

    /**
     * Event generated when a panel level is removed
     */
    @Override
    public void onLevelRemoved(FrameProxy parPanel) {

        try {
            this.finishPanel(parPanel);
        } catch (ApplicationException ex) {
        }
    }

    private final void finishPanel(FrameProxy parPanel) {
        // Only panels that implement Lifecycle save window settings; other panels are ignored.
        if (parPanel instanceof Lifecycle) {
            ((Lifecycle) parPanel).saveWindowSettings();
        }
    }

    /**
     * Return a handle to one-stop shopping for component handling
     */
    public static ChangeEventNotifier getComponentHelper() {

        // Also created in the constructor; this check ensures callers running before construction
        // do not receive null.
        if (null == componentHelper) {
            componentHelper = new ChangeEventNotifier();
        }

        return componentHelper;
    }

    /**
     * Get the editing options top toolbar
     *
     * @return The editing options top toolbar
     */
    public static SchedulerToolBar getTopPanel() {
        return topPanel;
    }

    /**
     * Return the first registered window component
     */
    @Override
    public Component getComponent() {
        // Returns whatever WindowRegistry finds first for 0.
        return WindowRegistry.findFirst(0);
    }

    public static int getDesktopWidth() {
        try {
            return (desktop.getWidth());
        } catch (ApplicationException ex) {

            return (0);
        }

    }

    public static Point getDesktopLocation() {
        try {
            return (desktop.getLocationOnScreen());
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    public static FrameProxy getActivePanel() {
        try {
            // This and the following desktop wrappers turn an ApplicationException into null,
            // false or 0.
            return (desktop.getCurrentApp());
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    public static FrameProxy[] getPanels() {
        try {
            return (desktop.getApps());
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    /**
     * Return a handle to the newly minted panel
     */
    public static ToolWindow createPanel(
            FrameProxy parInvoker,
            String parSubject,
            boolean parPlacementCode,
            boolean parAnimate,
            boolean parEnabled,
            boolean parSelectState) {
        try {
            // All placement, animation, enabled and selection flags pass through unchanged.
            return (desktop.createFrame(parInvoker, parSubject, parPlacementCode, parAnimate, parEnabled, parSelectState));
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    public static boolean isPanelActive(int parUniqueId) {
        try {
            return (isActivePanel(getPanel(parUniqueId)));
        } catch (ApplicationException ex) {

            return (false);
        }

    }

    public static boolean isActivePanel(FrameProxy parPanel) {
        try {
            FrameProxy current = getDesktop().getCurrentApp();
            // Uses an identity comparison; when no panel is current the result is false, even for
            // a null argument.
            if ((null != current) && (current == parPanel)) {
                return true;
            }
            return false;
        } catch (ApplicationException ex) {

            return (false);
        }

    }

    public static FrameHost getDesktop() {
        return desktop;
    }

    public static void movePanelToFront(FrameProxy parPanel) {

        try {
            windowManager.moveFrameToFront2(parPanel);
        } catch (ApplicationException ex) {
        }
    }

    public static void repaintPanel(int parUniqueId) {
        try {
            windowManager.repaintFrame(parUniqueId);
        } catch (ApplicationException ex) {
        }
    }

    public static void removePanel(int parUniqueId) {
        try {
            windowManager.removeFrame(parUniqueId);
        } catch (ApplicationException ex) {
        }
    }

    public static void showPanel(FrameProxy parPanel, boolean parGhost) {
        try {
            windowManager.showFrame(parPanel, parGhost);
        } catch (ApplicationException ex) {
        }
    }

    public static void showPanelWithOptions(FrameProxy parPanel, boolean parPlacementCode, boolean parAnimate) {
        try {
            windowManager.createFrame2(parPanel, parPlacementCode, parAnimate);
        } catch (ApplicationException ex) {
        }
    }


    /**
     * Nothing special is performed here.
     */

    @Override
    public void setActive(boolean parEnabled) {
    }

    public static void closeAllWindowsQuietly() {
        try {
            viewState.closeAllWindowsQuietly();
        } catch (ApplicationException ex) {
        }
    }

    public static void cascadeWindows() {
        try {
            viewState.cascadeWindows();
        } catch (ApplicationException ex) {
        }
    }

    public static void tileVertically() {
        try {
            viewState.tileVertically();
        } catch (ApplicationException ex) {
        }
    }

    public static void tileHorizontally() {
        try {
            viewState.tileHorizontally();
        } catch (ApplicationException ex) {
        }
    }

    /**
     * Seems like this just shuts down all windows
     */
    public static void closeAllWindows() {
        try {
            viewState.closeAllWindows();
        } catch (ApplicationException ex) {
        }
    }

    public static boolean canFindNext() {

        try {
            // Panel 37 is cast to FindSelectFrame; when it is not open the answer is false.
            FindSelectFrame finder = (FindSelectFrame) getPanel(37);
            if (finder != null) {
                return finder.canFindNext();
            }
            return false;
        } catch (ApplicationException ex) {

            return (false);
        }

    }

    public static boolean canFindPrevious() {
        try {
            FindSelectFrame finder = (FindSelectFrame) getPanel(37);
            if (finder != null) {
                return finder.canFindPrevious();
            }
            return false;
        } catch (ApplicationException ex) {

            return (false);
        }

    }

    /**
     * Reloads the recent schedule list
     */
    public static void reloadRecentSchedules() {
        try {
            documentManager.initRecentSchedules();
        } catch (ApplicationException ex) {
        }
    }

    public static void showPanelAt(FrameProxy parPanel, int parUniqueId, boolean parAnimate) {
        try {
            windowManager.addFrame(parPanel, parUniqueId, parAnimate);
        } catch (ApplicationException ex) {
        }
    }

    public static FrameProxy getPanel(int parUniqueId) {
        try {
            return (windowManager.getFrame(parUniqueId));
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    public static void pauseAutoSave() {

        // Only the outermost pause records whether the timer was running; nested pauses just stop
        // it again and increase the count.
        if (savedTimerRunning == null) {
            savedTimerRunning = autoSaveTimer.isRunning();
        }

        autoSaveTimer.stop();
        pauseCount++;
    }

    public static void resumeAutoSave() {

        try {
            // Resumes with no pause outstanding are ignored. The saved state is consumed only when
            // the count returns to zero. Example: pause while running, pause, resume, resume
            // restarts the timer on the second resume; a timer that was stopped at the first pause
            // stays stopped.
            if (pauseCount > 0) {
                pauseCount--;
                if (pauseCount == 0) {
                    Boolean doRespawn = savedTimerRunning;
                    savedTimerRunning = null;
                    if (Boolean.TRUE.equals(doRespawn)) {
                        restartAutoSave();
                    }
                }
            }

        } catch (ApplicationException ex) {
        }

    }

    public static void restartAutoSave() {

        // Stops first, so a changed interval or an ended session never leaves the old schedule
        // running.
        autoSaveTimer.stop();

        int autoSaveMinutes = AppSettings.getAutoSaveMins();
        // Autosave needs a license, a positive interval from settings and an active modified
        // session.
        boolean doSave = isLicensed() && (autoSaveMinutes > 0) && (sessionStart != 0);

        // During a pause the decision is stored for resumeAutoSave instead of starting the timer.
        if (savedTimerRunning != null) {
            savedTimerRunning = doSave;
        } else if (doSave) {
            // Example: 5 minutes gives 5 * 60000 = 300000 ms as both the first and the repeat
            // delay.
            int millis = autoSaveMinutes * MILLIS_PER_MINUTE;
            autoSaveTimer.setInitialDelay(millis);
            autoSaveTimer.setDelay(millis);
            autoSaveTimer.start();
        }
    }

    private static String getElapsedTime() {

        int millisPerHour = 3600000; // 1000 * 60 * 60 (milli sec/hr)

        // Measured from sessionStart, which handleSessionState sets.
        long elapsedTimeMillis = System.currentTimeMillis() - sessionStart;
        long hours = elapsedTimeMillis / millisPerHour;
        // Minutes are what remains after whole hours. 3900000 ms gives 1 hour with 300000 ms left,
        // which is 5 minutes, producing "1 hour and 5 minutes"; 7200000 ms gives "2 hours".
        long minutes = ((elapsedTimeMillis) - (hours * millisPerHour)) / MILLIS_PER_MINUTE;
        StringBuilder timeElapsed = new StringBuilder();

        if (hours != 0) {
            timeElapsed.append(hours);
            timeElapsed.append(" hour");
            if (hours != 1) {
                timeElapsed.append("s");
            }
        }

        // " and " is added only to join two nonzero parts.
        if ((hours != 0) && (minutes != 0)) {
            timeElapsed.append(" and ");
        }

        if (minutes != 0) {
            timeElapsed.append(minutes);
            timeElapsed.append(" minute");
            if (minutes != 1) {
                timeElapsed.append("s");
            }
        }

        // Under one full minute both parts are zero and the result is the empty string.
        return timeElapsed.toString();
    }

    public static AppWindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * Opens or fronts the window of the given command code, or runs the command.
     */
    public static void ensureWindow(int parCommandCode) {
        try {
            viewState.ensureWindow(parCommandCode);
        } catch (ApplicationException ex) {
        }
    }

    public static int countCategories(boolean parIncludeDefaults) {
        try {
            return (viewState.countCategories(parIncludeDefaults));
        } catch (ApplicationException ex) {

            return (0);
        }

    }

    public static void openPreferences() {
        try {
            viewState.openPreferences();
        } catch (ApplicationException ex) {
        }
    }

    public static void showAbout() {
        try {
            viewState.showAbout();
        } catch (ApplicationException ex) {
        }
    }

    public static void requestExit() {
        try {
            viewState.requestExit();
        } catch (ApplicationException ex) {
        }
    }

    public static RecentSchedules getRecentSchedules() {
        try {
            return (documentManager.getRecentSchedules());
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    public static IconLoaderHolder getResourcePool() {
        // Created on first use and kept for later calls.
        if (null == resourcePool) {
            resourcePool = new IconLoaderHolder();
        }

        return resourcePool;
    }

    public static IconLoader getIconLoader() {
        try {
            return (getResourcePool().getIconLoader());
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    public static EditActions getEditActions() {
        if (editActions == null) {
            editActions = new EditActions();
        }
        return editActions;
    }

    public static ScheduleFileHelper getDocumentManager() {
        if (documentManager == null) {
            documentManager = new ScheduleFileHelper();
        }
        return documentManager;
    }

    /**
     * Provides a handle to the LicenseCheck componext
     */
    public static LicenseCheck getLicenseInfo() {
        if (licenseInfo == null) {
            licenseInfo = new LicenseCheck();
        }
        return licenseInfo;
    }

    private static void openCommandLineFile(String[] parCommands, SchedulerApp parApp) {

        // Only the first argument is used; with no arguments there is nothing to open.
        if (parCommands.length <= 0) {
            return;
        }

        try {

            if (!(parCommands[0] instanceof String)) {
                logger.error("SchedulerApp.main unknown command line args");
                Tracer.trace("SchedulerApp.main unknown command line args:" + parCommands);
            } else {
                String path = parCommands[0];
                // Backslash separators are tried first, and slash only when no backslash is
                // present. For example, "C:\plans\week.sch" splits into "C:\plans" and "week.sch".
                // A path with no separator, or whose only separator is at index 0, is not opened.
                int stripos = path.lastIndexOf('\\');
                if (stripos < 0) {
                    stripos = path.lastIndexOf('/');
                }

                if (stripos > 0) {
                    String filePath = path.substring(0, stripos);
                    String fileName = path.substring(stripos + 1);

                    // AppSettings.isScheduleFile(fileName) supplies the third argument.
                    SchedulerApp.getDocumentManager().openScheduleFile(
                            filePath, fileName,
                            AppSettings.isScheduleFile(fileName));
                }
            }
        } catch (Exception ex) {
            // Errors while opening the file are logged and traced without stopping startup.
            logger.error("Error Parsing File" + parCommands[0] + " " + ex.getMessage());
            Tracer.trace("Error Parsing File:" + parCommands[0] + " " + ex);
        }

    }

    private static boolean initPlatform() {
        //Set up the Look and Feel and environment properties now
        int indexDesktop = 0;
        boolean setup = PlatformUtils.setSystemLookAndFeel(true);
        // isMacintosh starts from platform detection and may be replaced by the debug property
        // below.
        isMacintosh = PlatformUtils.isMac();

        // Allow the desktop to be manually overridden during debug
        final String OS_PROPERTY = "MacintoshDebug_desktop";

        String forceOS = AppSettings.getProperty(OS_PROPERTY, null);
        if (forceOS != null) {
            // Any other value of the property selects the Windows desktop. The Mac system
            // properties below still depend on the real platform, not on this override.
            isMacintosh = forceOS.equalsIgnoreCase("macintosh");
        }

        /* sets mac only properties */
        if (PlatformUtils.isMac()) {
            // On macOS the result of setMacProperties replaces the look-and-feel result.
            setup = setMacProperties();
        }

        return setup;
    }

    /*
     *  Load saved parameters for MMS
     */
    private static boolean loadConfig() {
        try {
            // The document manager is created and recent schedules are loaded before the settings
            // file is read.
            documentManager = getDocumentManager();
            reloadRecentSchedules();

            boolean found = AppSettings.initialize();
            // If the configuration is not found, the process ends with status 0 after logging.
            if (!found) {
                logger.error("Error in loading Config.ini File, closing application");
                AppLogger2.logError("Error in loading Config.ini File.", getAppTitle());
                System.exit(0);
                return found;
            }

            return found;
        } catch (ApplicationException ex) {

            return (false);
        }

    }

    /*
     * Pre-Process any command line arguments then do the initialization stuff
     */
    private static SchedulerApp startApplication(String[] parCommands) {
        SchedulerApp app = null;
        try {

            // The splash screen appears before the frame is built.
            SplashScreen.showSplash();
            logger.debug("Displaying splash screen");

            /* create the Schedule application */
            app = SchedulerApp.getInstance();
            // Stored preferences are loaded and the frame bounds applied after the frame exists.
            UserPreferences.load2();
            loadUserPreferences();
            if (app == null) {
                AppLogger2.logError("ERROR", "APP_NAME");
                return app;
            }

            /* Set main app parent frame of desktop */
            desktop.detachFrame(app);

            /*
             * Show the welcome screen if enabled in the settings
             */
            if (AppSettings.isWelcomeScreenShow()) {
                WelcomeScreen.showSplash();
            }

            // Blocks until the license is confirmed, so a command-line file is opened only in a
            // licensed session.
            checkLicense2();

            openCommandLineFile(parCommands, app);

        } catch (Exception ex) {
            logger.error("Error in initializing application");
            Tracer.trace("Error in initializing application.! ");
            ex.printStackTrace();
            // An exception before licensing ends the application with a dialog; after licensing,
            // startup errors are only logged.
            if (!licensed) {
                logger.error(LICENSE_ERROR_MESSAGE);
                Dialogs.showDialog(LICENSE_ERROR_MESSAGE, "APP_NAME");
                System.exit(0);
            }
        }
        // A null frame ends the process.
        if (app == null) {
            System.exit(0);
            return app;
        }

        return app;
    }

    public static void checkLicense2() {
        SchedulerApp app = getInstance();
        // The factory is given the license configuration file and the frame. The frame is
        // registered as a listener before checkLicense so the state event can reach
        // licenseStateChanged.
        new LicensingConfigurationFactory(LICENSE_CONFIG_FILE, app, true);
        LicensePropertyManager.getInstance().addLicenseStateChangeListener(app);

        try {
            LicensePropertyManager.getInstance().checkLicense();
            LicenseProperties licProps = LicensePropertyManager.getInstance().getLicenseProperties();

            logger.debug("Checking for license");

            // wait until the license state change event arrives
            while (true) {
                // Polls once per second until licenseStateChanged sets licensed. An interruption
                // or any other exception lands in the catch block, which exits unless the flag is
                // already set.
                Thread.sleep(1000);
                if (licensed) {
                    break;
                }
            }
        } catch (Exception e) {
            if (!licensed) {
                logger.error(LICENSE_ERROR_MESSAGE);
                Dialogs.showDialog(LICENSE_ERROR_MESSAGE, "APP_NAME");
                System.exit(0);
            }
        }

    }

    public static boolean isSaving() {
        return saving;
    }

    /**
     * Record the license status to support the state change event arrives.
     *
     * @param event The change event
     */
    public void licenseStateChanged(EPLicenseStateChangeEvent event) {

        LicenseProperties licProps = LicensePropertyManager.getInstance().getLicenseProperties();
        // Replaces licenseInfo, which isLicensed, and therefore restartAutoSave, consults.
        licenseInfo = new LicenseCheck(event, licProps);

        // Shut down when the license is not valid.
        if (!event.isLicensed()) {
            // An unlicensed event shows the message and exits before the flag is ever set.
            Dialogs.showDialog(LICENSE_ERROR_MESSAGE, "APP_NAME");
            System.exit(0);
        }

        licensed = true;
        ScheduleTasks.refreshSchedule();

        // restartAutoSave is queued on the event dispatch thread because it drives a Swing timer.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                restartAutoSave();
            }
        });

    }

    /**
     * Checks if the user has a valid license to run this application and
     * returns true if that's the case.
     *
     * @return false if an exception occurs.
     */
    public static boolean isLicensed() {
        try {
            // Before any license event arrives, licenseInfo is the default LicenseCheck created at
            // declaration.
            return (licenseInfo.isActive());
        } catch (ApplicationException ex) {

            return (false);
        }

    }

    /**
     * Utility method to get the license file path.
     *
     * @return The path and filename to the license file
     */
    public static String getLicenseFilePath() {

        try {
            // Joins the working directory with licenseLabel; an ApplicationException yields null.
            return (PathHelper.joinNames(System.getProperty("user.dir"), licenseLabel));
        } catch (ApplicationException ex) {
            return null;
        }
    }

    /**
     * Return the Application name
     *
     * @return The Application name
     */
    public static String getAppTitle() {

        try {
            return Messages.translate("107");
        } catch (ApplicationException ex) {

            return (null);
        }

    }

    private static void copyTemplates() {
        try {
            // Only the Templates folder in the user's home is checked. When it is missing, both
            // Examples and Templates are copied from the MMData folder under the working
            // directory.
            String filename = System.getProperty("user.home") + "/MMData/MM Scheduling/Templates";

            if (new File(filename).exists()) {
                logger.info("Templates are there already.");

            } else {
                logger.info("MMS Templates are missing, copying the templates");
                String userDir = System.getProperty("user.dir");
                copyDirectory(Paths.get(userDir + "/MMData/MM Scheduling/Examples/"), Paths.get(System.getProperty("user.home") + "/MMData/MM Scheduling/Examples"));
                copyDirectory(Paths.get(userDir + "/MMData/MM Scheduling/Templates"), Paths.get(System.getProperty("user.home") + "/MMData/MM Scheduling/Templates"));
            }
        } catch (ApplicationException ex) {
        }


    }

    private static void copyDirectory(Path source, Path target) {
        try {
            // DirectoryCopier is visited for each entry under source. An IOException is logged at
            // debug level and the copy stops without the error reaching the caller.
            Files.walkFileTree(source, new DirectoryCopier(source, target));
        } catch (IOException ex) {
            logger.debug("Could not copy MMB templates to user's home directory. Exception Thrown is : ", ex);
        }
    }

    /**
     * This is the main entry point for this application.
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {

        String OS;
        // A second launch exits here; acquireInstance receives the command-line arguments.
        if (!SingleInstanceManager.acquireInstance(args)) {
            System.exit(0);
        }

        OS = System.getProperty("os.version");

        // os.version values starting with 10.11 or 10.12 get an error dialog and exit; the same
        // property is tested on every platform.
        if (OS.startsWith("10.11") || OS.startsWith("10.12")) {
            JOptionPane.showMessageDialog(null, "MMScheduling requires: "
                            + "\nMac OS X 10.13 or greater "
                            + "\nThe Application will now quit",
                    "The Application Cannot Be Run on this System",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }


        // Order matters: templates, then configuration, then platform setup, then
        // startApplication. initPlatform must set isMacintosh before startApplication constructs
        // the frame.
        copyTemplates();

        loadConfig();
        logger.info("Application is starting");
        if (!initPlatform()) {
            System.exit(0);
        }
        startApplication(args);
    }


    public static MainMenuController getViewState() {
        return viewState;
    }

    public static String getElapsedText() {
        return getElapsedTime();
    }

    /**
     * MMS logger for writing execution trace
     */
    public static LogService.Log getLogger() {
        return logger;
    }


    /**
     * Returns the document manager.
     */
    public static ScheduleFileHelper getDocumentHandler() {
        // Unlike getDocumentManager, this never creates a manager, so it returns null before
        // loadConfig has run.
        return documentManager;
    }

}
