/*
 * Drives the scheduler's main window inside a single JVM. start builds the window once on the
 * event thread, and the tests then check its menus, a refused licence, autosave held back while
 * unlicensed, and File > Exit. ExitTrap, a SecurityManager, turns System.exit into an ExitAttempt
 * that carries the status. Where the runtime will not install one, the licence test skips its exit
 * checks and the exit test is skipped entirely. A Swing timer records and disposes modal dialogs
 * so that calls which show one can return. All tests share the single app and SchedulerApp's
 * static state.
 */
package com.ixsanor.scheduler.sched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bradania.licensing.LicensePropertyManager;
import com.bradania.licensing.event.EPLicenseStateChangeEvent;

import unnamed.AppSettings;
import unnamed.ModificationState;
import unnamed.PlatformUtils;
import unnamed.UserPreferences;

/**
 * The start as SchedulerApp.main runs it up to the licence check, the licence refusal, and autosave
 * that only runs while licensed.
 */
public class SchedulerAppTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /**
     * The one window built in start, shared by every test.
     */
    private static SchedulerApp app;

    /** What main does before checkLicense2: settings, look and feel, the frame, shown. */
    @BeforeClass
    public static void start() throws Exception {
        // user.home points at the temporary folder before anything loads, so settings files are
        // read and written there; the exit test looks for them under this root.
        System.setProperty("user.home", home.getRoot().getAbsolutePath());
        // All the start steps run as a single event-thread task. AppSettings.initialize must
        // return true, or start fails and no test runs.
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager();
            SchedulerApp.reloadRecentSchedules();
            assertTrue(AppSettings.initialize());
            PlatformUtils.setSystemLookAndFeel(true);
            app = SchedulerApp.getInstance();
            UserPreferences.load2();
            SchedulerApp.getDesktop().detachFrame(app);
        });
    }

    @Test(timeout = 60000)
    public void startOpensTheMainWindowWithMenusAndToolbar() {
        assertNotNull(app);
        assertTrue(app.isShowing());
        JMenuBar bar = app.getJMenuBar();
        assertNotNull(bar);
        List<String> menus = new ArrayList<>();
        // JMenuBar.getMenu returns null for a bar component that is not a JMenu, hence the null
        // check.
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            if (menu != null) {
                menus.add(menu.getText());
            }
        }
        // Menu texts are compared exactly as they are set: the edit menu shows its key MENU_EDIT,
        // and the other menu shows the plain word Window.
        assertTrue(menus.toString(), menus.contains("MENU_EDIT"));
        assertTrue(menus.toString(), menus.contains("Window"));
        assertTrue(bar.getMenu(0).getItemCount() > 0);
        assertNotNull(SchedulerApp.getTopPanel());
        assertSame(app.getContentPane(), SchedulerApp.getTopPanel().getParent());
        assertTrue(SchedulerApp.getTopPanel().isShowing());
    }

    /**
     * The stand-in refuses; the refusal reaches licenseStateChanged, which says so and ends the
     * program. The exit is caught here so the test JVM lives on.
     */
    @Test(timeout = 60000)
    public void licenceRefusalIsShownAndEndsTheProgram() throws Exception {
        List<EPLicenseStateChangeEvent> events = new ArrayList<>();
        // events records every licence state change, so the count and the state can be checked
        // after checkLicense.
        LicensePropertyManager.getInstance().addLicenseStateChangeListener(events::add);
        SecurityManager old = System.getSecurityManager();
        boolean trapped;
        try {
            // On runtimes that forbid setting a SecurityManager this throws
            // UnsupportedOperationException. trapped is then false, and only the event and
            // licence-flag checks run.
            System.setSecurityManager(new ExitTrap());
            trapped = true;
        } catch (UnsupportedOperationException noSecurityManager) {
            trapped = false;
        }
        List<String> messages = new ArrayList<>();
        Timer closer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                // Only modal dialogs are handled. The message of every JOptionPane found anywhere
                // in the dialog's tree is recorded before the dialog is disposed.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    for (JOptionPane pane : optionPanes(w)) {
                        messages.add(String.valueOf(pane.getMessage()));
                    }
                    w.dispose();
                }
            }
        });
        closer.start();
        Integer exitStatus = null;
        try {
            if (trapped) {
                // The app is registered only when exits are trapped, because its listener ends the
                // program; untrapped, it would stop the test JVM.
                LicensePropertyManager.getInstance().addLicenseStateChangeListener(app);
            }
            LicensePropertyManager.getInstance().checkLicense();
        } catch (ExitAttempt exit) {
            // ExitAttempt is thrown inside System.exit and reaches this catch through
            // checkLicense.
            exitStatus = exit.status;
        } finally {
            closer.stop();
            // The previous manager is restored only when ExitTrap was actually installed.
            if (trapped) {
                System.setSecurityManager(old);
            }
        }
        assertEquals(1, events.size());
        assertFalse(events.get(0).isLicensed());
        assertFalse(SchedulerApp.isLicensed());
        if (trapped) {
            // 0 is the status the listener's exit reports here.
            assertEquals(Integer.valueOf(0), exitStatus);
            assertTrue(messages.toString(), messages.toString().contains("not licensed"));
        }
    }

    @Test(timeout = 60000)
    public void autosaveDoesNotRunWhileUnlicensed() throws Exception {
        // With a one-minute interval and a modified session, restartAutoSave must leave a timer in
        // place, and the assertions then require it to be created but not running.
        AppSettings.setAutoSaveMins(1);
        // autoSaveTimer is private and static, so it is opened by reflection and read with
        // get(null).
        Field timerField = SchedulerApp.class.getDeclaredField("autoSaveTimer");
        timerField.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.handleSessionState(ModificationState.MODIFIED);
            SchedulerApp.restartAutoSave();
        });
        Timer timer = (Timer) timerField.get(null);
        assertNotNull(timer);
        assertFalse(SchedulerApp.isLicensed());
        assertFalse(timer.isRunning());
        // The session is set back to unmodified, so tests that run later do not start from a
        // modified state.
        SwingUtilities.invokeAndWait(() -> SchedulerApp.handleSessionState(ModificationState.UNMODIFIED));
    }

    /**
     * File > Exit with a modified schedule: unlicensed, closeSchedule closes without the save
     * prompt, the settings are written and the program ends with status 0 (trapped here).
     */
    @Test(timeout = 60000)
    public void exitClosesTheModifiedScheduleAndEndsTheProgram() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            SchedulerApp.getDocumentManager().getSchedule().setDocumentModified(true);
            SchedulerApp.handleSessionState(ModificationState.MODIFIED);
        });
        java.io.File settings = new java.io.File(home.getRoot(), "MMData/MM Scheduling/Config.ini");
        java.io.File windows = new java.io.File(home.getRoot(), "MMData/MM Scheduling/UserPreferencesMMS.ini");
        // Both settings files are deleted first, so their existence afterwards proves that the
        // exit wrote them.
        settings.delete();
        windows.delete();
        SecurityManager old = System.getSecurityManager();
        try {
            System.setSecurityManager(new ExitTrap());
        } catch (UnsupportedOperationException noSecurityManager) {
            // assumeNoException marks the test as skipped, not failed, when no SecurityManager can
            // be installed.
            org.junit.Assume.assumeNoException(noSecurityManager);
        }
        List<String> dialogs = new ArrayList<>();
        Timer closer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    dialogs.add(((JDialog) w).getTitle());
                    w.dispose();
                }
            }
        });
        closer.start();
        Integer exitStatus = null;
        try {
            // The exit path runs on the event thread, so the ExitAttempt it throws there comes
            // back wrapped in the InvocationTargetException of invokeAndWait.
            SwingUtilities.invokeAndWait(() -> SchedulerApp.getViewState().ensureWindow(20));
        } catch (java.lang.reflect.InvocationTargetException exit) {
            // The cause is cast directly, so any other exception from the exit path fails the test
            // with a ClassCastException.
            exitStatus = ((ExitAttempt) exit.getCause()).status;
        } finally {
            closer.stop();
            System.setSecurityManager(old);
        }
        assertEquals(Integer.valueOf(0), exitStatus);
        // The list stays empty only if no modal dialog of any kind appeared, not just the save
        // prompt.
        assertTrue(dialogs.toString(), dialogs.isEmpty());
        assertFalse(SchedulerApp.getDocumentManager().hasSchedule());
        assertTrue(settings.isFile());
        assertTrue(windows.isFile());
    }

    /**
     * Searches the component tree depth first, collecting JOptionPanes without looking inside
     * them.
     */
    private static List<JOptionPane> optionPanes(java.awt.Container c) {
        List<JOptionPane> found = new ArrayList<>();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                found.add((JOptionPane) child);
            } else if (child instanceof java.awt.Container) {
                found.addAll(optionPanes((java.awt.Container) child));
            }
        }
        return found;
    }

    /**
     * Extends SecurityException, the type checkExit may throw, so it leaves System.exit unchecked
     * and carries the requested status.
     */
    private static final class ExitAttempt extends SecurityException {
        final int status;

        ExitAttempt(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    @SuppressWarnings("removal")
    private static final class ExitTrap extends SecurityManager {
        /**
         * Every permission is granted, so installing this manager changes nothing except exits.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Every exit status is stopped, 0 included, and reported through the thrown
            // ExitAttempt.
            throw new ExitAttempt(status);
        }
    }
}
