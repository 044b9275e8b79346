/*
 * Loads every section of a storage file into an application session as a progress-reporting task.
 * doWork counts the sections to size the progress bar, loadAllSections walks the storage's section
 * keys in the order the storage gives them, and loadSection dispatches each section by its header
 * type to the matching reader, advancing progress by one. Attachment sections go into a map by id
 * that the element and breakdown-sheet readers receive, so those readers see only attachments
 * loaded before their own section. After a successful load, red flags are initialized and each
 * strip board is given its named calendar; isLoaded then reports the outcome.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SectionLoader extends ErrorLog {
    private static final LogService.Log log;
    private AppSession file = null;
    private EpsfFile storage = null;
    /**
     * Starts true and is changed only by doWork when both file and storage are present.
     */
    private boolean loaded;
    /**
     * Shared with the element and breakdown-sheet readers; filled as attachment sections are met.
     */
    private HashMap<Integer, Attachment> attachments;

    public SectionLoader(AppSession file, EpsfFile storage) {
        this.loaded = true;
        this.file = file;
        this.storage = storage;
        this.attachments = new HashMap<>();
    }

    /**
     * Returns the chosen reader's result. An unknown type is logged but leaves the result true, so
     * it does not stop loadAllSections.
     */
    private final boolean loadSection(AppSession file, String sectionType, SectionMap header, EpsfFile storage, Section section) throws ScheduleException, IOException, SeverityException {
        boolean loaded = true;
        if (sectionType.equals("DOODLayoutMgr")) {
            this.update(this.getProgress() + 1, "Loading  Day out of Days...");
            loaded = DoodIO.loadDoodLayout(file.getDoodPreferences(), file.getDoodPageFormat(), storage, header, section);
        } else if (sectionType.equals("Calendars")) {
            this.update(this.getProgress() + 1, "Loading  Calendars...");
            loaded = CalendarIO.loadCalendars(file.getCalendars(), storage, header, section);
        } else if (sectionType.equals("ElementMgr")) {
            this.update(this.getProgress() + 1, "Loading  Elements...");
            loaded = ElementSectionIO.loadElements(file.getElements(), file.getScheduleProp(), this.attachments, storage, header, section);
        } else if (sectionType.equals("BreakdownSheets")) {
            this.update(this.getProgress() + 1, "Loading  Breakdown Sheets...");
            loaded = BreakdownSheetPersistence.loadBreakdownSheets(file.getBreakdownSheets(), file.getScheduleProp(), this.attachments, storage, header, section);
        } else if (sectionType.equals("StripBoardMgr")) {
            this.update(this.getProgress() + 1, "Loading  Strip Boards...");
            loaded = StripBoardIO.loadStripBoards(file.getStripBoards(), file.getBreakdownSheets(), file.getScheduleProp(), storage, header, section);
        } else if (sectionType.equals("ProductionInfo")) {
            this.update(this.getProgress() + 1, "Loading  Production Information...");
            loaded = ProductionInfoIO.load(file.getSchedulerProdInfoViewModel(), storage, header, section);
        } else if (sectionType.equals("PrintViewOptions")) {
            this.update(this.getProgress() + 1, "Loading  Print/View Options...");
            loaded = PrintViewOptionsIO.load(file.getSchedulePrintViewModel(), storage, header, section);
        } else if (sectionType.equals("ColorSettings")) {
            this.update(this.getProgress() + 1, "Loading  Strip colors...");
            loaded = ColorSettingsIO.loadSettings(file.getColorSettings(), storage, header, section, file.getElements());
        } else if (sectionType.equals("Categories")) {
            this.update(this.getProgress() + 1, "Loading  Categories...");
            loaded = CategoryIO.loadCategories(file.getCategories(), storage, header, section);
        } else if (sectionType.equals("StripLayouts")) {
            this.update(this.getProgress() + 1, "Loading  Strip Layouts...");
            loaded = StripDesignIO.loadStripDesigns(file.getStripDesigns(), storage, header, section);
        } else if (sectionType.equals("ReportLayouts")) {
            this.update(this.getProgress() + 1, "Loading  Report Layouts...");
            loaded = ReportDesignIO.loadReportDesigns(file.getReportDesign(), storage, header, section);
        } else if (sectionType.equals("RedFlags")) {
            this.update(this.getProgress() + 1, "Loading  RedFlags...");
            loaded = RedFlagIO.loadRedFlags(file.getRedFlags(), file.getRedFlagEntries(), storage, header, section);
        } else if (sectionType.equals("Schedule")) {
            this.update(this.getProgress() + 1, "Loading Settings...");
            loaded = SettingsIO.loadSettings(file, storage, header, section);
        } else if (sectionType.startsWith("\u200b")) {
            // Attachment sections have a type starting with a zero-width space
            this.update(this.getProgress() + 1, "Loading  Attchments...");
            // A null attachment makes this section fail, which ends the loop in loadAllSections.
            Attachment attachment = AttachmentXml.loadAttachment(header, section);
            loaded = attachment != null;
            if (attachment != null) {
                this.attachments.put(attachment.getId(), attachment);
            }
        } else {
            log.error("Unexpected section type");
            logError("Unexpected section type: '" + sectionType + "'", (Throwable) null);
        }

        log.info(" Loaded sections successfully");
        return loaded;
    }

    /**
     * Returns the number of section keys plus one, the extra step being the final update in
     * doWork. For example, 5 sections give a maximum of 6: each loads with getProgress() + 1 and
     * the last update jumps to 6. Gives 0 when storage or its keys are null, or on
     * LoadTimeoutException.
     */
    private final int countSections() {
        try {
            int total = 0;
            if (null == this.storage) {
                return total;
            }
            Collection sections = this.storage.getSectionKeys();
            return null == sections ? total : sections.size() + 1;
        } catch (LoadTimeoutException e) {
            return 0;
        }
    }

    private final boolean loadAllSections() throws ScheduleException, IOException, SeverityException {
        try {
            boolean loaded = true;
            Collection sections = this.storage.getSectionKeys();
            if (null == sections) {
                return loaded;
            }

            Iterator i = sections.iterator();
            // The loop stops at the first section that fails, so later sections are not loaded.
            while (loaded && i.hasNext()) {
                String sectionName = (String) i.next();
                Section stream = this.storage.getSectionData(sectionName);
                SectionMap header = this.storage.getSection(sectionName);
                String type = header.getType();
                stream.isCompressed();
                // A header without a type is skipped and does not change the result.
                if (type == null) {
                    continue;
                }
                loaded = this.loadSection(this.file, type, header, this.storage, stream);
            }

            log.info(" File loaded successfully");
            return loaded;
        } catch (LoadTimeoutException e) {
            return false;
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void doWork() {
        int total = this.countSections();
        // Without storage or file nothing is read, loaded keeps its initial true, and progress
        // jumps straight to the total.
        if (this.storage != null && this.file != null) {
            this.setDialogTitle("Loading File");
            String text = Utility.joinPath(this.storage.getDirectory(), this.storage.getFileName());
            // The title shows the path only when the joined path is not empty.
            if (null != text && !text.equals("")) {
                this.setTitle("File name: " + text);
            }

            this.setMaximum(total);

            try {
                this.loaded = this.loadAllSections();
                if (this.loaded) {
                    RedFlagIO.initialize();
                }

                if (this.loaded) {
                    // A board read back names its calendar; it gets that calendar of the schedule.
                    for (Stripboard board : this.file.getStripBoards().getBoardsUnsorted()) {
                        // A board whose calendar name matches no loaded calendar keeps the
                        // calendar it already has.
                        CalendarModel calendar = this.file.getCalendars().findCalendarByName(board.getCalendarName());
                        if (null != calendar) {
                            board.setCalendar(calendar);
                        }
                    }
                    // Boards are refreshed through the application's current document only after
                    // calendars are attached.
                    SchedulerApp.getDocument().getStripBoards().refreshAll();
                }

                this.update(total, "Loading is completed.");
                log.info("Loading is completed");
            } catch (Exception e) {
                log.error("Can't open schedule file");
                logError("Can't open schedule file.", e);
                this.loaded = false;
            }

        } else {
            this.update(total, "Loaded.");
        }
    }

    static {
        // If a LoadTimeoutException is raised here, log stays null.
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(SectionLoader.class);
        } catch (LoadTimeoutException ignored) {
        }
        log = logger;
    }
}
