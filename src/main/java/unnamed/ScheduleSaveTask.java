/*
 * Background job that writes the open schedule to an EPS file. doWork sets the dialog title and
 * progress maximum, then calls saveFile. saveFile writes the header, then writes either the
 * template sections or the full schedule sections into the writer, and uses writer.checkFile's
 * result as the saved flag. Each section is preceded by an update that advances progress by one
 * from getProgress. A ScheduleAbortException in a section saver skips the remaining sections but
 * still reaches checkFile. Any other exception ends in doWork, where it is logged through
 * ErrorLog.logError and saved becomes false.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.IOException;

public class ScheduleSaveTask extends ErrorLog {

	private static final LogService.Log log = LogService.getInstance().getLogger(ScheduleSaveTask.class);

	/**
	 * These fields are filled once by the constructor from the matching params getters and are
	 * read by writeHeader and the section savers.
	 */
	private ScheduleFileIO schedule = null;
	private AppSession project = null;
	private EpsfFile writer = null;
	private boolean template = false;
	private VersionInfo version = null;
	private String fileName = "";
	private String directory = "";
	/**
	 * Starts true, so a task whose writer or project is null reports saved without writing
	 * anything.
	 */
	private boolean saved = true;

	/**
	 * Passed to setMaximum in doWork and used as the value of doWork's final update, whatever
	 * count the per-section updates reached.
	 */
	private int fileProgressSteps = 11;
	private int templateProgressSteps = 5;

	public ScheduleSaveTask(ScheduleFileIO.ScheduleOpenParams params) {
		schedule = params.getController();
		project = params.getSchedule();
		writer = params.getConfig();
		directory = params.getFileTitle();
		fileName = params.getPassword();
		template = params.isTemplate();
		version = params.getDate();
	}

	/**
	 * Builds the file header and installs it, together with the name parts, on the writer before
	 * any section is saved.
	 */
	private final void writeHeader() {
		FileHeader header = new FileHeader();
		header.setFileType(template ? ScheduleKeys.TEMPLATE_DESCRIPTION : ScheduleKeys.FILE_DESCRIPTION);
		// The later checks override earlier ones, so exporting beats importing, which beats
		// suppressed auto-save. For example, importing and exporting together give VERSION_5_5_0.
		header.setFileFlags(version.formatVersion());
		if (SchedulerApp.getDocumentManager().isAutoSaveSuppressed())
			header.setFileFlags(ScheduleFileIO.VERSION_4_0_3.formatVersion());
		if (SchedulerApp.getDocumentManager().isImporting())
			header.setFileFlags(ScheduleFileIO.VERSION_4_4_0.formatVersion());
		if (SchedulerApp.getDocumentManager().isExporting())
			header.setFileFlags(ScheduleFileIO.VERSION_5_5_0.formatVersion());
		// The descriptor is the session's stored password passed through schedule.decrypt.
		header.setDescriptor(schedule.decrypt(project.getScheduleProp().getPassword()));
		header.setCreator(Messages.translate("107"));
		header.setComment(SchedulerApp.timeFormat.formatVersion());

		writer.setDirectory(fileName);
		writer.setFileName(directory);
		writer.setHeader(header);
		log.info("Setting up EPS file");
	}

	/**
	 * Saves the fourteen full-schedule sections in a fixed order into the writer; nothing reaches
	 * disk until checkFile runs in saveFile.
	 */
	private final void saveFullSchedule() throws SeverityException, IOException, InterruptedException {
		try {
			// Each section is announced by advancing progress one step past its current value
			// before that section is written.
			update(getProgress() + 1, "Saving Attachments...");
			AttachmentXml.saveAttachments(project.getTableModels(), writer);

			update(getProgress() + 1, "Saving Day out of Day Preferences...");
			DoodIO.saveDoodLayout(project.getDoodPreferences(), project.getDoodPageFormat(), writer);

			update(getProgress() + 1, "Saving Calendars...");
			CalendarIO.saveCalendars(project.getCalendars(), writer);

			update(getProgress() + 1, "Saving Categories...");
			CategoryIO.saveCategories(project.getCategories(), writer);

			update(getProgress() + 1, "Saving Elements...");
			ElementSectionIO.saveElements(project.getElements(), project.getScheduleProp(), writer);

			update(getProgress() + 1, "Saving Breakdown Sheets...");
			BreakdownSheetPersistence.saveBreakdownSheets(project.getBreakdownSheets(), project.getScheduleProp(), writer);

			update(getProgress() + 1, "Saving Strip Boards...");
			StripBoardIO.saveStripBoards(project.getStripBoards(), project.getScheduleProp(), writer);

			update(getProgress() + 1, "Saving Production Information...");
			ProductionInfoIO.save(project.getSchedulerProdInfoViewModel(), writer);

			update(getProgress() + 1, "Saving Print/View options...");
			PrintViewOptionsIO.save(project.getSchedulePrintViewModel(), writer);

			update(getProgress() + 1, "Saving Strip Colors...");
			ColorSettingsIO.saveSettings(project.getColorSettings(), writer, project.getElements());

			update(getProgress() + 1, "Saving Strip Designs...");
			StripDesignIO.saveStripDesigns(project.getStripDesigns(), writer);

			update(getProgress() + 1, "Saving Report Designs...");
			ReportDesignIO.saveReportDesigns(project.getReportDesign(), writer);

			update(getProgress() + 1, "Saving RedFlags...");
			RedFlagIO.saveRedFlags(project.getRedFlags(), project.getRedFlagEntries(), writer);

			update(getProgress() + 1, "Saving Setings...");
			SettingsIO.saveSettings(project, writer);

			log.info("Save file as");
		} catch (ScheduleAbortException ex) {
		}
	}

	/**
	 * Saves the six template sections, a subset of the full save without elements, calendars,
	 * strip boards or red flags.
	 */
	private final void saveTemplate() throws SeverityException {
		try {
			update(getProgress() + 1, "Saving Template - Day out of Day Preferences...");
			DoodIO.saveDoodLayout(project.getDoodPreferences(), project.getDoodPageFormat(), writer);

			update(getProgress() + 1, "Saving Schedule Preferences...");
			// Null is passed in place of the breakdown sheets, so only the schedule properties are
			// handed to the saver.
			BreakdownSheetPersistence.saveBreakdownSheets(null, project.getScheduleProp(), writer);

			update(getProgress() + 1, "Saving Template - Strip Colors...");
			ColorSettingsIO.saveSettings(project.getColorSettings(), writer, project.getElements());

			update(getProgress() + 1, "Saving Template - Categories...");
			CategoryIO.saveCategories(project.getCategories(), writer);

			update(getProgress() + 1, "Saving Template - Strip Designs...");
			StripDesignIO.saveStripDesigns(project.getStripDesigns(), writer);

			update(getProgress() + 1, "Saving Template - Report Designs...");
			ReportDesignIO.saveReportDesigns(project.getReportDesign(), writer);

			log.info("Saving template");
		} catch (ScheduleAbortException ex) {
		}
	}

	private final boolean saveFile() throws SeverityException, IOException, InterruptedException {
		int step = 1;
		writeHeader();

		if (template)
			saveTemplate();
		else
			saveFullSchedule();

		update(getProgress() + 1, "Writing into File...");
		// The return value of checkFile becomes the task's saved flag through doWork.
		boolean result = writer.checkFile();

		log.info("Saving file");
		return result;
	}

	public boolean isSaved() {
		return saved;
	}

	/**
	 * Entry point of the worker. It picks the step count for the save kind, saves, and records
	 * success or failure in saved.
	 */
	@Override
	public void doWork() {
		int steps;
		if (this.template)
			steps = templateProgressSteps;
		else
			steps = fileProgressSteps;
		// If either the writer or the project is missing, nothing is written; progress simply
		// jumps to the step count.
		if (this.writer != null && this.project != null) {

			this.setDialogTitle("Save");
			String path = Utility.joinPath(fileName, directory);
			this.setTitle("File name: " + path);
			this.setMaximum(steps);

			try {
				saved = saveFile();

				update(steps, "Saving is completed!");
			} catch (Exception ex) {
				log.error("Can't save schedule file");
				ErrorLog.logError("Can't save schedule file.", ex);
				saved = false;
			}

			log.info("Saving file is completed");
		} else
			update(steps, "Saving...");
	}
}
