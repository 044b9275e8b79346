package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.table.TableColumn;

/**
 * Controller class that is responsible for remembering window settings of
 * the element table window from session to session.
 */
public class ElementWindowSettings implements Lifecycle
{
    /**
     * First value of the default window properties.
     */
    public static final int NARROW_WIDTH = 100;

    /**
     * Second value of the default window properties.
     */
    public static final int DEFAULT_X = 10;

    /**
     * Minimum width of a visible column.
     */
    public static final int MIN_COLUMN_WIDTH = 15;

    /**
     * Minimum width of the last visible column.
     */
    public static final int MIN_LAST_COLUMN_WIDTH = 60;

    /**
     * Default window width when not running on a Mac.
     */
    public static final int NARROW_WIDTH2 = 465;

    /**
     * Default window width when running on a Mac.
     */
    public static final int WIDE_WIDTH = 620;

    /**
     * Default window height when not running on a Mac.
     */
    public static final int NARROW_HEIGHT = 284;

    /**
     * Default window height when running on a Mac.
     */
    public static final int WIDE_HEIGHT = 311;

    /**
     * Preference key for remembering window properties.
     */
    public static final String FRAME_KEY = "QuickEntryFrame";

    /**
     * Preference key for storing column widths.
     */
    public static final String COLUMN_WIDTHS_KEY = "QuickEntryFrameColumnWidths";

    /**
     * Default column widths.
     */
    public static final int[] DEFAULT_COLUMN_WIDTHS =
    {
        34, 61, 120, 250
    };
    //Instance variables:
    // * window: reference to the element table window that will have its
    //           settings saved and restored

    private ElementQuickEntry                window  = null;
    private static final LogService.Log log     = LogService.getInstance().getLogger(ElementWindowSettings.class);
    public static final String               TOOL_KEY = "QuickEntry";
    /**
     * Creates a new window controller and remembers the element window it will
     * save and restore settings for.
     */
    public ElementWindowSettings(ElementQuickEntry window)
    {
        super();
        this.window = window;
        log.info("Setting up user prefrences for elements");
    }

    /**
     * Saves the window settings.
     */
    @Override
    public void saveWindowSettings()
    {
        // During an application save, if the window never became ready, the default column widths
        // are applied first. Those defaults then become the widths that get stored.
        if (SchedulerApp.isSaving())
        {
            // Reapply the default column widths first when the window is not
            // ready.
            if (!window.isReady())
            { applyColumnWidths(); }
            // The ready flag is cleared on every save pass.
            window.setReady(false);
        }
        WindowPropertiesUtil.saveWindowProperties(window, FRAME_KEY);
        TableUtils.saveColumnWidths(TOOL_KEY, window.getColumnModel());
    }

    /**
     * Applies the default window settings and then restores the previously
     * saved ones for the element window.
     */
    @Override
    public void restoreWindowSettings()
    {
        try
        {
            // The default size depends on the platform: 620 by 311 on a Mac and 465 by 284
            // elsewhere. These defaults are handed over together with FRAME_KEY.
            WindowProperties props =
                new WindowProperties(NARROW_WIDTH, DEFAULT_X,
                    PlatformUtils.isMac() ? WIDE_WIDTH : NARROW_WIDTH2,
                    PlatformUtils.isMac() ? WIDE_HEIGHT : NARROW_HEIGHT);
            WindowPropertiesUtil.applyWindowProperties(window, FRAME_KEY, props);
            // The order matters here. Defaults go on first and restoreColumnWidths runs last, so
            // the saved widths take priority over the defaults.
            applyColumnWidths();
            TableUtils.restoreColumnWidths(TOOL_KEY,
                window.getColumnModel());
        }
        catch (WindowSettingsException e)
        {  }
    }

    /**
     * Resets and applies column widths to the element table.
     */
    public void applyColumnWidths()
    {
        // A column whose flag is off gets width 0 and is locked hidden. Each enabled column gets
        // its default width, and the last enabled column then takes up the remaining table width.
        // For example, with all four enabled and a 500 px table: the sum is 465, delta is 465 -
        // 250 = 215, and the last width is 500 - 215 = 285. A 250 px table would give 35, which is
        // raised to 60.
        int sum = 0;
        int last = -1;
        // The bound of 4 matches the length of DEFAULT_COLUMN_WIDTHS.
        for (int i = 0; i < 4; i++)
        {
            if (window.isColumnVisible(i))
            {
                last = i;
                setColumnWidth(i, DEFAULT_COLUMN_WIDTHS[i]);
                sum += DEFAULT_COLUMN_WIDTHS[i];
            }
            else
            { setColumnWidth(i, 0); }
        }
        // If no column is enabled, there is nothing to stretch.
        if (last >= 0)
        {
            // The last visible column takes the remaining table width.
            int delta = sum - DEFAULT_COLUMN_WIDTHS[last];
            int lastWidth = window.getTableWidth() - delta;
            if (lastWidth < MIN_LAST_COLUMN_WIDTH)
            { lastWidth = MIN_LAST_COLUMN_WIDTH; }
            setColumnWidth(last, lastWidth);
        }
    }

    /**
     * Gets the width of a particular column in the table.
     * @param col indicates which column to get the width for (0-based)
     * @return the width of the column
     */
    public int getColumnWidth(int col)
    {
        // Returns 0 when the window has no column at that index.
        int width = 0;

        TableColumn column = window.getColumn(col);
        if (null != column)
        { width = column.getWidth(); }

        return width;
    }

    /**
     * Sets a particular column's width to a given value.
     * @param col indicates which column to modify (0-based)
     * @param width is the width to set for that column
     */
    public void setColumnWidth(int col, int width)
    {
        try
        {
            TableColumn column = window.getColumn(col);

            if (null != column)
            {
                // Width 0 sets minimum and maximum to 0 and disables resizing, which keeps the
                // column hidden. Any other width allows dragging between 15 px and the full table
                // width.
                column.setResizable(0 != width);
                column.setMinWidth(0 == width ? 0 : MIN_COLUMN_WIDTH);
                column.setMaxWidth(0 == width ? 0 : window.getTableWidth());
                column.setPreferredWidth(width);
            } }
        catch (WindowSettingsException e)
        {  }
    }
}
