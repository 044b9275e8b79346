package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * This class is used to store color settings data for a document, such as cell
 * colors of the IE/DN color grid, the color settings palette and the hiliter,
 * day strip and banner colors. Changes are reported to listeners through a
 * PropertyChangeSupport instance. The IE and DN category names are hardcoded
 * in this class.
 */

public class ColorSettings {

    /*
     * This is the palette of possible colors which can be assigned to cells.
     */

    public final static String COLOR_CHANGE_PROPERTY = "ColorSettings:ColorChange";
    public final static String HILITE_COLOR_CHANGE_PROPERTY = "ColorSettings:HiliteColorChange";
    public final static String DAY_STRIPS_COLOR_CHANGE_PROPERTY = "ColorSettings:DayStripsColorChange";
    public final static String BANNER_COLOR_CHANGE_PROPERTY = "ColorSettings:BannerColorChange";

    public transient ElementStore schedule = null;
    /**
     * Shared by every instance and filled once by the static block below. It holds 32 entries in
     * two runs of 16, and the instance field defaults index into it up to 31.
     */
    public transient static Color palette[];
    public static int columnCount;
    private String otherLabel;
    private ArrayList<Color> colorList = new ArrayList<Color>(32);
    private ArrayList cells = new ArrayList(144);
    // Support class for listeners
    public transient PropertyChangeSupport changeSupport;
    /**
     * These initializers read the static palette, which the static block fills before any instance
     * exists. Indices 31, 3 and 0 must stay within its 32 entries.
     */
    private Color hiliteForeground = ColorSettings.palette[31];
    private Color hiliteBackground = ColorSettings.palette[3];
    private Color dayStripForeground = ColorSettings.palette[31];
    private Color dayStripBackground = ColorSettings.palette[0];
    private Color bannerForeground = ColorSettings.palette[31];
    private Color bannerBackground = ColorSettings.palette[0];

    /**
     * Entries are looked up by position everywhere in this class, so reordering or removing one
     * changes the color returned for every stored index.
     */
    static
    {
        try {
            palette = new Color[]{
                    Color.white, // White
                    new Color(252, 243, 5), // Yellow
                    new Color(255, 100, 2), // Orange
                    new Color(221, 8, 6), // Red
                    new Color(242, 8, 132), // Purple
                    new Color(70, 0, 165), // Navy Blue
                    new Color(0, 0, 212), // Blue
                    new Color(2, 171, 234), // Light Blue
                    new Color(31, 183, 20), // Green
                    new Color(0, 100, 17), // Dark Green
                    new Color(86, 44, 5), // Brown
                    new Color(144, 113, 58),// Gold
                    new Color(192, 192, 192), // Gray
                    new Color(128, 128, 128), // Dark Gray
                    new Color(64, 64, 64), // Darker Gray
                    Color.black,// Black
                    Color.white, // bright white
                    new Color(252, 243, 5), // bright Yellow
                    new Color(255, 100, 2), // bright orange
                    new Color(255, 10, 7), // bright red
                    new Color(255, 128, 187), // bright purple
                    new Color(70, 0, 165), // bright navy blue
                    new Color(0, 0, 212), // bright blue
                    new Color(111, 255, 236), // bright light blue
                    new Color(161, 255, 115), // bright green
                    new Color(0, 100, 17), // Dark Green
                    new Color(86, 44, 5), // Brown
                    new Color(144, 113, 58),// Gold
                    new Color(192, 192, 192), // Gray
                    new Color(128, 128, 128), // Dark Gray
                    new Color(64, 64, 64), // Darker Gray
                    Color.black // black
            };
            // columnCount sets the codes per category in createCategories. findColorIndex uses the
            // literal 12 and initCells the literal 144 (12 × 12), so the three must change
            // together.
            columnCount = 12;
        }
        catch (ColorSettingsException e) {
        }
    }

    public ColorSettings()
    { 
        initialize();
    }
    /**
     * Creates the 144 cells of the color grid.
     */
    private final void initCells() 
    {
        int cellNumber;
        int cellCount;
        
        try {
            // One cell per IE/DN pair: 12 IE codes times 12 DN codes. A cell's index is ieIndex +
            // 12 * dnIndex.
            cellCount = 144;
            for (cellNumber = 0; cellNumber < cellCount; cellNumber++) {
                cells.add(new ColorCell(cellNumber));
            }
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Method to initialize color list
     */
    private final void initColorList()  
    {
        // colorList starts as a per-instance copy of the shared palette entries. setPaletteColor
        // therefore changes only this instance, and getPalette still returns the defaults.
        for (int x = 0; x < palette.length; x++)
        {
            colorList.add(palette[x]);
        }
    }
    /**
     * Method to initialize change support
     */

    private final void initChangeSupport() 
    {
        try {
            changeSupport = new PropertyChangeSupport(this);
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Method to initialize default values
     */
    private final void initDefaults()
    {
        try {
            otherLabel = "Other";
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Order matters here. Change support must exist before any setter fires, and colorList and
     * cells must be filled before index-based getters or copyTo run. An exception skips the
     * remaining steps.
     */
    private final void initialize()
    {
        try {
            initDefaults();
            initChangeSupport();
            initColorList();
            initCells();
            return;
        }
        catch (Exception e) {
        }
        // Reached only when a step threw, leaving the object partly initialized.
        Tracer.trace("Error in initializing Color Settings Data!");
    }
    
    /**
     * Adds columnCount IE and columnCount DN elements to the open document's component and caches
     * that component in schedule. It does nothing when no document is open.
     */
    public void createCategories()
    {
        try {
            if (SchedulerApp.isNoDocument())
                return;

            schedule = SchedulerApp.getDocument().getElements();

            createElements("IE", columnCount);
            createElements("DN", columnCount);
            return;
        }
        catch (Exception e) {
        }
        Tracer.trace("Error in creating color settings Categories!");
    }
    /**
     * Adds codes "0" to count-2 with empty names and code count-1 named otherLabel. With count 12,
     * codes "0".."10" are unnamed and "11" is "Other". With count 0, the "Other" element gets code
     * "-1".
     */
    public void createElements(String categoryKey, int count)
    {
        try {
            Element2 element = null;

            for (int index = 0; index < count - 1; index++) {
                element = new Element2("", Integer.toString(index), categoryKey);

                schedule.addElementQuietly(element);
            }
            element = new Element2(otherLabel, Integer.toString(count - 1), categoryKey);

            schedule.addElementQuietly(element); // Add label for "Other"
            return;
        }
        catch (Exception e) {
        }
        Tracer.trace("Error in creating IE and DN elements!");
    }

    /**
     * Register someone to listen for color setting changes
     * 
     * @param listener
     *            The listener to add.
     */
    public void addChangeListener(PropertyChangeListener listener) 
    {
        try {
            changeSupport.addPropertyChangeListener(listener);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Unregister someone
     */
    public void removeChangeListener(PropertyChangeListener listener) 
    {
        try {
            changeSupport.removePropertyChangeListener(listener);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Modifies the indexed color
     * 
     * @param index
     *            Int index of color palette
     * @param newColor
     *            A Color element
     * @see #getPaletteColor
     */
    public void setPaletteColor(int index, Color newColor) 
    {
        try {
            // index must be 0..31. Otherwise ArrayList throws IndexOutOfBoundsException, which is
            // not caught here and reaches the caller.
            colorList.set(index, newColor);
            firePaletteChanged();
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Retrieves the indexed color
     * 
     * @param index
     *            Int index of paletterColor
     * @see #setPaletteColor
     */
    public Color getPaletteColor(int index)
    {
        try {
            // Same 0..31 range as setPaletteColor; an out-of-range index throws to the caller
            // rather than returning null.
            return colorList.get(index);
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }
    /**
     * Sets the background color for the given cell. Also fires a property
     * change event.
     * 
     * @param cellNumber
     *            The zero-based cell number.
     * @param background
     *            Background color of cell
     */
    public void setCellBackground(int cellNumber, Color background)
    {
        try {
            ((ColorCell) cells.get(cellNumber)).backgroundColor = background;
            // Old value 1 and new value 0 always differ, so PropertyChangeSupport never drops the
            // event as unchanged. Listeners learn only the property name and must re-read the
            // colors.
            changeSupport.firePropertyChange(COLOR_CHANGE_PROPERTY, 1, 0);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Returns the background color for the given cell.
     * 
     * @param cellNumber
     *            The zero-based cell number.
     */
    public Color getCellBackground(int cellNumber)
    {
        try {
            // cellNumber must be 0..143; anything else throws IndexOutOfBoundsException to the
            // caller.
            return ((ColorCell) cells.get(cellNumber)).backgroundColor;
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }
    /**
     * Sets the foreground color for the given cell. Also fires a property
     * change event.
     * 
     * @param cellNumber
     *            The zero-based cell number.
     * @param color
     *            The foreground color.
     */
    public void setCellForeground(int cellNumber, Color color) 
    {
        try {
            ((ColorCell) cells.get(cellNumber)).foregroundColor = color;
            changeSupport.firePropertyChange(COLOR_CHANGE_PROPERTY, 1, 0);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Returns the foreground color for the given cell.
     * 
     * @param cellNumber
     *            The zero-based cell number.
     */
    public Color getCellForeground(int cellNumber)
    {
        try {
            return ((ColorCell) cells.get(cellNumber)).foregroundColor;
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }
    /**
     * Sets the hiliter background color.
     * @param newColor The newColor.
     * @see #getHiliteBackground
     */
    public void setHiliteBackground(Color newColor) 
    {
        try {
            hiliteBackground = newColor;
            changeSupport.firePropertyChange(HILITE_COLOR_CHANGE_PROPERTY, 1, 0);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Gets the hiliter background color.
     * @see #setHiliteBackground
     */
    public Color getHiliteBackground() { return hiliteBackground; }
    /**
     * Sets the hiliter foreground color.
     * @param newColor The newColor.
     * @see #getHiliteForeground
     */
    public void setHiliteForeground(Color newColor) 
    {
        try {
            hiliteForeground = newColor;
            changeSupport.firePropertyChange(HILITE_COLOR_CHANGE_PROPERTY, 1, 0);
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Gets the hiliter foreground color.
     * @see #setHiliteForeground
     */
    public Color getHiliteForeground() { return hiliteForeground; }
    /**
     * Sets the day strips background color.
     * @param newColor The newColor.
     * @see #getDayStripBackground
     */
    public void setDayStripBackground(Color newColor) 
    {
        try {
            dayStripBackground = newColor;
            changeSupport.firePropertyChange(DAY_STRIPS_COLOR_CHANGE_PROPERTY, 1, 0);
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Gets the day strips background color.
     * @see #setDayStripBackground
     */
    public Color getDayStripBackground() { return dayStripBackground; }
    /**
     * Sets the day strips foreground color.
     * @param newColor The newColor.
     * @see #getDayStripForeground
     */
    public void setDayStripForeground(Color newColor) 
    {
        try {
            dayStripForeground = newColor;
            changeSupport.firePropertyChange(DAY_STRIPS_COLOR_CHANGE_PROPERTY, 1, 0);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Gets the day strips foreground color.
     * @see #setDayStripForeground
     */
    public Color getDayStripForeground() { return dayStripForeground; }
    /**
     * Sets the banner background color.
     * @param newColor The newColor.
     * @see #getBannerBackground
     */
    public void setBannerBackground(Color newColor) 
    {
        try {
            bannerBackground = newColor;
            changeSupport.firePropertyChange(BANNER_COLOR_CHANGE_PROPERTY, 1, 0);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Gets the banner background color.
     * @see #setBannerBackground
     */
    public Color getBannerBackground() { return bannerBackground; }
    /**
     * Sets the banner foreground color.
     * @param newColor The newColor.
     * @see #getBannerForeground
     */
    public void setBannerForeground(Color newColor) 
    {
        try {
            bannerForeground = newColor;
            changeSupport.firePropertyChange(BANNER_COLOR_CHANGE_PROPERTY, 1, 0);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    /**
     * Gets the banner foreground color.
     * @see #setBannerForeground
     */
    public Color getBannerForeground() { return bannerForeground; }
    /**
     * Sets the name of the indexed code under the IE category.
     * 
     * @param index
     *            The index into the IE labels
     * @param label
     *            The new label
     */
    public void setIeElement(int index, String label) {}
    /**
     * Get the name of the indexed code under the IE category.
     * 
     * @param index
     *            The index into the IE labels
     */
    public String getIeElement(int index) 
    {
        try {
            // With no open document this returns an empty string, not null.
            if (SchedulerApp.isDocumentOpen())
                return SchedulerApp.getDocument().getElements().getElementNameByCode("IE", Integer.toString(index));
            else
                return "";
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }
    /**
     * Sets the name of the indexed code under the DN category.
     * 
     * @param index
     *            The index into the DN labels
     * @param label
     *            The new label
     */
    public void setDnElement(int index, String label) {}
    /**
     * Get the name of the indexed code under the DN category.
     * 
     * @param index
     *            The index into the DN labels
     */
    public String getDnElement(int index) 
    {
        try {
            if (SchedulerApp.isDocumentOpen())
                return SchedulerApp.getDocument().getElements().getElementNameByCode("DN", Integer.toString(index));
            else
                return "";
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }
    /**
     * Return a string representation of the contents
     */
    @Override
    public String toString() 
    { 
        try {
            return colorList.toString();
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }
    /**
     * Return the color index given IE and DN code key
     */
    public int findColorIndex(String ieKey, String dnKey)
    {
        // Returns -1 when no document is open or either key is unknown, otherwise the cell index.
        // It also re-caches the document component in schedule.
        try {
            int ieIndex;
            int dnIndex;

            if (SchedulerApp.isNoDocument())
                return -1;

            schedule = SchedulerApp.getDocument().getElements();
            ieIndex = schedule.getElementIntValue("IE", ieKey);
            dnIndex = schedule.getElementIntValue("DN", dnKey);
            if (ieIndex == -1)
                return -1;
            if (dnIndex == -1)
                return -1;
            // Example: IE index 3 and DN index 2 give 3 + 12 * 2 = 27. With both indices in 0..11
            // the result is 0..143, matching the cell count.
            return ieIndex + (12 * dnIndex);
        }
        catch (ColorSettingsException e) {
        }
        return 0;
    }

    /**
     * Return the background color for given IE and DN code key
     * 
     * @param ieKey
     *         IE code key  
     * @param dnKey
     *          DN code key  
     */
    public Color getBackgroundForKeys(String ieKey, String dnKey) 
    {
        try {
            int colorIndex = findColorIndex( ieKey, dnKey);
            // An unknown key pair falls back to a black background instead of a cell lookup.
            if (colorIndex != -1)
                return getCellBackground(colorIndex);
            else
                return Color.black;
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }

    /**
     * Return the foreground color for given IE and DN code key
     * 
     * @param ieKey
     *         IE code key  
     * @param dnKey
     *         DN code key  
     */

    public Color getForegroundForKeys(String ieKey, String dnKey) 
    {
        try {
            int colorIndex = findColorIndex( ieKey, dnKey);
            // An unknown key pair falls back to a white foreground.
            if (colorIndex != -1)
                return getCellForeground(colorIndex);
            else
                return Color.white;
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }

    public ColorCell getCell(int index) 
    {
        try {
            return (ColorCell) cells.get(index);
        }
        catch (ColorSettingsException e) {
        }
        return null;
    }

    public void setCell(ColorCell cell) 
    {
        try {
            // The cell replaces whichever cell sits at its own cellNumber, so cellNumber must be
            // 0..143.
            cells.set(cell.cellNumber, cell);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }

    /**
     * Returns the live list; changes made through it fire no events.
     */
    public ArrayList getCells() { return cells; }

    /**
     * Returns the live list; changes made through it fire no events.
     */
    public ArrayList getColorList() { return colorList; }

    /**
     * Returns the shared static array. Writing into it affects the field defaults of every
     * instance created afterwards.
     */
    public Color[] getPalette() { return palette; }

    private final void copyDisplayColors(ColorSettings dest) 
    {
        try {
            dest.setHiliteBackground(getHiliteBackground());
            dest.setHiliteForeground(getHiliteForeground());
            dest.setDayStripBackground(getDayStripBackground());
            dest.setDayStripForeground(getDayStripForeground());
            dest.setBannerBackground(getBannerBackground());
            dest.setBannerForeground(getBannerForeground());
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
    
    private final void copyColorList(ColorSettings dest) 
    {
        try {
            // Writes by index, so dest's colorList must be at least as long. Both start from the
            // same 32-entry palette.
            for (int index = 0; index < colorList.size(); index++) {
                dest.colorList.set(index, colorList.get(index));
            }
            // One event fires after all entries are copied, not one per entry.
            dest.firePaletteChanged();
            return;
        }
        catch (ColorSettingsException e) {
        }
    }

    private final void copyCells(ColorSettings dest) 
    {
        // Each source cell writes into dest's existing cell at the same index, so dest must
        // already hold its 144 cells.
        for (int index = 0; index < cells.size(); index++)
            ((ColorCell) cells.get(index)).copyTo(dest.getCell(index));
    }
    /**
     * Copies cells, then palette, then display colors. dest fires one palette event plus one per
     * display setter, seven in all. A failure skips the later steps and is only traced.
     */
    public void copyTo(ColorSettings dest) 
    {
        try {
            copyCells(dest);
            copyColorList(dest);
            copyDisplayColors(dest);
            return;
        }
        catch (Exception e) {
        }
        Tracer.trace("Error in copying Color Settings Data!");
    }

    /**
     * Send a property change event for a palette change
     */

    private final void firePaletteChanged() 
    {
        try {
            changeSupport.firePropertyChange(COLOR_CHANGE_PROPERTY, 1, 0);
            return;
        }
        catch (ColorSettingsException e) {
        }
    }
}
