/*
 * Handles the File menu actions for one open schedule document: new, open (from a chooser, the
 * recent list or a path), save, save as, revert and close. Each instance holds the current
 * AppSession, a FileLocker and the recent-file list, while the auto-save and import/export flags
 * are static and shared. Opening asks determineFileType for the file kind, loads, converts or
 * builds from a template, checks licence limits, and then either adopts the new session or
 * restores the previous one. Closing runs closeSchedule, then saveBeforeClose (prompt and
 * saveUntilDone), then closeFile. Saving returns null on success, a sentinel on No or Cancel, or
 * an error text.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Cursor;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class is responsible for the actions initiated from the main "File" menu.
 *
 */

public class ScheduleFileHelper implements CodeConstants {
    /**
     * Filled by the static block; stays null if that lookup throws ExceptionGuardA.
     */
    private static LogService.Log logger;

    /**
     * File kinds returned by determineFileType; openScheduleFile switches on them and sends
     * TYPE_UNKNOWN (0) to its failure branch.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_SCHEDULE = 1;
    public static final int TYPE_TEMPLATE = 2;
    public static final int TYPE_LEGACY_SCHEDULE = 3;

    /**
     * The single open document, where null means nothing is open. openScheduleFile nulls it while
     * reading and puts back the previous session on any failure.
     */
    private AppSession currentSchedule = null;
    /**
     * Lock on the open file. closeFile and each save release it; a plain open re-takes it with
     * lockFile, and a save with openChannel.
     */
    private FileLocker fileLock = new FileLocker();
    private RecentSchedules recentSchedules = null;
    private File directory = null;
    /**
     * Public static flags, so every instance and any outside code see one shared state; the setter
     * pairs below are the only writers in this class.
     */
    public static boolean autoSaveSuppressed = false;
    public static boolean importInProgress = false;
    public static boolean exportInProgress = false;
    /**
     * Sentinels from saveSchedule and saveScheduleAs: RESPONSE_NO when overwrite is declined and
     * RESPONSE_CANCEL to stop the save loop. Null means success, and any other string is an error
     * message.
     */
    private static final String RESPONSE_NO = "_NO_";
    private static final String RESPONSE_CANCEL = "_CANCEL_";
    private static final String HELPER_NAME = "SchedulerFileHelper";

    static {
        // A failed logger lookup is swallowed so that loading the class still reaches the category
        // setup below.
        try {
            logger = LogService.getInstance().getLogger(ScheduleFileHelper.class);
        } catch (final ExceptionGuardA e) {}
        // The default category names must be known before ensureDefaultCategories runs on a
        // new or opened schedule.
        CategoryRegistry.initDefaultNames();
    }

/**
 * Returns true if a schedule document is open (to edit).
 * @return boolean
 */
    public boolean hasSchedule()
    {
        return currentSchedule != null;
    }
/**
 * Returns the open schedule document to edit.
 * @return AppSession
 */
    public AppSession getSchedule()
    {
        return currentSchedule;
    }
/**
 * Returns the list of most recently opened schedule files.
 * @return RecentSchedules
 */
    public RecentSchedules getRecentSchedules()
    {
        // Null only if initRecentSchedules has not run or failed; the null is still returned after
        // the trace.
        if (recentSchedules == null) {
            Tracer.trace("Error : SchedulesRecento object is null!");
        }
        return recentSchedules;
    }
/**
 * @return java.io.File
 */
    public File getDirectory() {
        // Lazily defaults to the report directory from AppSettings; setDirectory replaces it and
        // stores the new path back.
        if (directory == null) {
            directory = new File(AppSettings.getReportDir());
        }

        return directory;
    }
/**
 * Creates the list of recently opened schedules.
 */
    public void initRecentSchedules()
    {
        try {
            // On ExceptionGuardA the list stays null, so callers that use recentSchedules directly
            // must cope with that.
            recentSchedules = new RecentSchedules();
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
/**
 * Recreates report design objects, stripboard design objects, and category objects
 */
    public void refreshSchedule()
    {
        // Does nothing when no document is open.
        if (hasSchedule()) {
            currentSchedule.createStripDesigns();
            currentSchedule.createReportDesign();
            currentSchedule.createCategories();
        }
    }
/**
 * @return Scheduler
 */
    public SchedulerApp getSchedulerApp()
    {
        return SchedulerApp.getInstance();
    }
/**
* @return integer.
* @param dir java.lang.String
* @param fleName java.lang.String
* @exception SeverityException
*/
    public int determineFileType(final String dir, final String fleName) throws SeverityException
    {
        try {
            // A null signature is treated as the old format. ImportManager.importFile must then
            // return true for the file to count as legacy; otherwise it falls through to
            // TYPE_UNKNOWN. Any signature other than the two known strings is also unknown.
            final String signature = SectionIo.readSignature(dir, fleName);
            if (null == signature) { // old schedule format
                final ImportManager importer = new ImportManager();
                if (importer.importFile(dir, fleName)) {
                    return TYPE_LEGACY_SCHEDULE;
                }
            } else if (signature.equals("EPS Schedule File")) {
                return TYPE_SCHEDULE;
            } else if (signature.equals("EPS Schedule Template")) {
                return TYPE_TEMPLATE;
            }
        } catch (final SeverityException e) {
            // SeverityException goes up to openScheduleFile, which shows its message. Any other
            // Throwable is only logged and becomes TYPE_UNKNOWN.
            throw e; // rethrow unchanged
        } catch (final Throwable t) {
            logger.error("Caught exception while determining file type");
            Tracer.traceError("Caught exception while determining file type.", HELPER_NAME,
                                   "determineFileType", t);
        }

        return TYPE_UNKNOWN;
    }
/**
* Creates a new schedule document to edit.
 */
    public void newSchedule()
    {
        // Create a new schedule document and close all previously opened schedule files as a result
        try {
            // refresh=false and tryToSave=true: the user is asked to save changes to the open
            // schedule before it is replaced.
            createNewSchedule(false, true);  // false don't refresh
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
/**
* create new schedule.
 */
    public void createNewSchedule(final boolean refresh, final boolean tryToSave)
    {
        try {
            // The new document gets a generated name and the current open folder. The folder is
            // cleared again after initialize, so the first save is routed to Save As.
            final String scheduleName = AppSettings.nextExportFileName();
            final String scheduleDir = AppSettings.getOpenDir();
            boolean tryToClose = true;

            // Close the previously opened schedule
            if (closeSchedule(refresh, tryToSave, true, tryToClose) == JOptionPane.CANCEL_OPTION) {
                // Cancel at the save prompt leaves the open schedule and its lock untouched.
                return;
            }

            if (null != currentSchedule) {
                currentSchedule.resetModels();
            }

            // create a new empty schedule document
            currentSchedule = new AppSession(scheduleDir, scheduleName);
            // Clearing the directory makes saveSchedule return the "159" message, and
            // saveUntilDone then falls through to saveScheduleAs to pick a location.
            currentSchedule.initialize(); // add initial items
            currentSchedule.setScheduleDir((String) null);

            currentSchedule.getCategories().ensureDefaultCategories();
            // As for a schedule file without the property, estimates use the colon separator.
            currentSchedule.getScheduleProp().setEstimateTimeFormat(SchedulePropertiesPanel.colonSeparator);
            // A fresh document starts unmodified. The window title shows the generated name with
            // no directory.
            SchedulerApp.setDocumentModified(false);
            SchedulerApp.updateWindowTitle(null, scheduleName);
            ScheduleTasks.runAllUpdates();
            // Cleared here as closeFile also does, so each document change starts with an empty
            // application clipboard.
            ApplicationClipboard.getInstance().reset();
            logger.info("New schedule opened");
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
/**
* Close schedule.
 */
    public int tryCloseSchedule()
    {
        try {
            // No refresh; prompt to save; save on Yes; then close. If ExceptionGuardA is thrown,
            // YES_OPTION is reported as though the close went ahead.
            return closeSchedule(false, true, true, true); // do not refresh schedule
        } catch (final ExceptionGuardA e) {
            return JOptionPane.YES_OPTION;
        }
    }
/**
* Close schedule.
 */
    public int closeSchedule(boolean refresh, boolean tryToSave, boolean close, boolean tryToClose)
    {
        // Other windows close before any prompt, so the save dialog is the only one showing.
        SchedulerApp.closeAllWindowsQuietly();

        // When unlicensed, every prompt is switched off and the modified flag is cleared.
        // saveBeforeClose then returns YES_OPTION without asking or saving, and the document is
        // always dropped.
        if (!SchedulerApp.isLicensed()) { // close without asking if unlicensed
            refresh = false;  // do not refresh schedule
            tryToSave = false; // do not bug user asking to save changes
            close = false; // do not bug user asking to name and save file
            tryToClose = true;  // definitely close without asking
            SchedulerApp.setDocumentModified(false);
        }

        // The result is YES, NO or CANCEL. Only when tryToClose is true and the answer is not
        // Cancel are currentSchedule nulled and the file released. With tryToClose false
        // (openRecentSchedule) the caller replaces the document itself.
        final int result = saveBeforeClose(tryToSave, close);
        if (tryToClose && result != JOptionPane.CANCEL_OPTION) {
            currentSchedule = null;
            closeFile(refresh);
        }

        logger.debug("Closing schedule");
        return result;
    }
/**
* Prompt to save schedule changes prior to closing the file.
 */
    private final int saveBeforeClose(final boolean tryToSave, final boolean close)
    {
        // Without a prompt the result is YES. With a prompt it starts as NO, so a document that
        // needs no save (unmodified and present on disk) passes as "No" and nothing is written.
        int result = JOptionPane.YES_OPTION;
        if (tryToSave) {
            result = JOptionPane.NO_OPTION;
        }

        SchedulerApp.saveUserPreferences();

        // With no document, only the lock is released and the starting result is returned.
        if (currentSchedule == null) {
            fileLock.unlockFile();
            return result;
        }

        // Auto-save is paused during the prompt and the save, and the finally block resumes it
        // even on the early CANCEL returns.
        SchedulerApp.pauseAutoSave();
        try {
            // A document whose directory and name do not join to an existing file counts as new.
            // It gets the SAVE_NEW_SCHED prompt even when unmodified.
            final boolean newSchedule = !scheduleFileExists();
            if (tryToSave && (currentSchedule.isDocumentModified() || newSchedule)) {
                result =
                    Dialogs.showQuestion(newSchedule ? "SAVE_NEW_SCHED" : "129", "78",
                                                Messages.packArgs1(currentSchedule.getScheduleName()));
            }

            // Any answer other than Yes or No is reported as CANCEL_OPTION.
            if (result != JOptionPane.NO_OPTION && result != JOptionPane.YES_OPTION) {
                return JOptionPane.CANCEL_OPTION;
            }

            // Saves only on Yes when close is set. saveUntilDone returns null on success; a
            // non-empty return such as RESPONSE_CANCEL turns the whole close into a cancel.
            if (close && result == JOptionPane.YES_OPTION) {
                SchedulerApp.saveUserPreferences();
                checkPendingChanges();
                if (!PathHelper.isEmpty(saveUntilDone())) {
                    return JOptionPane.CANCEL_OPTION;
                }
            }
        } finally {
            SchedulerApp.resumeAutoSave();
        }

        logger.info("Saving data before closing application or file");
        return result;
    }
/**
* Prompt user if export helper has pending notice to display.
 */
    public static void checkPendingChanges()
    {
        // A non-zero export message setting means a notice is pending, and it is shown before the
        // save.
        if (AppSettings.getExportMessage() != 0) {
            final ExportMessageDialog exportNotice = new ExportMessageDialog();
            exportNotice.showExportNotice();
        }
    }
/**
* Initializes the UI before we begin.
 */
    public void initializeUi()
    {
        try {
            // The change is fired before the undo history is cleared, so the undo history starts
            // empty for the session that follows.
            SchedulerApp.getComponentHelper().fireChange(EventTarget.class, 1,
                                                        new EventRelay());

            UndoManager.clear();
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
/**
* Release the schedule file and reset the main window.
 */
    private final void closeFile(final boolean refresh)
    {
        // The wait cursor covers the refresh, unlock and updates; the default cursor comes back
        // near the end.
        getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (refresh) {
            // Designs and categories are rebuilt only on request, and only while a document is
            // still set. closeSchedule nulls it first, so from there this step has nothing to do.
            refreshSchedule();
        }

        fileLock.unlockFile();
        SchedulerApp.updateWindowTitle(null, null);

        ScheduleTasks.runAllUpdates();

        // Puts the session state back to NONE after the window title and the task updates have
        // been reset.
        SchedulerApp.handleSessionState(ModificationState.NONE);
        getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        ApplicationClipboard.getInstance().reset();
        logger.info("Schedule closed");
    }
/**
* open a schedule, or a template as a new schedule, chosen in a FileChooserWrapper.
* @param boolean
 */
    public void openScheduleFromDialog(final boolean template)
    {
        FileChooserWrapper chooser;
        // Stays "" until a file is chosen, so an error before that point is logged with an empty
        // name. The save prompt below may save the open document but leaves it as currentSchedule.
        String fleName = "";

        // Prompt to save the open schedule before the file chooser is opened
        if (saveBeforeClose(true, true) == JOptionPane.CANCEL_OPTION) {
            return; // User has cancelled closing file
        }

        // Templates start in the template folder and schedules in the last open folder.
        final String initialDirectory = (template) ? AppSettings.getTemplateDir() : AppSettings.getOpenDir();

        try {
            chooser = new FileChooserWrapper(initialDirectory);
            chooser.setMultiSelectionEnabled(false);

            // Don't allow directory selection
            chooser.setSelectionMode(JFileChooser.FILES_ONLY);

            ExtensionFileFilter filter;

            // Template mode accepts mst, mmst and epst; schedule mode accepts msd, mmsd, epsd and
            // mms. The filter is both added and selected.
            if (template) {
                chooser.setDialogTitle(Messages.translate("DIALOG_TITLE_NEW_TEMPLATE_SCHED"));
                filter =
                    new ExtensionFileFilter(new String[] {"mst", "mmst", "epst"},
                                        Messages.translateWithArgs("156", Messages.packArgs1("*.mst,*.mmst,*.epst")));
            } else {
                chooser.setDialogTitle(Messages.translate("DIALOG_TITLE_NEW_SCHED"));
                filter =
                    new ExtensionFileFilter(new String[] {"msd", "mmsd", "epsd", "mms"},
                                        Messages.translateWithArgs("155", Messages.packArgs1("*.msd,*.mmsd,*.epsd,*.mms")));
            }
            chooser.addChoosableFilter(filter);
            chooser.setFileFilter(filter);

            // Any result other than approve returns with nothing changed.
            if (chooser.showOpenDialog(getSchedulerApp()) != JFileChooser.APPROVE_OPTION) {
                return; // cancel
            }

            final File selectedFile = chooser.getSelectedFile();
            // The "?" placeholders appear only in the error message for when no file comes back.
            final String selectedName = null == selectedFile ? "?" : selectedFile.getName();
            final String fldr = null == selectedFile ? "?" : selectedFile.getParentFile().getPath();
            chooser.setVisible(false);

            // Only an existing regular file is opened. The template flag is passed on so
            // openScheduleFile can reject a file of the wrong kind.
            if (selectedFile != null && selectedFile.isFile()) {
                logger.info("Opening schedule from template");
                SchedulerApp.closeAllWindowsQuietly();
                fleName = selectedName;
                openScheduleFile(fldr, fleName, template);
            } else {
                AppLogger2.logError("61", "142",
                                        Messages.packArgs2(selectedName, fldr));
            }
        } catch (final Throwable t) {
            // Any Throwable from the chooser or from opening is logged here rather than thrown.
            AppLogger2.logError("140", "142",
                                    Messages.packArgs2(fleName, "Unexpected error occurred."), t);
        }
    }
/**
* open Recent Schedule.
* @param int
 */
    public void openRecentSchedule(final int index)
    {
        // Out-of-range handling belongs to RecentSchedules; a null entry simply returns.
        final ScheduleLocation schedule = recentSchedules.getSchedule(index);
        if (schedule == null) {
            return;
        }

        // Choosing the file that is already open and saved does nothing. The name and the
        // directory must both match, and the open document must have a directory.
        if (hasSchedule() && !PathHelper.isEmpty(schedule.getDirectory())) {
            if (null != currentSchedule.getScheduleDir()
                && (schedule.getName().equals(currentSchedule.getScheduleName())
                    && schedule.getDirectory().equals(currentSchedule.getScheduleDir()))) {
                return;
            }
        }
        // A missing folder or file drops the stale entry from the list and reports the path.
        if (!new File(schedule.getDirectory()).exists()) {
            recentSchedules.removeAt(index);
            AppLogger2.logError("141", "142",
                                    Messages.packArgs1(schedule.getDirectory()));
            return;
        }

        final String scheduleFile = PathHelper.joinPath(schedule.getDirectory(), schedule.getName());

        if (!new File(scheduleFile).exists()) {
            recentSchedules.removeAt(index);
            AppLogger2.logError("143", "142",
                                    Messages.packArgs1(scheduleFile));
            return;
        }

        // tryToClose is false: the user is prompted and may save, but currentSchedule stays so
        // that openScheduleFile can restore it if the new file fails to load.
        final boolean refresh = false, tryToSave = true, close = true, tryToClose = false;
        if (closeSchedule(refresh, tryToSave, close, tryToClose) == JOptionPane.CANCEL_OPTION) {
            return; // User has cancelled closing file
        }

        // Moved to the front before opening. For a plain schedule, openScheduleFile also adds a
        // recent entry itself.
        recentSchedules.moveToFront(index);
        openScheduleFile(schedule.getDirectory(), schedule.getName(), false);
        logger.info("Opening recent schedule");
    }
/**
* open schedule file.
* @param String
* @param String
* @param boolean
 */
    public void openScheduleFile(final String dir, String schedName, final boolean template)
    {
        // An empty directory is treated as a cancelled choice, and nothing changes.
        if (PathHelper.isEmpty(dir)) {
            return; // cancelled
        }

        // Updates are suspended for the whole load. The resume further down runs on every path,
        // because the try catches any Throwable.
        SchedulerApp.getComponentHelper().suspend();

        // Kept so that a type mismatch, a load failure, a licence rejection or an exception can
        // put the old document back.
        final AppSession prevSchedule = currentSchedule;

        try {
            getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Clear the current schedule while the file is read
            currentSchedule = null;

            // open the schedule file and read it into memory
            boolean failed = false;
            boolean isTemplate = false;
            boolean modification = false;
            boolean renameAs = false;
            // Default message for TYPE_UNKNOWN; the mismatch branches replace it.
            String msgId = "OPEN_FILE_TYPE_MISMATCH";
            final int type = determineFileType(dir, schedName);
            switch (type) {
                case TYPE_SCHEDULE:
                    if (!template) {
                        // The new session becomes currentSchedule first because loadSchedule
                        // passes currentSchedule to ScheduleFileIO; its return value then replaces
                        // it.
                        currentSchedule = new AppSession(dir, schedName);
                        currentSchedule = loadSchedule(dir, schedName, template);
                        // A current-format file with an epsd or mmsd extension is renamed to .msd
                        // and marked modified, so that saving writes it in the new format.
                        if (hasLegacyExtension(schedName)) {
                            schedName = DisplayUtils.getPackagePrefix(schedName) + "." + "msd";
                            renameAs = true;
                            modification = true;
                        }
                    } else {
                        failed = true;
                        msgId = "OPEN_TEMPL_TYPE_MISMATCH";
                    }
                    break;
                case TYPE_TEMPLATE:
                    if (template) {
                        currentSchedule = new AppSession(dir, schedName);
                        currentSchedule = loadSchedule(dir, schedName, template);
                        isTemplate = true;
                    } else {
                        failed = true;
                        msgId = "OPEN_SCHED_TYPE_MISMATCH";
                    }
                    break;
                // Legacy files are converted whatever the template flag says. The original path is
                // added to the recent list before the name changes to .msd.
                case TYPE_LEGACY_SCHEDULE:
                    currentSchedule = new AppSession(dir, schedName);
                    currentSchedule = convertLegacySchedule(dir, schedName);
                    addRecentEntry(dir, schedName);
                    schedName = DisplayUtils.getPackagePrefix(schedName) + "." + "msd";
                    renameAs = true;
                    modification = true;
                    break;
                default:
                    failed = true;
                    break;
            }

            // Licence limits: the trial count caps stripboards and the default count caps day
            // breaks. For example, with a trial count of 2, a file with 3 stripboards is rejected
            // and the previous document restored.
            final LicenseCheck lic = SchedulerApp.getLicenseInfo();

            // A null from loadSchedule or convertLegacySchedule also counts as failure.
            if (failed || null == currentSchedule) {
                getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                AppLogger2.logError(msgId, "79",
                                        Messages.packArgs1(PathHelper.joinPath(dir, schedName)));

                currentSchedule = prevSchedule;
            } else if (currentSchedule.getStripBoards().size() > lic.getTrialCount()) {
                AppLogger2.logError("More than " + lic.getTrialCount() + " stripboards are not allowed",
                                        lic.getFeatureName());
                currentSchedule = prevSchedule;
            } else if (getDayBreakCount() > lic.getDefaultCount()) {
                AppLogger2.logError("More than " + lic.getDefaultCount() + " day breaks are not allowed",
                                        lic.getFeatureName());
                currentSchedule = prevSchedule;
            } else {
                // Set schedule file path information into the new document
                currentSchedule.setScheduleDir(dir);

                if (isTemplate) {
                    // A template opens under a fresh generated name rather than the template's own
                    // name.
                    schedName = AppSettings.nextExportFileName();
                }

                if (isTemplate || modification || renameAs) {
                    currentSchedule.setScheduleName(schedName);
                }

                // Save the current directory where selected by the user
                if (template) {
                    AppSettings.setTemplateDir(dir);
                } else {
                    AppSettings.setOpenDir(dir);
                }

                if (isTemplate || modification || renameAs) {
                    currentSchedule.setScheduleDir((String) null); // detach
                }

                // Create the category tree to reflect the item changes
                currentSchedule.getCategories().ensureDefaultCategories();
                // Categories are made complete and renumbered before the document is shown.
                currentSchedule.getCategories().sortAndRenumber();

                // Update recently opened schedules if the open file was not a schedule template
                if (!template) {
                    // Only a schedule opened unchanged enters the recent list here; conversions
                    // added their original path earlier.
                    if (!isTemplate && !modification && !renameAs) {
                        addRecentEntry(dir, schedName);
                    }
                } else { // add the default calendar and stripboard
                    // A document built from a template gets a default calendar and stripboard.
                    currentSchedule.addSchedule("Default Calendar", "Default Stripboard");
                }

                // open new schedule and close all the previously opened schedule files
                closeFile(false);
                // closeFile just released the previous lock. The new file is locked only when the
                // document keeps its on-disk name, since detached documents are not yet saved
                // anywhere.
                if (!isTemplate && !modification && !renameAs) { // lock opened file
                    fileLock.lockFile(PathHelper.joinPath(dir, schedName));
                }
                SchedulerApp.updateWindowTitle(dir, schedName);
                SchedulerApp.ensureWindow(51);
                // True for conversions and renames, so closing later prompts the user to save
                // them.
                SchedulerApp.setDocumentModified(modification);
            }
        } catch (final SeverityException se) {
            // An empty message falls back to toString(). A message equal to the translation of
            // "106" is not reported.
            String msg = se.getMessage();
            currentSchedule = prevSchedule;
            if (PathHelper.isEmpty(msg)) {
                msg = se.toString();
            }

            if (!msg.equals(Messages.translate("106"))) {
                AppLogger2.logError("0", "79",
                                        Messages.packArgs1(msg), HELPER_NAME,
                                        "openSchedule", se);
            }
        } catch (final Throwable t) {
            currentSchedule = prevSchedule;
            AppLogger2.logError("ERROR_READING_FILE", "79",
                                    Messages.packArgs2(schedName, "Unexpected error occurred."), HELPER_NAME,
                                    "openSchedule", t);
        }

        // Runs whatever the outcome, for the new or the restored document.
        ScheduleTasks.runAllUpdates();

        SchedulerApp.getComponentHelper().resume();

        if (currentSchedule != null) {
            // Posts a board change for the active stripboard of whichever document ended up
            // current.
            ScheduleTaskUtils.postBoardModified(this, currentSchedule.getStripBoards().getActiveBoard());
        }

        getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
/**
* Determines if legacy input.
* @param String
 */
    private final boolean hasLegacyExtension(final String name)
    {
        // Matches by suffix without a dot: "plan.epsd" and "plan.mmsd" are legacy, "plan.msd" is
        // not.
        boolean legacy = false;

        if (name.endsWith("epsd")
            || name.endsWith("mmsd")) {
            legacy = true;
        }

        return legacy;
    }
/**
* Get the total number of day breaks.
 */
    public int getDayBreakCount()
    {
        // 0 when nothing is open. openScheduleFile calls it after setting the new session, so it
        // counts the file being opened.
        int count = 0;

        if (currentSchedule != null) {
            count = currentSchedule.getStripBoards().getDayBreakCount();
        }

        return count;
    }
/**
* Release the file lock.
 */
    public void releaseFileLock()
    {
        if (fileLock != null) {
            fileLock.unlockFile();
        }
    }
/**
* Add recent entry.
* @param String
* @param String
 */
    private final void addRecentEntry(final String dir, final String fle)
    {
        try {
            // The returned location is moved to the front, so the most recent file always heads
            // the list.
            final ScheduleLocation schedLoc = recentSchedules.addSchedule(dir, fle);
            recentSchedules.moveScheduleToFront(schedLoc);
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
/**
* load schedule.
* @param String
* @param String
* @param boolean
* @exception SeverityException
 */
    public AppSession loadSchedule(final String dir, final String fle, final boolean template) throws SeverityException
    {
        try {
            // Returns null for an empty directory or on ExceptionGuardA. A SeverityException goes
            // up to openScheduleFile's handler.
            if (PathHelper.isEmpty(dir)) {
                return null;
            }

            final ScheduleFileIO helper = new ScheduleFileIO();
            return helper.openScheduleFile(currentSchedule, dir.toString(), fle, template);
        } catch (final ExceptionGuardA e) {
            return null;
        }
    }
/**
* convert Legacy Schedule.
* @param String
* @param String
* @exception SeverityException
 */
    public AppSession convertLegacySchedule(final String dir, final String fle) throws SeverityException
    {
        if (PathHelper.isEmpty(dir)) {
            return null;
        }

        final ScheduleFileIO helper = new ScheduleFileIO();
        final ImportManager importer = new ImportManager();
        EpsfFile scheduleFile = null;

        // If importData throws, this method skips its cursor reset, and openScheduleFile resets
        // the cursor when it finishes.
        getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        scheduleFile = importer.importData(dir.toString(), fle);
        if (scheduleFile != null) {
            scheduleFile.setDirectory(dir.toString());
            scheduleFile.setFileName(fle);
        }

        getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The imported data is read into currentSchedule. A null import result is passed on
        // unchanged.
        return helper.readScheduleFile(currentSchedule, scheduleFile);
    }
/**
* change Location.
* @param String
* @param String
 */
    public void setLocation(final String dir, final String fle)
    {
        try {
            // Changes only the in-memory location. saveScheduleAs calls it before saving so that
            // saveSchedule writes to the chosen place.
            currentSchedule.setScheduleDir(dir);
            currentSchedule.setScheduleName(fle);
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
/**
* Suppresses auto save.
 */
    public void suppressAutoSave()
    {
        // These instance methods write static fields, so suppressing on one instance affects all
        // of them.
        autoSaveSuppressed = true;
    }
/**
* @return boolean.
*/
    public boolean isAutoSaveSuppressed()
    {
        return autoSaveSuppressed;
    }
/**
 * resume auto save.
 */
    public void resumeAutoSave()
    {
        autoSaveSuppressed = false;
    }
/**
* begins import.
 */
    public void beginImport()
    {
        importInProgress = true;
    }
/**
* begins export.
 */
    public void beginExport()
    {
        exportInProgress = true;
    }
/**
* @return boolean.
*/
    public boolean isImporting()
    {
        return importInProgress;
    }
/**
* @return boolean.
*/
    public boolean isExporting()
    {
        return exportInProgress;
    }
/**
* ends import.
 */
    public void endImport()
    {
        importInProgress = false;
    }
/**
* stop export.
 */
    public void endExport()
    {
        exportInProgress = false;
    }
/**
* Tests whether the given file is the open schedule.
* @return boolean.
* @param String
* @param String
 */
    public boolean isSameFile(final String dir, final String schedName)
    {
        try {
            // Uses exact string equality, so two different spellings of one path compare unequal.
            if (null == currentSchedule || PathHelper.isEmpty(dir) || PathHelper.isEmpty(schedName)) {
                return false;
            }

            final String scheduleDir = currentSchedule.getScheduleDir();
            final String scheduleName = currentSchedule.getScheduleName();

            return dir.equals(scheduleDir) && schedName.equals(scheduleName);
        } catch (final ExceptionGuardA e) {
            return false;
        }
    }
/**
* Tests whether the open schedule exists on disk.
* @return boolean.
 */
    public boolean scheduleFileExists()
    {
        try {
            // Joins the document's folder and name. A document detached from disk (no folder) is
            // reported as not existing unless PathHelper's join makes it resolve.
            final String scheduleFile = PathHelper.joinPath(currentSchedule.getScheduleDir(), currentSchedule.getScheduleName());

            return new File(scheduleFile).exists();
        } catch (final ExceptionGuardA e) {
            return false;
        }
    }
/**
* remember path.
* @param String
* @param boolean
 */
    public void rememberPath(final String dir, final boolean template)
    {
        try {
            // Templates and schedules keep separate remembered folders.
            if (template) {
                AppSettings.setTemplateDir(dir);
            } else {
                AppSettings.setOpenDir(dir);
            }
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
/**
* Sets the directory.
* @param java.io.File
 */
    public void setDirectory(final File fle) throws java.io.FileNotFoundException
    {
        try {
            // Null is rejected. An existing file selects its parent folder, and anything else is
            // used as given: "/a/b/r.txt" gives "/a/b", while "/a/b" stays "/a/b". The result is
            // saved as the report folder.
            if (fle == null) {
                throw (new FileNotFoundException("Directory does not exist!"));
            }
            if (fle.isFile()) {
                final File parentFolder = fle.getParentFile();
                if (parentFolder == null) {
                    throw new FileNotFoundException();
                }

                directory = parentFolder;
            } else {
                directory = fle;
            }
            AppSettings.setReportDir(directory.getPath());
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
/**
* save until done.
* @return string
 */
    public String saveUntilDone()
    {
        try {
            // The command 14 menu items are disabled while saving and re-enabled in the finally
            // block, even if a save throws.
            final CommandMenuItem.Enableable group = CommandMenuItem.getGroupById(14);
            group.setEnabled(false);
            // A non-null start value makes the loop run at least once.
            String success = " ";
            while (null != success && !success.equals(RESPONSE_CANCEL)) {
                final boolean template = false;
                final boolean overwrite = false;
                // null means saved, and the loop ends. RESPONSE_CANCEL also ends it. Any other
                // result (an error text or RESPONSE_NO) goes to Save As; if that returns an error
                // text, the loop tries again. For example, a new document without a folder gets
                // "159" here, then a chooser, then null.
                success = saveSchedule(template, overwrite);

                if (null != success && !success.equals(RESPONSE_CANCEL)) {
                    success = saveScheduleAs(template, overwrite);
                }
            }
            return success;
        } finally {
            CommandMenuItem.getGroupById(14).setEnabled(true);
        }
    }

/**
* Saves the open schedule document; returns null on success.
* @return string
* @param boolean
* @param boolean
 */
    private final String saveSchedule(final boolean template, final boolean overwrite)
    {
        String result = null;
        File outputFile;
        String name = "???";

        // Nothing open counts as success (null).
        if (currentSchedule == null) {
            return null; // there is no open document to save
        }

        // A detached document has no folder, and the message returned makes saveUntilDone offer
        // Save As.
        if (null == currentSchedule.getScheduleDir() || PathHelper.isEmpty(currentSchedule.getScheduleDir())) {
            // No directory property is set upon creation of an empty schedule document
            return Messages.translate("159");
        }

        try {
            name = currentSchedule.getScheduleName();

            if (PathHelper.isEmpty(name)) {
                return Messages.translate("160");
            }

            // Prompt the user on whether to overwrite the selected file
            outputFile = new File(PathHelper.joinPath(currentSchedule.getScheduleDir(), name));
            if (null == outputFile) {
                return Messages.translateWithArgs("144", Messages.packArgs1(name));
            }

            // An existing file that cannot be written is refused before any prompt.
            if (outputFile.exists() && !outputFile.canWrite()) {
                return Messages.translateWithArgs("FILE_READ_ONLY", Messages.packArgs1(name));
            }

            // A failure while asking is only traced, and the save then goes ahead without
            // confirmation.
            try {
                // Prompts only when requested, not on macOS, and only for an existing file.
                if (overwrite && !PlatformUtils.isMac() && outputFile.exists()) {
                    final int option =
                        Dialogs.showOptions("FILE_OVERWRITE_OK", "78",
                                                       Messages.packArgs1(name));

                    // Yes continues. No returns RESPONSE_NO, and any other answer returns
                    // RESPONSE_CANCEL.
                    if (option != JOptionPane.YES_OPTION) {
                        return (option == JOptionPane.NO_OPTION) ? RESPONSE_NO : RESPONSE_CANCEL;
                    }
                }
            } catch (final Throwable t) {
                Tracer.traceError("Caught exception while confirming overwriting.", HELPER_NAME,
                                       "saveSchedule", t);
            }
            getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Now write the file data to disk
            SchedulerApp.saveUserPreferences();

            // Slots are reset and the name set again before writing, and the lock is dropped so
            // the file can be written.
            ScheduleTasks.resetAllSlots();
            currentSchedule.setScheduleName(name);

            fileLock.unlockFile();

            final ScheduleFileIO scheduleFileHelper = new ScheduleFileIO();
            // A false return is reported as an invalid name and yields RESPONSE_CANCEL.
            if (!scheduleFileHelper.openScheduleWithParams(currentSchedule, currentSchedule.getScheduleDir().toString(),
                                                           name, template)) {
                AppLogger2.logError("ERROR_SAVING_FILE", "78",
                                        Messages
                                        .packArgs2(PathHelper
                                                       .joinPath(currentSchedule.getScheduleDir(), name),
                                                       "Invalid file name."));
                result = RESPONSE_CANCEL;
            } else {
                // A template save neither enters the recent list nor clears the modified flag.
                if (!template) {
                    addRecentEntry(currentSchedule.getScheduleDir(), name);
                    SchedulerApp.setDocumentModified(false);
                }

                SchedulerApp.updateWindowTitle(currentSchedule.getScheduleDir(), currentSchedule.getScheduleName());
                rememberPath(currentSchedule.getScheduleDir(), template);
            }
            // The channel is reopened on the current location after both success and a false
            // return.
            fileLock.openChannel(currentSchedule.getScheduleDir(), currentSchedule.getScheduleName());
        } catch (final SeverityException se) {
            // A SeverityException shows its localized message and cancels the save loop.
            AppLogger2.logError("0", "78",
                                    Messages.packArgs1(se.getLocalizedMessage()), se);

            result = RESPONSE_CANCEL;
        } catch (final Throwable t) {
            AppLogger2.logError("ERROR_SAVING_FILE", "78",
                                    Messages
                                    .packArgs2(name, "Unexpected error occurred."), t);

            result = RESPONSE_CANCEL;
        }

        getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return result;
    }
/**
* saves schedule document As,
* @return string
* @param boolean
* @param boolean
 */
    public String saveScheduleAs(final boolean template, final boolean validate)
    {
        String result = null;

        // Nothing open returns null, which callers read as success.
        if (currentSchedule == null) {
            return result; // There's no open document to save
        }

        // The old location is kept to restore after a failed save, a template save or a legacy
        // save.
        final String oldDir = currentSchedule.getScheduleDir();
        final String oldName = currentSchedule.getScheduleName();

        final FileChooserWrapper saveDialog;
        // The accept-all filter is turned off so that only the format filter is listed. The
        // proposed file is the current name with the template or schedule extension.
        saveDialog = new FileChooserWrapper(template ? AppSettings.getTemplateDir() : AppSettings.getOpenDir());
        saveDialog.setAcceptAllFilterUsed(false);
        saveDialog.setMultiSelectionEnabled(false);
        saveDialog.setSelectionMode(JFileChooser.FILES_ONLY);

        ExtensionFileFilter mmsdFilter = null;
        final ExtensionFileFilter mmsFilter = new ExtensionFileFilter(new String[] {"epsd"}, "EP Scheduling 4.3 and earlier (*.epsd)");

        saveDialog
            .setSelectedFile(new File(PathHelper
                                          .joinPath(template ? AppSettings.getTemplateDir() : AppSettings.getOpenDir(),
                                                    AppSettings.withExtension(oldName, template))));

        if (template) {
            saveDialog.setDialogTitle(Messages.translate("MENU_FILE_SAVE_AS_TEMPLATE"));
            mmsdFilter =
                new ExtensionFileFilter(new String[] {"mst"},
                                    Messages.translateWithArgs("156", Messages.packArgs1("mst")));
        } else {
            saveDialog.setDialogTitle(Messages.translate("MENU_FILE_SAVE_AS"));
            mmsdFilter =
                new ExtensionFileFilter(new String[] {"msd"},
                                    Messages.translateWithArgs("155", Messages.packArgs1("msd")));
        }

        saveDialog.addChoosableFilter(mmsdFilter);
        saveDialog.setFileFilter(mmsdFilter);

        // get user selection
        boolean saveAsLegacy = false;
        final int returnVal = saveDialog.showSaveDialog(getSchedulerApp());
        // Cancel returns RESPONSE_CANCEL; only approve goes on to save.
        if (returnVal == JFileChooser.CANCEL_OPTION) {
            result = RESPONSE_CANCEL;
        } else {
            getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // save info from file chooser
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                final File oldFile = saveDialog.getSelectedFile();
                String newDir = oldFile.getParent();
                // Overwrite is confirmed only when the chosen file is not the open one, so saving
                // again to the same path gives no prompt.
                final boolean confirmOverwrite = !isSameFile(newDir, oldFile.getName());

                // The extension is enforced, and the location is set before saving so that
                // saveSchedule writes to the chosen file.
                String newName = AppSettings.withExtension(oldFile.getName(), template);

                setLocation(newDir, newName);

                // With the epsd filter selected, auto-save is suppressed and saveUntilDone is run
                // through the document manager; result stays null.
                if (saveDialog.getFileFilter().equals(mmsFilter)) {
                    saveAsLegacy = true;

                    final ScheduleFileHelper sfm = SchedulerApp.getDocumentManager();
                    sfm.suppressAutoSave();
                    sfm.saveUntilDone();
                    sfm.resumeAutoSave();
                } else {
                    result = saveSchedule(template, confirmOverwrite);
                }

                // On success the folder is remembered. A template save then returns the document
                // to its old location and lock, so it stays the working schedule; a plain save
                // records the new file as recent.
                if (null == result) { // null signals success
                    rememberPath(newDir, template);
                    if (template) {
                        fileLock.unlockFile();
                        newDir = oldDir;
                        newName = oldName;
                        try {
                            fileLock.openChannel(oldDir, oldName);
                        } catch (final Throwable t) {
                            Tracer.traceError("Caught exception while locking file.",
                                                   HELPER_NAME, "saveScheduleAs", t);
                        }
                    } else {
                        addRecentEntry(newDir, newName);
                    }
                } else {
                    // No, Cancel or an error puts back the old folder and name.
                    newDir = oldDir;
                    newName = oldName;
                }

                setLocation(newDir, newName);
                SchedulerApp.updateWindowTitle(newDir, newName);

                // A legacy save also ends with the old location and title restored.
                if (saveAsLegacy) {
                    setLocation(oldDir, oldName);
                    SchedulerApp.updateWindowTitle(oldDir, oldName);
                }
            }

            getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // The sentinels are compared by reference, which matches because saveSchedule returns
            // these same constants. Any other text is an error and is shown.
            if (null != result && result != RESPONSE_NO && result != RESPONSE_CANCEL) {
                // error occurred
                AppLogger2.logError("0", "78",
                                        Messages.packArgs1(result));
            }
        }

        return result;
    }
/**
* reverts schedule.
 */
    public void revertSchedule()
    {
        try {
            // The path is read before closing, because closeSchedule nulls currentSchedule.
            final String path = currentSchedule.getScheduleDir();
            final String file = currentSchedule.getScheduleName();

            final int result = Dialogs.showOptions("146", "147");

            if (result != JOptionPane.YES_OPTION) {
                logger.warn("Reverting of file cancelled");
                return;
            }

            logger.debug("Reverting the file");
            // With the flag cleared and tryToSave, close and tryToClose set to false, false and
            // true, the document is dropped and unlocked without any prompt. It is then reread
            // from disk as a schedule (template flag false).
            currentSchedule.setDocumentModified(false);
            closeSchedule(false, false, false, true);
            final boolean dirty = false;
            openScheduleFile(path, file, dirty);
            logger.info("File reverted");
        } catch (final ExceptionGuardA e) {
            return;
        }
    }
}
