package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Locale;

////////
/// A convenience class that makes it easier to pass around important
/// information.

public class AppSession {
    
    // Scheduler property listener IDs.
    public static final String STRIPBOARD_VIEW = "StripboardView";
    
    private String scheduleDir;
    private String scheduleName;
    private boolean documentModified;
    private SerializablePageFormat doodPageFormat;
    private PropertyChangeSupport changeSupport;

    // Model definitions.
    private CalendarRegistry calendars;
 
    private ElementStore elements;
    private SheetList breakdownSheets;
    private StripBoards stripBoards;
    private ScheduleSettings scheduleProp;
    private DoodPreferences doodPreferences;
    private ProductionInfoModel schedulerProdInfoViewModel;
    private SchedulePrintViewModel schedulePrintViewModel;
    private ColorSettings colorSettings;
    private StripDesignManager stripDesigns;
    private ReportDesignRegistry reportDesign;
    private CategoryRegistry categories;
    private BookingRegistry redFlags;
    private final java.util.ArrayList<String> names = new java.util.ArrayList<String>();

    private EntryRegistry redFlagEntries;
    private ViewMode stripDesignMode;
    private CalendarFormatList controller;
    
    public AppSession(String scheduleDir, String scheduleName) {
        this.scheduleDir = scheduleDir;
        this.scheduleName = scheduleName;
        // The controller gets this session before any model exists; resetModels builds a new one
        // once the models are in place.
        controller = new CalendarFormatList(this);
        // Default view mode; the first setStripDesignMode call reports this as the old value.
        stripDesignMode = ViewMode.STRIP_DESIGN;
        // changeSupport is still null while the controller above is built, so a listener
        // registered from that constructor would throw NullPointerException.
        changeSupport = new PropertyChangeSupport(this);
    }
    
    /**
     * Returns flag indicating whether document has been modified.
     *
     * @return flag indicating whether document has been modified
     */
    public boolean isDocumentModified() {
        return documentModified;
    }

    /**
     * Sets flag indicating whether document has been modified.
     *
     * @param docModified flag indicating whether document has been modified
     */
    public void setDocumentModified(boolean docModified) {
        // Store the flag first; the status-bar updates and the Save buttons below read the new
        // state. Both run even when the value does not change.
        this.documentModified = docModified;
        
        /* Update status-bar widgets. */
        ScheduleTasks.runAllUpdates();
        
        // Enable/disable 'Save', 'Save All' toolbar and menu buttons.
        SchedulerApp.handleSessionState(documentModified ? 
                ModificationState.MODIFIED : ModificationState.UNMODIFIED);
    }
    
    /**
     * Add a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     *
     * @param l The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        try {
            // The listener hears every property; only STRIPBOARD_VIEW is fired from this class.
            // PropertyChangeSupport ignores a null listener.
            changeSupport.addPropertyChangeListener(l);
        } catch (SessionException ex) {}
    }

    /**
     * Remove a PropertyChangeListener for a specific property.
     *
     * @param l The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        try {
            changeSupport.removePropertyChangeListener(l);
        } catch (SessionException ex) {}
    } 
    
    /**
     * Returns the schedule directory.
     *
     * @return  the schedule directory
     */
    public String getScheduleDir() {
        return scheduleDir;
    }
    
    /**
     * Returns full schedule name.
     *
     * @return  full schedule name
     */
    public String getScheduleFullName() {
        try {
            // Gives null only when joinPath throws a SessionException, not when either part is
            // null.
            return PathHelper.joinPath(scheduleDir, scheduleName);
        } catch (SessionException ex) {
            return null;
        }
    }

    /**
     * Sets the schedule directory.
     *
     * @param dir schedule directory
     */
    public void setScheduleDir(String dir) {
        try {
            // No check is made; null is accepted and stored.
            scheduleDir = dir;
        } catch (SessionException ex) {}
    }
    
    public String getScheduleName() {
        return scheduleName;
    }
    
    public void setScheduleName(String fileName) {
        try {
            scheduleName = fileName;
        } catch (SessionException ex) {}
    }

    /** Returns DOOD page format.
     *
     * @return Schedule's page format
     */
    public PageFormat getDoodPageFormat() {
        // Create one if we need it
        if (doodPageFormat == null)
            setDoodPageFormat(new PageFormat());
        // Never null here: the branch above has just created a default page format when none was
        // held.
        return doodPageFormat.getPageFormat();
    }
    
    /**
     * Sets schedule's page format.
     *
     * @param format page format of schedule
     */
    public void setDoodPageFormat(PageFormat format) {
        try {
           // A null format is ignored, so the previous page format stays in place.
           if (format == null) {
                return;
            }
            if (doodPageFormat == null) {
                // The SerializablePageFormat holder is created once and reused, so earlier holders of it see
                // later formats.
                doodPageFormat = new SerializablePageFormat();
            }
            doodPageFormat.setPageFormat(format);
        } catch (SessionException ex) {}
    }

    /**
     * Allocates new models.
     */
    public void resetModels() {
        if (null == scheduleDir) {
            AppSettings.getOpenDir();
        }
        /* Allocate new models. */
        createScheduleProp();
        createDoodPreferences();
        createCalendars();    
        createElements();       
        createBreakdownSheets();
        createStripBoards();
        createColorSettings(); 
        createSchedulerProdInfoViewModel();
        createSchedulePrintViewModel();
        createStripDesigns();
        createReportDesign();
        createCategories();
        
        /* Recreate the controller for the new models. */
        controller = new CalendarFormatList(this);
    }
    
    /**
     * Initializes object.
     */
    public final void initialize() {
        try {
            // A SessionException stops the remaining steps without a trace, and the default
            // categories below are then skipped.
            resetModels();      
            /* Add default categories. */
            ColorSettings colorSettings = getColorSettings();
            // Must come after resetModels, which replaces colorSettings; categories added earlier
            // would be lost with the old object.
            colorSettings.createCategories();
        } catch (SessionException ex) {}
    }

    /**
     * Creates color settings.
     */
    private final ColorSettings createColorSettings() {
        try {
            // Cleared first, so a failed constructor leaves null and the next getColorSettings
            // call builds a fresh one. The other create methods below follow the same pattern.
            colorSettings = null;
            colorSettings = new ColorSettings();
            return colorSettings;
        } catch (SessionException ex) {
            return null;
        }
    }
    
    /**
     * Returns color settings.
     *
     * @return color settings
     */
    public ColorSettings getColorSettings() {
        // Create a one if we need it
        if (null == colorSettings)
            colorSettings = new ColorSettings();
        // Gives a live object or throws; a null field is filled on first use. The other getters
        // below work the same way.
        return colorSettings;
    }
    
    /**
     * Creates production information view model.
     */
    private final ProductionInfoModel createSchedulerProdInfoViewModel() {
        try {
            schedulerProdInfoViewModel = null;
            schedulerProdInfoViewModel = new ProductionInfoModel();
            return schedulerProdInfoViewModel;
        } catch (SessionException ex) {
            return null;
        }        
    }

    /**
     * Returns production information view model.
     *
     * @return production information view model
     */
    public ProductionInfoModel getSchedulerProdInfoViewModel() {
        // Create a one if we need it
        if (null == schedulerProdInfoViewModel)
            schedulerProdInfoViewModel = new ProductionInfoModel();
        return schedulerProdInfoViewModel;
    }
    
    /**
     * Creates schedule printing view model.
     */
    private final SchedulePrintViewModel createSchedulePrintViewModel() {
        try {
            schedulePrintViewModel = null;
            schedulePrintViewModel = new SchedulePrintViewModel();
            return schedulePrintViewModel;
        } catch (SessionException ex) {
            return null;
        }        
    }

    /**
     * Returns schedule printing view model.
     *
     * @return schedule printing view model
     */
    public SchedulePrintViewModel getSchedulePrintViewModel() {
        // Create a one if we need it
        if (null == schedulePrintViewModel)
            schedulePrintViewModel = new SchedulePrintViewModel();
        return schedulePrintViewModel;
    }

    /**
     *  Creates user options.
     */
    private final ScheduleSettings createScheduleProp() {
        try {
            scheduleProp = null;       
            scheduleProp = new ScheduleSettings();
            return scheduleProp;
        } catch (SessionException ex) {
            return null;
        }
    }
    
    /**
     * Returns user options.
     *
     * @return user options
     */
    public ScheduleSettings getScheduleProp() {
        // Create a one if we need it
        if (null == scheduleProp)
            scheduleProp = new ScheduleSettings();
        return scheduleProp;
    }

    /**
     * Creates range of day printing preferences.
     */
    private final DoodPreferences createDoodPreferences() {
        try {
            // Unlike the other create methods, the field is not cleared first, so a failed
            // constructor keeps the previous preferences.
            doodPreferences = new DoodPreferences();
            return doodPreferences;
        } catch (SessionException ex) {
            return null;
        }        
    }
    
    /**
     * Returns range of day printing preferences.
     * 
     * @return range of day printing preferences
     */
    public DoodPreferences getDoodPreferences() {
        // Create a one if we need it
        if (doodPreferences == null)
            doodPreferences = new DoodPreferences();
        return doodPreferences;
    }

    /**
     * Creates calendar records.
     */
    private final CalendarRegistry createCalendars() {
        try {
            calendars = null;
            calendars = new CalendarRegistry();
            return calendars;
        } catch (SessionException ex) {
            return null;
        }
    }

    /**
     * Returns all calendar records.
     *
     * @return all calendar records
     */
    public CalendarRegistry getCalendars() {
        // Create one if we need it
        if (null == calendars)
            calendars = new CalendarRegistry();
        return calendars;
    }
    
    /**
     * Returns appropriate formatter for date in given format.
     * 
     * @param localeInfo locale information
     *
     * @return formatter for date
     */
    public DateFormatBuilder getDateFormatBuilder(Locale localeInfo) {
        return AppSettings.getDateFormat(localeInfo);
    }
    
    /**
     * Creates element records.
     */
    private final ElementStore createElements() {
        try {
            elements = null;
            elements = new ElementStore();
            return elements;
        } catch (SessionException ex) {
            return null;
        }      
    }
    
    /**
     * Returns all element records.
     *
     * @return all element records
     */
    public ElementStore getElements() {
        // Create one if we need it
        if (null == elements)
            elements = new ElementStore();
        return elements;
    }
    
    /**
     * Creates breakdown sheet records.
     */
    private final SheetList createBreakdownSheets() {
        try {
            breakdownSheets = null;
            breakdownSheets = new SheetList();
            return breakdownSheets;
        } catch (SessionException ex) {
            return null;
        }
    }

    /**
     * Returns all breakdown-sheet records.
     *
     * @return all breakdown-sheet records
     */
    public SheetList getBreakdownSheets() {
        // Create one if we need it
        if (null == breakdownSheets)
            breakdownSheets = new SheetList();
        return breakdownSheets;
    }

    /**
     * Creates strip-board collection.
     */
    private final StripBoards createStripBoards() {
        try {
            stripBoards = null;
            stripBoards = new StripBoards();
            return stripBoards;
        } catch (SessionException ex) {
            return null;
        }
    }

    /**
     * Returns all strip boards.
     *
     * @return all strip boards
     */
    public StripBoards getStripBoards() {
        // Create one if we need it
        if (null == stripBoards)
            stripBoards = new StripBoards();
        return stripBoards;
    }

    /**
     * The status bar of the main window.
     */
    public StatusBarPanel getStatusBar() {
        return SchedulerApp.getInstance().getStatusBar();
    }
    
    /**
     * Creates strip-design collection.
     */
    public final StripDesignManager createStripDesigns() {
        try {
            stripDesigns = null;
            // Public, so a caller can replace all strip designs outside resetModels; references to
            // the old manager keep pointing at it.
            stripDesigns = new StripDesignManager();
            return stripDesigns;
        } catch (SessionException ex) {
            return null;
        }
    }

    /**
     * Returns all strip-design records.
     *
     * @return all strip-design records
     */
    public StripDesignManager getStripDesigns() {
        // Create one if we need it
        if (null == stripDesigns)
            stripDesigns = new StripDesignManager();
        return stripDesigns;
    }
    
    /**
     * Creates report design.
     */
    public final ReportDesignRegistry  createReportDesign() {
        try {
            reportDesign = null;
            reportDesign = new ReportDesignRegistry();
            return reportDesign;
        } catch (SessionException ex) {
            return null;
        }    
    }
    
    /**
     * Returns report design.
     *
     * @return any report design
     */
    public ReportDesignRegistry getReportDesign() {
        if (null == reportDesign)
            reportDesign = new ReportDesignRegistry();
        return reportDesign;
    }
    
    /**
     * Creates collection of category objects.
     */
    public final CategoryRegistry createCategories() {
        try {
            categories = null;
            categories = new CategoryRegistry();
            return categories;
        } catch (SessionException ex) {
            return null;
        }
    }
    
    /**
     * Returns all category records.
     *
     * @return all category records
     */
    public CategoryRegistry getCategories() {
        // Create one if we need it
        if (null == categories) {
            categories = new CategoryRegistry();            
        }
        return categories;
    }
      
    /**
     * The names that the schedule's registries publish for lookup, such as the red flag names.
     */
    public List<String> getNames() {
        return names;
    }

    /**
     * Returns the red flags.
     *
     * @return red flags
     */
    public BookingRegistry getRedFlags() {
        // Create one if we need it
        if (null == redFlags) 
            redFlags = new BookingRegistry();
        return redFlags;
    }
    
    /**
     * Sets the red flags.
     *
     * @param settings red flags
     */
    public void setRedFlags(BookingRegistry settings) {
        try {
            // No check is made; after a null, the next getRedFlags call creates a default.
            redFlags = settings;
        } catch (SessionException ex) {}
    }
    
    /**
     * Returns the red flag entries.
     *
     * @return red flag entries
     */
    public EntryRegistry getRedFlagEntries() {
        // Create one if we need it
        if (null == redFlagEntries) {
            redFlagEntries = new EntryRegistry();
        }
        return redFlagEntries;
    }
    
    /**
     * Returns table models.
     *
     * @return table models
     */
    public List<? extends AttachmentStore>[] getTableModels() {
        try {
            // Raw array, because Java cannot create an array of a generic type.
            List[] tableModels = new List[2];
            // Slot 0 holds the breakdown sheets and slot 1 holds the sorted elements. Callers rely
            // on this order.
            tableModels[0] = getBreakdownSheets().getSheets();
            tableModels[1] = getElements().getAllSortedElements();
            return tableModels;
        } catch (SessionException ex) {
            return null;
        }
    }
    
    /**
     * Returns calendar format controller.
     *
     * @return calendar format controller
     */
    public CalendarFormatList getController() {
        return controller;
    }
    
    /**
     * Gets mode of strip design.
     * 
     * @return mode of strip design
     */
    public ViewMode getStripDesignMode() {
        return stripDesignMode;
    }
    
    /**
     * Sets mode of strip design.
     * 
     * @param mode open mode of strip design
     */
    public void setStripDesignMode(ViewMode mode) {
        try {
            // The old value is captured before the assignment so listeners receive both values.
            ViewMode oldMode = this.stripDesignMode;
            this.stripDesignMode = mode;
            // PropertyChangeSupport fires nothing when the old and new modes are equal and
            // non-null.
            changeSupport.firePropertyChange(
                    STRIPBOARD_VIEW, oldMode, this.stripDesignMode);
        } catch (SessionException ex) {}
    }
    
    /**
     * {@inheritDoc}
     * 
     * @return {@inheritDoc}
     */
    @Override
    public String toString() {
        try {
            // 1024 is only the starting capacity; the buffer grows as needed.
            StringBuffer sb = new StringBuffer(1024);
            sb.append("scheduleDir = " + scheduleDir + "\n");
            sb.append("scheduleName = " + scheduleName + "\n");
            sb.append("documentModified = " + documentModified + "\n");
            // Reads stripDesigns directly; before resetModels or getStripDesigns has run, the id
            // prints as "null".
            sb.append("lastStripDesignId = "+(stripDesigns == null ? null : stripDesigns.getActiveKey())+"\n");
            // Fields are read directly rather than through the getters, so a model not yet created
            // prints as "null" and is not created.
            sb.append("calendars:\n" + calendars + "\n");                       
            sb.append("breakdownSheets:\n" + breakdownSheets + "\n");
            sb.append("categories:\n" + categories + "\n");
            sb.append("elements:\n" + elements + "\n");
            sb.append("stripBoards:\n" + stripBoards + "\n");
            sb.append("scheduleProp:\n" + scheduleProp + "\n");
            sb.append("doodPreferences:\n" + doodPreferences + "\n");
            sb.append("colorSettings:\n" + colorSettings + "\n");
            sb.append("stripDesigns:\n" + stripDesigns + "\n");
            sb.append("reportDesign:\n" + reportDesign + "\n");
            sb.append("schedulerProdInfoViewModel:\n" +
                    schedulerProdInfoViewModel + "\n");
            sb.append("schedulePrintViewModel:\n" +
                    schedulePrintViewModel + "\n");
            sb.append("doodPageFormat:\n" + doodPageFormat + "\n");
            return sb.toString();
        } catch (SessionException ex) {
            return null;
        }       
    }
    
    /**
     * Adds a strip board and calendar to collections and bind the strip board
     * to the model calendar.
     *
     * @param calendarName name of the new calendar
     * @param boardName name of the new strip board
     */
    public void addSchedule(String calendarName, String boardName) {
        try {
            /* Create and add a new product calendar. */
            CalendarModel calendar = new CalendarModel(calendarName);
            // The calendar is registered before the board that uses it. If a later step throws,
            // the calendar stays registered without a board.
            getCalendars().addCalendar(calendar);
            /* Create and add a new strip board. */
            Stripboard board = new Stripboard(boardName);
            // Binds the board to the same calendar object that was added to the registry.
            board.setCalendar(calendar);
            getStripBoards().addBoard(board);
        } catch (SessionException ex) {}
    }
}
