/*
 * Saves and restores a ColorSettings scheme, together with the row and column labels kept in an
 * ElementStore, as an XML section of an EpsfFile. saveSettings adds a SectionMap header named and
 * typed ColorSettings, then stores the XML built by writeSettings under the same name.
 * loadSettings checks the header, parseSettings parses the section text, and readSettingsElement
 * walks the tree, putting labels back into the ElementStore and cells, palette and strip colours
 * into the given ColorSettings. Grid cells are saved as row and column numbers and turned to and
 * from a flat cell number over a 12-wide grid.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ColorSettingsIO {

    /**
     * Element and attribute names of the XML layout; writeSettings and readSettingsElement must
     * use the same names for a saved section to load again.
     */
    public static final String COLOR_GRID = "ColorGrid";

    public static final String COLUMN_LABEL_LIST = "ColumnLabelList";

    public static final String COLUMN_LABEL = "ColumnLabel";

    public static final String COLUMN_NUMBER = "ColumnNumber";

    public static final String ROW_LABEL_LIST = "RowLabelList";

    public static final String ROW_LABEL = "RowLabel";

    public static final String ROW_NUMBER = "RowNumber";

    public static final String COLOR_GRID_CELLS = "ColorGridCells";

    public static final String COLOR_GRID_CELL = "ColorGridCell";

    /**
     * Attribute names for foreground and background colour text, shared by grid cells and strip
     * preferences.
     */
    public static final String FG = "Fg";

    public static final String BG = "Bg";

    public static final String COLOR_PALETTE = "ColorPalette";

    public static final String COLOR = "Color";

    public static final String RGB = "RGB";

    public static final String STRIP_COLOR_PREFERENCE = "StripColorPreference";

    public static final String STRIP_COLOR_PREFERENCES = "StripColorPreferences";

    public static final String NAME = "Name";

    /**
     * Values of the Name attribute that say which colour pair a StripColorPreference holds.
     */
    public static final String HILITE = "Hilite";

    public static final String DAY_STRIP = "DayStrip";

    public static final String BANNER = "Banner";

    private static final LogService.Log logger;

    public static final int VERSION_MAJOR = 4;

    public static final int VERSION_MINOR = 0;

    public static final int VERSION_PATCH = 0;

    public static final VersionInfo VERSION;

    private static final String MODULE_NAME = "ColorSettingsIO";

    /**
     * Column of a flat cell number in the 12-wide grid, found as index % 12; for example 29 gives
     * column 5. An index outside 0..144 is logged and gives -1, and a caught
     * ColorSettingsIoException gives 0.
     */
    private static int getColumn(int index) {
        try {
            if (index >= 0 && index <= 144) {
                return (index % 12);
            } else {
                ErrorLog.logError("Column index (" + index + ") out of range." , null);
                return -1;
            }//end if-else
        } catch (ColorSettingsIoException e) {
            return 0;
        }
    }

    /**
     * Row from a flat index and its column: (29 - 5) / 12 = 2. Removing the column first makes the
     * division exact.
     */
    private static int getRow(int index, int column) {
        try {
            return (index - column)/12;
        } catch (ColorSettingsIoException e) {
            return 0;
        }
    }

    /**
     * Inverse of getColumn and getRow: row 2, column 5 gives 2 * 12 + 5 = 29. A row or column
     * outside 0..11 is logged and gives index 0, so such a cell is loaded as cell 0.
     */
    private static int toIndex(int row, int col) {
        if (row >=0 && row < 12 && col >= 0 &&
                        col < 12) {
           return (row*12 + col);

        } else {
            ErrorLog.logError("Index out of range: " + "row=" + row +
                                  ", col=" + col, null);
            return 0;
        }
    }

    public ColorSettingsIO() throws ApplicationException {
    }

    /**
     * Adds a child element named name under parent, with the label text in a Name attribute and
     * number in the attribute named numberName. Returns the new element, or null if a
     * ColorSettingsIoException is caught. Used for both column and row labels.
     */
    public static Element createLabel(Element parent, String name, String labelName,
                                       String numberName, int number) {

        Element element = null;

        try {
            element = XmlHelper.createElement(name, parent);

            XmlHelper.addAttribute(NAME, element, labelName);
            XmlHelper.addAttribute(numberName, element, ValueConverter.intToString(number));
        } catch (ColorSettingsIoException e) {
            return null;
        }

        return element;
    }

    /**
     * Builds a ColorSettings element under rootElement holding ColorGrid (column labels, row
     * labels, cells), then ColorPalette, then StripColorPreferences, and returns it. saveSettings
     * passes null as rootElement and wraps the result in a new document.
     */
    private static Element writeSettings(ColorSettings colorScheme, Element rootElement, ElementStore labelBox) throws ApplicationException, SeverityException {

        ArrayList<Color> palette = colorScheme.getColorList();
        ArrayList<ColorCell> cells  = colorScheme.getCells();

        colorScheme.getPalette();

        Element parent = rootElement;

        Element colorSettings = XmlHelper.createElement("ColorSettings", parent);

        // first save the grid and its labels

        Element colorGrid = XmlHelper.createElement(COLOR_GRID, colorSettings);
        // Both label lists are created even when the store has no labels, so they may be written
        // empty.
        Element columnLabels = XmlHelper.createElement(COLUMN_LABEL_LIST, colorGrid);
        Element rowLabels = XmlHelper.createElement(ROW_LABEL_LIST, colorGrid);

        // columns first ...

        for (int i = 0; i < 12; i++) {
        	try {
                // Column labels are looked up by IE_LABEL and the column number as text, 0 to 11.
                // A column with no stored label gets no ColumnLabel, and a failure for one column
                // is logged without stopping the rest.
                Element2 label = labelBox.findElementByCode(ReportColumns.IE_LABEL, Integer.toString(i));

                if (null != label) {
                    ColorSettingsIO.createLabel(columnLabels, COLUMN_LABEL, label.getName(), COLUMN_NUMBER, i);
                }
        	} catch (Exception ex) {
        		logger.error("Can't save IE color");
        		LogHelper.log("Can't save IE color.", ex);
        	}
        }//end column for

        // now rows ...

        for (int i = 0; i < 12; i++) {
        	try {
	            // Same lookup for rows, keyed by DN_LABEL and the row number; a missing label is
	            // skipped and an error is logged per row.
	            Element2 label = labelBox.findElementByCode(ReportColumns.DN_LABEL, Integer.toString(i));
	
	            if (null != label) {
	                ColorSettingsIO.createLabel(rowLabels, ROW_LABEL, label.getName(), ROW_NUMBER, i);
	            }
        	} catch (Exception ex) {
        		logger.error("Can't save DN color");
        		LogHelper.log("Can't save DN color.", ex);
        	}
        }//end row for

        // save off the grid cells ...

        Element colorGridCells = XmlHelper.createElement(COLOR_GRID_CELLS, colorGrid);

        for (int i = 0; i < cells.size(); i++) {
            ColorCell cell = cells.get(i);

            Element colorGridCell = XmlHelper.createElement(COLOR_GRID_CELL, colorGridCells);

            // The flat cell number is split into column and row so the file holds coordinates;
            // readSettingsElement joins them again with toIndex.
            int colorIndex = cell.getCellNumber();


            int col = getColumn(colorIndex);

            XmlHelper.addAttribute(ROW_NUMBER, colorGridCell, ValueConverter.intToString(getRow(colorIndex, col)));
            XmlHelper.addAttribute(COLUMN_NUMBER, colorGridCell, ValueConverter.intToString(col));

            // Colours are written as text by ValueConverter.colorToString, and the reader decodes
            // them with stringToColor, so both must agree on the form.
            XmlHelper.addAttribute(FG, colorGridCell, ValueConverter.colorToString(cell.foregroundColor));
            XmlHelper.addAttribute(BG, colorGridCell, ValueConverter.colorToString(cell.backgroundColor));
        }

        // now save off the color palette ...

        Element colorPalette = XmlHelper.createElement(COLOR_PALETTE, colorSettings);

        for (int i = 0; i < palette.size(); i++) {
            Color color = palette.get(i);

            // Each palette colour becomes one Color element with an RGB attribute; list order is
            // the only record of palette position, and the reader depends on it.
            XmlHelper.addAttribute(RGB, XmlHelper.createElement(COLOR, colorPalette), ValueConverter.colorToString(color));
        }

        // and finally color our strips ...

        Element stripColorPreferences = XmlHelper.createElement(STRIP_COLOR_PREFERENCES, colorSettings);
        Element stripColorPreference = null;

        // hilites first ...
        stripColorPreference = XmlHelper.createElement(STRIP_COLOR_PREFERENCE, stripColorPreferences);
        // Three preferences are written with the fixed names HILITE, DAY_STRIP and BANNER; the
        // reader matches them by name, not by position.
        XmlHelper.addAttribute(NAME, stripColorPreference, HILITE);

        XmlHelper.addAttribute(FG, stripColorPreference, ValueConverter.colorToString(colorScheme.getHiliteForeground()));
        XmlHelper.addAttribute(BG, stripColorPreference, ValueConverter.colorToString(colorScheme.getHiliteBackground()));

        // and now the day strip ...
        stripColorPreference = XmlHelper.createElement(STRIP_COLOR_PREFERENCE, stripColorPreferences);
        XmlHelper.addAttribute(NAME, stripColorPreference, DAY_STRIP);

        XmlHelper.addAttribute(FG, stripColorPreference, ValueConverter.colorToString(colorScheme.getDayStripForeground()));
        XmlHelper.addAttribute(BG, stripColorPreference, ValueConverter.colorToString(colorScheme.getDayStripBackground()));

        // and finally the banner ...
        stripColorPreference = XmlHelper.createElement(STRIP_COLOR_PREFERENCE, stripColorPreferences);
        XmlHelper.addAttribute(NAME, stripColorPreference, BANNER);

        XmlHelper.addAttribute(FG, stripColorPreference, ValueConverter.colorToString(colorScheme.getBannerForeground()));
        XmlHelper.addAttribute(BG, stripColorPreference, ValueConverter.colorToString(colorScheme.getBannerBackground()));

        return colorSettings;
    }

    /**
     * Parses the section's text with dom4j and passes the root element, the section's compressed
     * flag and the label store to readSettingsElement. A ColorSettingsIoException gives null, and
     * a DocumentException from malformed text propagates.
     */
    private static ColorSettings parseSettings(ColorSettings settings, Section data, ElementStore labelBox) throws ApplicationException, DocumentException {
        ColorSettings newSettings = null;

        try {
        	String xmlDoc = data.getSectionText();
        	Document document = DocumentHelper.parseText(xmlDoc);
        	Element rootElement = document.getRootElement();
        	boolean isCompressed = data.isCompressed();
            newSettings = readSettingsElement(settings, rootElement, isCompressed, labelBox);
        } catch (ColorSettingsIoException e) {
            return null;
        }
        return newSettings;
    }

    /**
     * Returns false without parsing when verifySectionNamed rejects the header for its own type.
     * Otherwise false means parseSettings returned null; an ApplicationException is rethrown, and
     * any other exception, including a DocumentException from bad XML, is logged instead of
     * propagated.
     */
    public static boolean loadSettings(ColorSettings settings, EpsfFile settingsFile, SectionMap header, Section data, ElementStore labelBox) throws ApplicationException, SeverityException {
        boolean success = true;

        success = settingsFile.verifySectionNamed(header, header.getType());

        if (success) {
            try {
                settings = parseSettings(settings, data, labelBox);
                // readSettingsElement returns the same ColorSettings it was given, so this null
                // test only signals whether parsing succeeded.
                success = (null != settings);
            } catch (ApplicationException ae) {
                throw ae;
            } catch (Exception e) {
            	// Error is logged for support purposes.
            	logger.error("Can't load color settings");
            	LogHelper.log("Can't load color settings.", e);
            }
        }

        return success;
    }

    /**
     * Walks the root's children and handles ColorGrid, ColorPalette and StripColorPreferences by
     * name; unknown elements are skipped at every level. Labels go into labelBox through
     * addElementQuietly. Cells, palette colours and strip colours are set on colorScheme, which is
     * then returned.
     */
    private static ColorSettings readSettingsElement(ColorSettings colorScheme, Element rootElement, boolean isCompressed, ElementStore labelBox) throws ApplicationException {

        Element element = rootElement;

        for (Iterator i = element.elementIterator(); i.hasNext();) {

            element = (Element) i.next();

            String name = element.getName();

            if (null != name) {
                // Each top-level section is handled on its own, so a section missing one of them
                // still loads the others.
                if (name.equals(COLOR_GRID)) {

                    // step through label lists
                    for (Iterator labelLists = element.elementIterator(); labelLists.hasNext();) {

                        Element labelList = (Element) labelLists.next();

                        String label = labelList.getName();

                        if (null != label) {
                            if (label.equals(COLUMN_LABEL_LIST)) {

                                // step through column labels

                                for (Iterator colorLabelList = labelList.elementIterator(); colorLabelList.hasNext();) {
                                    Element colorLabels = (Element) colorLabelList.next();

                                    String colorLabelTag = colorLabels.getName();

                                    if (null != colorLabelTag) {
                                        if (colorLabelTag.equals(COLUMN_LABEL)) {

                                            // Rebuilds a label from its Name text and column
                                            // number text with kind IE_LABEL, the key
                                            // writeSettings looks up when saving.
                                            labelBox.addElementQuietly(new Element2(XmlHelper.getAttributeValue(NAME, colorLabels),
                                                                                               XmlHelper.getAttributeValue(COLUMN_NUMBER, colorLabels),
                                                                                               ReportColumns.IE_LABEL));
                                        }
                                    }
                                }
                            } else if (label.equals(ROW_LABEL_LIST)) {

                                // step through row labels

                                for (Iterator colorLabelList = labelList.elementIterator(); colorLabelList.hasNext();) {

                                    Element colorLabels = (Element) colorLabelList.next();

                                    String colorLabelTag = colorLabels.getName();

                                    if (null != colorLabelTag) {
                                        if (colorLabelTag.equals(ROW_LABEL)) {

                                            // Row labels are rebuilt the same way with the row
                                            // number and kind DN_LABEL.
                                            labelBox.addElementQuietly(new Element2(XmlHelper.getAttributeValue(NAME, colorLabels),
                                                                                               XmlHelper.getAttributeValue(ROW_NUMBER, colorLabels),
                                                                                               ReportColumns.DN_LABEL));
                                        }
                                    }
                                }
                            } else if (label.equals(COLOR_GRID_CELLS)) {

                                // iterate across color grid cells

                                for (Iterator gridCells = labelList.elementIterator(); gridCells.hasNext();) {

                                    Element colorGridCell = (Element) gridCells.next();

                                    String cell = colorGridCell.getName();

                                    if (null != cell) {
                                        if (cell.equals(COLOR_GRID_CELL)) {

                                            int rowNumber = ValueConverter.stringToInt(XmlHelper.getAttributeValue(ROW_NUMBER, colorGridCell));

                                            int columnNumber = ValueConverter.stringToInt(XmlHelper.getAttributeValue(COLUMN_NUMBER, colorGridCell));

                                            // Coordinates are joined back into a flat cell number;
                                            // out-of-range ones become 0 through toIndex.
                                            int colorIndex = toIndex(rowNumber, columnNumber);

                                            ColorCell ccell = new ColorCell(colorIndex, ValueConverter.stringToColor(XmlHelper.getAttributeValue(FG, colorGridCell)), ValueConverter.stringToColor(XmlHelper.getAttributeValue(BG, colorGridCell)));

                                            colorScheme.setCell(ccell);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (name.equals(COLOR_PALETTE)) {

                    // iterate over color palette

                    int colorNumber = 0;

                    // Palette slots are given by position among Color elements, starting at 0, so
                    // the third Color element sets slot 2.
                    for (Iterator colorList = element.elementIterator(); colorList.hasNext();) {
                        Element colorElement = (Element) colorList.next();

                        String colorTag = colorElement.getName();

                        if (null != colorTag) {
                            if (colorTag.equals(COLOR)) {

                                // RGB text is decoded by ValueConverter.stringToColor, the
                                // counterpart of colorToString used when writing.
                                Color color = ValueConverter.stringToColor(XmlHelper.getAttributeValue(RGB, colorElement));

                                colorScheme.setPaletteColor(colorNumber++, color);
                            }
                        }
                    }
                } else if (name.equals(STRIP_COLOR_PREFERENCES)) {

                    // iterate over strip color preferences

                    for (Iterator colorPref = element.elementIterator(); colorPref.hasNext();) {
                        Element colorPrefs = (Element) colorPref.next();

                        String prefName = colorPrefs.getName();

                        if (null != prefName) {
                            if (prefName.equals(STRIP_COLOR_PREFERENCE)) {

                                String colorPrefRef = XmlHelper.getAttributeValue(NAME, colorPrefs);

                                if (null != colorPrefRef) {
                                    // A preference with any other Name, or none, is ignored and
                                    // leaves those colours unchanged.
                                    if (colorPrefRef.equals(HILITE)) {

                                        colorScheme.setHiliteForeground(ValueConverter.stringToColor(XmlHelper.getAttributeValue(FG, colorPrefs)));
                                        colorScheme.setHiliteBackground(ValueConverter.stringToColor(XmlHelper.getAttributeValue(BG, colorPrefs)));
                                    } else if (colorPrefRef.equals(DAY_STRIP)) {
                                        colorScheme.setDayStripForeground(ValueConverter.stringToColor(XmlHelper.getAttributeValue(FG, colorPrefs)));
                                        colorScheme.setDayStripBackground(ValueConverter.stringToColor(XmlHelper.getAttributeValue(BG, colorPrefs)));
                                    } else if (colorPrefRef.equals(BANNER)) {
                                        colorScheme.setBannerForeground(ValueConverter.stringToColor(XmlHelper.getAttributeValue(FG, colorPrefs)));
                                        colorScheme.setBannerBackground(ValueConverter.stringToColor(XmlHelper.getAttributeValue(BG, colorPrefs)));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        logger.info("Color setting saved");
        return colorScheme;
    }

    /**
     * Adds the header before the data, and setSectionData is given the same name as the header. A
     * false result from setSectionData is only logged, so the caller gets no error.
     */
    public static void saveSettings(ColorSettings colorScheme, EpsfFile settingsFile, ElementStore labelBox) throws ApplicationException, SeverityException {

        Section rd = null;
        SectionMap header = new SectionMap();
        String name =  "ColorSettings";

        header.setName(name);
        header.setType(name);
        // The header version is the formatted VERSION, built from parts 4, 0, 0 and
        // SchedulerApp.startupDate.
        header.setVersion(VERSION.formatVersion());

        settingsFile.addSection(header);

        rd = new Section(true);

        rd.setSectionText(DocumentHelper.createDocument(writeSettings(colorScheme, null, labelBox)).asXML());

        if (!settingsFile.setSectionData(rd, name)) {
            LogHelper.log("Can't save '" + name + "' section.", (Throwable) null);
        }
    }

    static {
        // A ColorSettingsIoException during setup is rethrown and fails class initialization.
        try {
            logger = LogService.getInstance().getLogger(ColorSettingsIO.class);
            VERSION = VersionInfo.fromParts(VERSION_MAJOR, VERSION_MINOR, VERSION_PATCH, SchedulerApp.startupDate);
        } catch (ColorSettingsIoException e) {
            throw e;
        }//end try-catch
    }
}
