/*
 * Builds a detached dom4j ColorSettings element from colors and labels read through inherited
 * getters. It has three parts, added in order: a 12 by 12 color grid with row and column labels, a
 * 32-entry palette, and three strip color preferences. Only grid indices 0 to 4 and the last
 * index, 11, are filled from the source. Indices 5 to 10 keep empty labels and black-on-white
 * defaults. Every color passes through java.awt.Color and ValueConverter.colorToString before it
 * becomes an attribute. Any exception during the build discards the partial tree and yields null.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.awt.Color;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * This class manages importing the color information from MMS to EPS.
 */

public class ColorSettingsImporter
extends    MMSToEPS {

	//--------------------------------------------------------------------------
	//	Private Constants
	//--------------------------------------------------------------------------
	// Debugging logger

	private static LogService.Log log;

	static {
		try {
			// The logger is static, so all instances share it; it is set once when the class
			// loads.
			log = LogService.getInstance().getLogger(ColorSettingsImporter.class);
		}
		catch (ColorSettingsImportException ex) {}
	}

	//--------------------------------------------------------------------------
	//	Public Constants
	//--------------------------------------------------------------------------
	/**
	 * The name of the import task.
	 */
	public static final String importName = "ImportColorSettings";

	//----------------------------------------------------------------------------
	/**
	 * Creates and populates the XML layout for color settings.
	 *
	 * @return Populated ColorSettings section, or null if an error occurs.
	 */

	public Element createColorSettings() {
		try {
			// Both sizes are tied to the "Other" entries below, which sit at index 11 (count minus
			// 1).
			int columnCount = 12;
			int rowCount = 12;
	
			Element colorSettings = DocumentHelper.createElement("ColorSettings");
	
			Element colorGrid = DocumentHelper.createElement("ColorGrid");
			
	
	
	
			// Labels start empty, so columns and rows 5 to 10, which no getter fills, still emit a
			// Name attribute, just an empty one.
			String columnNames[] = new String[]{"", "", "", "", "", 
																"", "", "", "", 
																"", "", "Other" };
			String rowNames[] = new String[]{ "", "", "", "", "",
															  "", "", "", "",
															  "", "", "Other"    };
	
	
			// One counter serves both arrays because each has exactly five source-backed entries.
			// Stripping control characters keeps raw source text out of the XML attribute values.
			for(int i=0; i< 5; i++) {
				// get the int/ext text for the column name; the last column stays "Other"
				columnNames[i] = getIntExtString(i);
				columnNames[i]= stripControlChars(columnNames[i]);
	
				// get the day/night text for the row name; the last row stays "Other"
				rowNames[i] = getDayNightString(i);
				rowNames[i]= stripControlChars(rowNames[i]);
			}
	
			Element columnLabelList = DocumentHelper.createElement("ColumnLabelList");
	
			// Emits all twelve labels, empty ones included, so label numbers always run 0 to 11
			// without gaps.
			for (int i=0; i<columnCount; i++){
				Element columnLabel = DocumentHelper.createElement("ColumnLabel");
				columnLabel.addAttribute("Name", columnNames[i]);
				columnLabel.addAttribute("ColumnNumber", Integer.toString(i));
				columnLabelList.add(columnLabel);
			}
	
			colorGrid.add(columnLabelList);
	
	
			Element rowLabelList = DocumentHelper.createElement("RowLabelList");
	
			for (int i=0; i<rowCount; i++){
				Element rowLabel = DocumentHelper.createElement("RowLabel");
				rowLabel.addAttribute("Name", rowNames[i]);
				rowLabel.addAttribute("RowNumber", Integer.toString(i));
				rowLabelList.add(rowLabel);
			}
	
			colorGrid.add(rowLabelList);
	
	
			Element colorGridCells =DocumentHelper.createElement("ColorGridCells");
	
			// Values are held as long and narrowed to int only when each Color is built.
			long[][] textColors = new long[12][12];
			long[][] backgroundColors  = new long[12][12];
	
			// set default values to black text on white background
			for (int i=0; i<12; i++){
				for (int j=0; j<12; j++){
					textColors[i][j]=0;
					backgroundColors[i][j]=0xFFFFFF;
				}
			}
	
			// set the int/ext, ext/int, int color combinations
			for (int i=0; i<5; i++){
				for (int j=0; j<5; j++){
					textColors[i][j] = getDayNightIntExtTextColor(i,j);
					backgroundColors[i][j] = getDayNightIntExtBackgroundColor(i,j);
				}
			}
	
			// set the colors in the last ("Other") column
			for (int i=0; i<5; i++){
				// Source column index 5 is placed in grid column 11. For example, row 2 stores
				// getDayNightIntExtTextColor(2,5) at [2][11].
				textColors[i][columnCount-1] = getDayNightIntExtTextColor(i,5);
				backgroundColors[i][columnCount-1] = getDayNightIntExtBackgroundColor(i,5);
			}
	
			// set the colors in the last ("Other") row
			for (int i=0;i<5; i++){
				// This mirrors the column loop: source row index 5 lands in grid row 11, so
				// [11][3] comes from (5,3).
				textColors[rowCount-1][i] = getDayNightIntExtTextColor(5,i);
				backgroundColors[rowCount-1][i] = getDayNightIntExtBackgroundColor(5,i);
			}
	
			// bottom right cornercolor
			textColors[rowCount-1][columnCount-1] = getDayNightIntExtTextColor(5,5);
			backgroundColors[rowCount-1][columnCount-1] = getDayNightIntExtBackgroundColor(5, 5);
	
	
			// Cells are written row by row, 144 in all. new Color(int) reads red from bits 16 to
			// 23, green from 8 to 15 and blue from 0 to 7, with full alpha. So 0 gives black and
			// 0xFFFFFF gives white, which is what the default cells get.
			for (int i = 0; i< rowCount; i++){
				for (int j = 0; j< columnCount; j++){
					Element colorGridCell = DocumentHelper.createElement("ColorGridCell");
					colorGridCell.addAttribute("RowNumber", Integer.toString(i));
					colorGridCell.addAttribute("ColumnNumber", Integer.toString(j));
					String fg = ValueConverter.colorToString(new Color((int) textColors[i][j]));
					String bg = ValueConverter.colorToString(new Color((int) backgroundColors[i][j]));
					colorGridCell.addAttribute("Fg",fg);
					colorGridCell.addAttribute("Bg", bg);
					colorGridCells.add(colorGridCell);
				}
			}
	
			colorGrid.add(colorGridCells);

			colorSettings.add(colorGrid);

			Element colorPalette = DocumentHelper.createElement("ColorPalette");

			// Color elements carry no index attribute, so each one's position, 0 to 31, is its
			// only link to a palette slot.
			for (int i = 0; i < 32 ; i++) {
				int rgb = (int) getPaletteColor(i);
				String s = ValueConverter.colorToString(new Color(rgb));

				Element color = DocumentHelper.createElement("Color");
				color.addAttribute("RGB", s);

				colorPalette.add(color);

			}

			colorSettings.add(colorPalette);

			// The three preferences are written in a fixed order, Hilite, DayStrip then Banner,
			// each named explicitly.
			Element stripColorPreferences = DocumentHelper.createElement("StripColorPreferences");

			Element hiliteStripPreference =DocumentHelper.createElement("StripColorPreference");

			int hiliteTextColor = (int)getHiliteStripTextColor();
			String hiliteFg = ValueConverter.colorToString(new Color(hiliteTextColor));
			int hiliteBackgroundColor= (int)getHiliteStripBackgroundColor();
			String hiliteBg = ValueConverter.colorToString(new Color(hiliteBackgroundColor));

			hiliteStripPreference.addAttribute("Name", "Hilite");
			hiliteStripPreference.addAttribute("Fg", hiliteFg);
			hiliteStripPreference.addAttribute("Bg", hiliteBg);

			stripColorPreferences.add(hiliteStripPreference);

			int dayTextColor = (int) getDayStripTextColor();
			String dayFg = ValueConverter.colorToString(new Color(dayTextColor));
			int dayBackgroundColor = (int) getDayStripBackgroundColor();
			String dayBg = ValueConverter.colorToString(new Color(dayBackgroundColor));

			Element dayStripPreference = DocumentHelper.createElement("StripColorPreference");
			dayStripPreference.addAttribute("Name","DayStrip");
			dayStripPreference.addAttribute("Fg", dayFg);
			dayStripPreference.addAttribute("Bg",dayBg);

			stripColorPreferences.add(dayStripPreference);

			int bannerTextColor = (int) getBannerStripTextColor();
			String bannerFg = ValueConverter.colorToString(new Color(bannerTextColor));

			int bannerBackgroundColor = (int) getBannerStripBackgroundColor();
			String bannerBg = ValueConverter.colorToString(new Color(bannerBackgroundColor));

			Element bannerStripPreference = DocumentHelper.createElement("StripColorPreference");
			bannerStripPreference.addAttribute("Name","Banner");
			bannerStripPreference.addAttribute("Fg",bannerFg);
			bannerStripPreference.addAttribute("Bg", bannerBg);

			stripColorPreferences.add(bannerStripPreference);
			colorSettings.add(stripColorPreferences);

			
			log.info(" Color settings imported");
			
			// The element is not attached to any document, so the caller decides where it goes.
			return colorSettings;
		}		
		catch (Exception ex) {
			// Any failure, including one thrown by a getter, discards the partial tree. Callers
			// must therefore handle null rather than an incomplete section.
			log.error("Error in importing color settings " + ex.getMessage());
			Tracer.traceLabeled(importName, ex.getMessage());
			return null;
		}
	}
}
//=======================================================================
// End
//=======================================================================
