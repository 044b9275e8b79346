package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Static helpers for laying out dialogs and tables and for formatting pages,
 * times and sizes.
 */
public class DisplayUtils 
{
	// class logger
	private static LogService.Log log;
	
	// shared scratch bounds, reused by alignedBounds
	private static Rectangle scratchBounds = new Rectangle();
	
	/**
	 * The defined value to left align text
	 */
	public final static int ALIGN_LEFT = 20;
	/**
	 * The defined value to right align text
	 */
	public final static int ALIGN_RIGHT = 21;
	/**
	 * The defined value to centre align text
	 */
	public final static int ALIGN_CENTER = 22;
	
	/**
	 * A string to represent this being empty.
	 */
	public static final String EMPTY = "";
	
	/**
	 * The defined value of the visual gap between items if one is required.
	 */
	public final static int GAP = 16;

	/**
	 * Suffix for pages expressed in octal.
	 */
	public final static String PAGE_FRACTION_SUFFIX = "/8";

	/**
	 * Set to null both here and in the static block below; no method shown reads or assigns it.
	 */
	private static Calendar calendar = null;

	static 
	{try {
		

		// A UtilityException from getLogger is swallowed, so log keeps whatever value it had
		// before this line.
		log = LogService.getInstance().getLogger(DisplayUtils.class);
		scratchBounds = new Rectangle();
		calendar = null;
	}
	catch(UtilityException ex) {}
	}

    /**
     * Measures the specified string in the specified graphics context and
     * returns its 'rectangle' range. The given graphics context is used
     * to measure the full height and width of the text to be rendered
     *
     * @param Graphics graphics The graphics for testing the string.
     * @return The dimensions of the string in that font.
     */
    public static Dimension measureString(String message, Graphics graphics)
    {try {

		// Width comes from stringWidth; height from getHeight, which includes ascent, descent and
		// leading for the whole font, not just this text.
		FontMetrics fm;
        fm = graphics.getFontMetrics();
       	return new Dimension(fm.stringWidth(message), fm.getHeight());
	}
	catch(UtilityException ex) {return null;}
    }
    
	/**
	 * Returns the bounds of the given string in the given graphics context
	 * aligned within the given width.
	 * 
	 * @param text String The string to consider.
	 * @param graphics Graphics The graphics context to be used.
	 * @param width int The width available to put the string.
	 * @param alignment int The value indicating the alignment mode
	 */
	public static Rectangle alignedBounds(String text, Graphics graphics,
			int width, int alignment) 
	{
		// generate base-line at left aligned
		int x = 3;
		// Every call overwrites and returns the same shared Rectangle, so a caller must copy the
		// result before calling again or handing it on. Text as wide as the width or wider keeps
		// the default x of 3, and y is always 3. For example, a width of 100 with text 40 wide
		// gives x = 30 when centred and x = 60 when right aligned.
		int y = 3;
		
		Dimension measure = measureString(text, graphics);
		
		// Strictly less than, so text exactly as wide as the space also keeps x = 3.
		if (measure.width < width)
		{
			if (alignment == ALIGN_CENTER)
			{
				x = (width - measure.width) / 2;
			}
			else if (alignment == ALIGN_RIGHT)
			{
				x = (width - measure.width);
			}
		}

		scratchBounds.setBounds(x, y, measure.width, measure.height);
		
		return scratchBounds;
	}
    
	/**
	 * Gets the requested columns from the column model as referenced from the
	 * column's header index (in the header rendering).
	 *
	 * @param table JTable the table from which the column derives.
	 * @param columnNumber int the index referencing the column in its header.
	 * @return tc TableColumn the column itself.
	 */
	public static TableColumn getColumnFromHeader(JTable table, int columnNumber) 
	{try {

		// Returns null instead of throwing for a missing table, header or model, or for an index
		// outside 0 to count-1.
		if (null == table) 
		{
			return null;
		}
		
		JTableHeader header = table.getTableHeader();
		
		if (null == header) 
		{
			return null;
		}
		
		TableColumnModel tableColumnModel = header.getColumnModel();
		
		if (null == tableColumnModel) 
		{
			return null;
		}
		
		// safety net for column limits
		if (columnNumber < 0 || columnNumber >= tableColumnModel.getColumnCount())
		{
			return null;
		}
			
		return tableColumnModel.getColumn(columnNumber);
	}
	catch(UtilityException ex) {return null;}
	}
	
	/**
	 * Returns the column at the given index of the table's own column model.
	 * 
	 * @param table The table holding the column.
	 * @param columnNumber The index within the column model.
	 * @return The table column, or null if there is none.
	 */
	public static TableColumn getColumnFromModel(JTable table, int columnNumber)
    {try {

		// Same null and range rules as getColumnFromHeader, but uses the table's own column model.
		if (null == table) 
		{
			return null;
		}
		
		TableColumnModel tableColumnModel = table.getColumnModel();
		
		if (null == tableColumnModel) 
		{
			return null;
		}
		
		// safety net for column limits
		if (columnNumber < 0 || columnNumber >= tableColumnModel.getColumnCount())
		{
			return null;
		}
			
		return tableColumnModel.getColumn(columnNumber);
	}
	catch(UtilityException ex) {return null;}
    }
    
	/**
	 * Hides the indicated column as referenced from the column's header index
	 * (in the header rendering).
	 *
	 * @param table JTable the table from which the column derives.
	 * @param columnNumber the index referencing the column in its header.
	 */
	public static void hideColumn(JTable table, int columnNumber) 
	{
		TableColumn tableColumn;
		
		// get the column from the header position
		tableColumn = getColumnFromHeader(table, columnNumber);

		if (null != tableColumn)
		{
			// The minimum is lowered before the maximum because TableColumn never lets the maximum
			// drop below the current minimum. Setting the maximum first would leave it at the old
			// minimum.
			tableColumn.setPreferredWidth(0);
			tableColumn.setMinWidth(0);
			tableColumn.setMaxWidth(0);
		}
		
		// get the column from the model position
		tableColumn = getColumnFromModel(table, columnNumber);

		if (null != tableColumn)
		{
			tableColumn.setPreferredWidth(0);
			tableColumn.setMinWidth(0);
			tableColumn.setMaxWidth(0);
		}
	}

	/**
	 * Sets the selected column to the specified width.
	 * 
	 * @param table JTable the table from which the column derives.
	 * @param columnNumber the index referencing the column in its header.
	 * @param newWidth the width to be set.
	 */
	public static void setColumnWidth(JTable table, int columnNumber, int newWidth) 
	{
		TableColumn tableColumn;
		
		// get the column from the header position
		tableColumn = getColumnFromHeader(table, columnNumber);

		if (null != tableColumn)
		{
			// Pinning preferred, minimum and maximum to one value fixes the width so it cannot be
			// resized. If newWidth is above the old maximum, setPreferredWidth is first clamped,
			// and raising the minimum then pushes it up to newWidth.
			tableColumn.setPreferredWidth(newWidth);
			tableColumn.setMinWidth(newWidth);
			tableColumn.setMaxWidth(newWidth);
		}
		
		// get the column from the model position
		tableColumn = getColumnFromModel(table, columnNumber);

		if (null != tableColumn)
		{
			tableColumn.setPreferredWidth(newWidth);
			tableColumn.setMinWidth(newWidth);
			tableColumn.setMaxWidth(newWidth);
		}
	}
	
    /**
     * Centers the given Component in the screen's resolution.
     *
     * @param Component component The component to be centered.
     */
    public static void centerComponent(Component component)
    {try {

		// Uses the full screen size with no allowance for taskbars. A component larger than the
		// screen gets negative coordinates. For example, screen 1920x1080 and size 800x600 give
		// (560, 240).
		final Dimension screen =
			component.getToolkit().getScreenSize();
		final Dimension size = component.getSize();

		component.setLocation(
			(screen.width - size.width) / 2,
			(screen.height - size.height) / 2);
	}
	catch(UtilityException ex) {return;}
    }

	/**
	 * Centres the frame on the screen.
	 * 
	 * @param frame The frame to be centred.
	 */
	public static void centerOnScreen(FrameProxy frame)
	{	try {
				
		// get the size of the screen's resolution
		final Dimension screen = frame.getToolkit().getScreenSize();
		// Same arithmetic as centerComponent, routed through the FrameProxy methods.
		final Dimension size = frame.getSize();

		// determine the centre based on the window itself
		final int cX = (screen.width - size.width) / 2;
		final int cY = (screen.height - size.height) / 2;
	
		// set the window's position to the new calculated offset
		frame.setLocation(cX, cY);
	}
		catch(UtilityException ex) {return;}
	}

	/*
	 * Resolves the centring of a dialog over another dialog (or at least a
	 * Window), it does this by finding the width between a pair of dialogs,
	 * and depending on which dialog is longer it does an offset position for
	 * the shorter.
	 * 
	 * @param window Window The window over which the dialog is centred
	 * @param dialog JDialog The new dialog to be centred
 	 */
	public static void centerDialogOnWindow(Window window, JDialog dialog)
	{
	   // Margin in pixels left between the dialog and the right or bottom screen edge when it has
	   // to be pulled back on screen.
	   final int SIZE = 10;
	
	   // get the screen size
	   int maxWidth = ((int)
			   window.getToolkit().getScreenSize().getWidth());
	   int maxHeight = ((int)
			   window.getToolkit().getScreenSize().getHeight());
	
	   // get the current window re-positioning information
	   Rectangle winR = window.getBounds();
	   Rectangle dlgR = dialog.getBounds();
	
	   // A dialog wider than the window is aligned to the window's left edge instead of being
	   // centred. For example, window x = 100 and width 600 with a dialog of width 400 give x =
	   // 200.
	   dlgR.x = (dlgR.width > winR.width ? winR.x : winR.x +
	       (winR.width - dlgR.width)/2);
	   dlgR.y = (dlgR.height > winR.height ? winR.y : winR.y +
	       (winR.height - dlgR.height)/2);
	
	   // if the dialog is out of bounds reset it
	   if(dlgR.x + dlgR.width > maxWidth) 
	   {
	      // Moves the dialog so its right edge sits SIZE pixels inside the screen, then clamps at
	      // 0 so a dialog wider than the screen is anchored at the left. For example, maxWidth
	      // 1920, x = 1700 and width 400 give x = 1510, with the right edge at 1910.
	      dlgR.x -= (dlgR.x + dlgR.width) - maxWidth + SIZE;
	      dlgR.x = Math.max(dlgR.x, 0);
	   }
	   if(dlgR.y + dlgR.height > maxHeight) 
	   {
	      // Same pull-back and clamp as above, applied vertically.
	      dlgR.y -= (dlgR.y + dlgR.height) - maxHeight + SIZE;
	      dlgR.y = Math.max(dlgR.y, 0);
	   }
	
	   dialog.setBounds(dlgR);
	}
	
	/**
	 * Centres a frame over a Swing.JFrame.
	 * 
	 * @param owner JFrame The parent frame to be centred upon
	 * @param form FrameProxy The child frame to be centred
	 **/
	public static void centerOnFrame(JFrame owner, FrameProxy form) 
	{	try {
			
		// Offsets use only the sizes, not the owner's x and y. The vertical offset uses the
		// content pane height, so the owner's title bar and menu bar are left out.
		final int width = (owner.getWidth() - form.getWidth()) / 2;
		final int height = (owner.getContentPane().getHeight() - form.getHeight()) / 2;

		form.setLocation(width, height);
	}
		catch(UtilityException ex) {return;}
	}

	/*
	 * Converts an Integer or a numeric String to an Integer; anything else
	 * gives null.
	 * 
	 * @param obj Object The object to be tested.
	 * 
	 */
	public static Integer toInteger(Object obj) 
	{
	   // Only Integer instances and strings that Integer.parseInt accepts convert. Surrounding
	   // spaces, Long and other Number types give null.
	   Integer intValue = null;
	
	   if(obj == null)
	   {
	      // do nothing everything already set
	   }
	   else if(obj instanceof Integer)
	   {
	      intValue = (Integer) obj;
	   }
	   else if(obj instanceof java.lang.String)
	   {
	      try
	      {
	         final String str = ((java.lang.String) obj);
	         final int parsedInt = Integer.parseInt(str);

	         intValue = new Integer(parsedInt);
	      } 
	      catch(NumberFormatException ex) 
	      {}
	   }
	   
	   return intValue;
	}

    /**
     * Add all entries from the source list to the specified set and ignore null
     * values.
     *
     * @param Collection set The list to be added to
     * @param Collection addList The list containing the items to add.
     */
    public static void addAllUnique(Collection set, Collection addList)
    {try {

		// Null entries are skipped. A value repeated in addList is added once, because contains
		// sees earlier additions. Each contains call scans the target collection.
		for (Iterator iter = addList.iterator(); iter.hasNext();)
		{
			Object obj = iter.next();
			
			if (null != obj)
			{
				if (!set.contains(obj))
				{
					set.add(obj);
				}
			}
		}
	}
	catch(UtilityException ex) {return;}
    }

	/**
	 * Parses an octal page reference into its integer equivalent.
	 * 
	 * @param octalPage The octal reference to be translated.
	 * 
	 * @return The integer equivalent as a number of 1/8s since page 1/8.
	 */
	public static int parseOctalPage(String octalPage)
	{int returnValue = -1;

		try
		{
			if (!Utility.isEmpty(octalPage))
			{	// index of the space between whole pages and eighths
				// Needs the "W E/8" form with a space before the slash. A lone fraction such as
				// "3/8", or a plain "2", returns -1. For example, "1 2/8" gives 10.
				int pageStartIndex = octalPage.indexOf(' ');

				// index of the trailing /8
				int pageEndIndex = octalPage.indexOf('/');

				if (pageStartIndex > 0 && pageStartIndex < pageEndIndex)
				{	String wholes = octalPage.substring(0, pageStartIndex);
					String eighths = octalPage.substring(pageStartIndex + 1, pageEndIndex);
					returnValue = toOctalPage(wholes, eighths);
				}			
			}
		}
		catch (Throwable t)
		{
			returnValue = -1;
		}
		
		return returnValue;
	}

	/**
	 * Converts a page expressed in octal to its integer equivalent.
	 * 
	 * @param octalWholes The number of whole pages.
	 * @param octalEighths The number of eighths beyond the whole pages.
	 * 
	 * @return The integer equivalent as a number of 1/8s since page 1/8.
	 */
	public static int toOctalPage(String octalWholes, String octalEighths)
	{int returnValue = -1;
	
		try
		{
			// Neither part is range-checked, so "1 9/8" gives 17. An empty part
			// counts as 0, and unparsable text gives -1. For example, wholes "1" and eighths "2"
			// give 2 + (1 << 3) = 10.
			int eighths = Utility.isEmpty(octalEighths)?0:Integer.parseInt(octalEighths.trim());
			int wholes = Utility.isEmpty(octalWholes)?0:Integer.parseInt(octalWholes.trim());

			returnValue = eighths + (wholes << 3);
		}
		catch (Throwable t)
		{
			returnValue = -1;
		}
		
		return returnValue;
		
	}
	/**
	 * Returns the whole pages contained in a number of eighths.
	 * 
	 * @param octal  The number of eighths.
	 * 
	 * @return The whole number part of pages.
	 */
	public static int wholePages(int octal)
	{int returnValue = -1;
	
		try
		{
			// Java's % keeps the sign of the dividend, so 19 gives 2 whole pages and -9 gives -1.
			int remainingEighths  = octal % 8;
			int wholes = (octal - remainingEighths) / 8;
			returnValue = wholes;
		}
		catch (Throwable t)
		{
			returnValue = -1;
		}
		
		return returnValue;
	}
	
	/**
	 * Given a page reference, extracts the whole page portion of that reference.
	 * 
	 * @param octalPageValue The page as we are given it in the form x y/8.  
	 * 
	 * @return The whole page portion of the above example as an octal string.
	 */
	public static String getPagePart(String octalPageValue)
    {try {

		// Returns null when the value holds only a fraction such as "3/8", since no whole part is
		// found.
		return formatPages(octalPageValue, true, false);
	}
	catch(UtilityException ex) {return null;}
    }

	/**
	 * Given a page reference, extracts the eighths for that page.
	 * 
	 * @param octalPageValue The page as we are given it in the form x y/8.  
	 * 
	 * @return The eighths portion expressed as a string.
	 */
	public static String getFractionPart(String octalPageValue)
    {try {

		return formatPages(octalPageValue, false, true);
	}
	catch(UtilityException ex) {return null;}
    }

	/**
	 * Converts a string with any octal formaliseis removed to make the string 
	 * more integer compatible.
	 * 
	 * @param octalPageValue The string representing an octal page.
	 * 
	 * @return The page expressed simply as an integer string.
	 */
	public static String toOctalString(String octalPageValue)
    {try {

		return formatPages(octalPageValue, false, false);
	}
	catch(UtilityException ex) {return null;}
    }

	/**
	 * Given an octal formatted page will, depending on the flags return the
	 * page as one of the following: a number of eighths, a whole number portion
	 * or eighths portion.
	 * 
	 * For example it will run the string y x/8 (1 2/8) into 10 if flags are 
	 * false, false; however it could run it into the string "1" with a flag set,
	 * or run into the string "2" with the fraction flag set.
	 * 
	 * @param octalPageValue - The string representing the octal page.
	 * @param pagePartFlag - The flag indicating we want the whole pages portion
	 * only.
	 * @param fractionFlag - The flag indicating we want the eighths portion
	 * only.
	 * 
	 * @return The selected value representing the entered page in as a string 
	 * representing the actual scenario selected.
	 */
	public static String formatPages(String octalPageValue, boolean pagePartFlag, boolean fractionFlag)
	{
		String number = octalPageValue;
		String eights = null;
		String pages = null;
		
		if (null == octalPageValue) 
		{
			return number;
		}
		
		int spacer = octalPageValue.indexOf(" ");
		int fraction = octalPageValue.indexOf("/");

		// The space must be neither the first nor the last character. Otherwise the whole value is
		// taken as pages when it has no slash, or as eighths when it has one.
		if (spacer > 0 && spacer < octalPageValue.length() - 1)
		{
			pages = octalPageValue.substring(0, spacer);
			eights = octalPageValue.substring(spacer + 1);
		}
		else
		{
			if (fraction < 0)
			{
				// value is simply a page
				pages = octalPageValue;
			}
			else
			{
				// value is a fraction of a page
				eights = octalPageValue;
			}
		}
		
		if (null != eights)
		{
			// ensure we have trimmed away any fractional component
			fraction = eights.indexOf("/");
			
			// Strictly greater than 0, so a value starting with "/" is not trimmed and later fails
			// to parse.
			if (fraction > 0)
			{
				eights = eights.substring(0, fraction);
			}
		}
		
		if (pagePartFlag)
		{
			number = pages;
		}
		else if (fractionFlag)
		{
			// A value with no eighths gives "0", while the page part of a lone fraction stays
			// null.
			number = (null == eights)?"0":eights;
		}
		else
		{
			try 
			{
				int pageValue  = null!=pages?Integer.parseInt(pages):0;
				int optionalEighths = null!=eights?Integer.parseInt(eights):0;
				
				// For example, "1 2/8" gives (1 << 3) + 2 = 10. Nothing is trimmed, so extra
				// spaces make parsing fail and give "0".
				number = Integer.toString((pageValue<<3) + optionalEighths);
			}
			catch (NumberFormatException ex) 
			{
				log.error("Global.convertPagesToOctal Error converting to octal");
				
				Tracer.trace("Global.convertPagesToOctal Error converting :" + 
						octalPageValue + " to octal.");
				
				number = "0";
			}
		}
		return number;
	}
	

	/**
	 * Formats the whole pages contained in a number of eighths.
	 * 
	 * @param octal The number of eighths.
	 * 
	 * @return The whole number part of pages, or an empty string if none.
	 */
	public static String formatWholePages(int octal)
    {try {

		int wholes = wholePages(octal);
		// Zero and negative totals give an empty string instead of "0".
		return wholes<=0?"":Integer.toString(wholes);
	}
	catch(UtilityException ex) {return null;}
    }

	/**
	 * Gives us the remainder pages.
	 * 
	 * @param octal - An octal number of fractional pages.
	 * 
	 * @return The number of eighths from integer boundary.
	 */
	public static int remainderPages(int octal)
	{int returnValue = -1;
	
		try
		{
			// Follows Java's % sign rule, so negative totals give a negative or zero remainder.
			returnValue = octal % 8;
		}
		catch (Throwable t)
		{
			returnValue = -1;
		}
		
		return returnValue;
	}

	/**
	 * Formats the eighths left over beyond the whole pages.
	 * 
	 * @param octal The number of eighths.
	 * 
	 * @return The remaining eighths, or an empty string if none.
	 */
	public static String formatRemainder(int octal)
    {try {

		int remainder = remainderPages(octal);
		// An empty string, not "0", when there are no eighths or the remainder is negative.
		return remainder<=0?"":Integer.toString(remainder);
	}
	catch(UtilityException ex) {return null;}
    }
	
	/**
	 * Translate the String parameter 1/8 representation to pages and 8ths 
	 * (octal) as a String.
	 * 
	 * @param tableValue The page in 1/8s as a string.
	 * 
	 * @return The page in pages and 8ths as a string.
	 */		
	public static String toOctStr(Object tableValue)
	{
		String retVal = null;
	   
	   try
	   {
	      if((tableValue instanceof String) && (((String) tableValue).length() > 0))
	      {
	         // Only non-empty strings are converted. Other types, including Integer, give null.
	         // Unparsable text is traced and also gives null.
	         retVal = convertToPageString( Integer.parseInt((String) tableValue));
	      }
	   } 
	   catch(NumberFormatException e) 
	   {
	      Tracer.trace("Global.toOctStr Not a valid otcal page:" + tableValue);
	   }
	   
	   return retVal;
	}
	
	/**
	 * Converts the octal page value to representation format:
	 *    1 4/8
	 *    
	 * In the case of no page the eighth part will be returned only
	 * 
	 * @param octal The octal page value to convert.
	 * 
	 * @return The page represented as a string.
	 */
	public static String convertToPageString(int octal)
    {
		String returnValue="";
		
		try
		{
			// For example, 10 gives "1 2/8", 8 gives "1", 3 gives "3/8" and 0 gives an empty
			// string.
			int remainderEights = octal % 8;
			int pages = octal/8;
		
			String pageDisplay = pages==0?"":("" + pages);
			
			if (pages<=0)
			{
				returnValue = (remainderEights==0)?"":(remainderEights + "/8");
			}
			else
			{
				returnValue = (remainderEights==0)?pageDisplay:(pageDisplay + " " +
						+ remainderEights + "/8");
			}
			
		}
		catch (Throwable t)
		{
			returnValue = "(" + t + "?)";
		}
		
		return returnValue;
    }


    /**
     * Given a File return the File which labels root. Typically this will be
     * a drive reference.
     *
     * @param f File The File of which one seeks its root.
     * @return The root File.
     */
    public static File getRootFile(File f)
    {try {

		// Walks up with getParentFile until there is no parent. For a relative path this ends at
		// its first named segment, not a drive.
		File returnValue = f;
		
		while (returnValue.getParentFile() != null)
		{
			returnValue = returnValue.getParentFile();
		}

		return returnValue;
	}
	catch(UtilityException ex) {return null;}
    }

	/**
	 * Truncates the calendar day so that it looks as if created in a day 
	 * basis.
	 * 
	 * @param date The date representing any time within the day required.
	 *
	 * @return A calendar day at which the time is zero.
	 */
	public static Calendar truncateToDay(Date date)
    {try {

		// Uses the default time zone and locale. HOUR_OF_DAY, HOUR and AM_PM are all cleared so
		// that no field keeps the time of day. Cleared fields count as zero when the time is next
		// computed.
		Calendar cal = Calendar.getInstance();
		
		cal.setTime(date);
		cal.clear(Calendar.HOUR_OF_DAY);
		cal.clear(Calendar.AM_PM);
		cal.clear(Calendar.HOUR);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		return cal;		
	}
	catch(UtilityException ex) {return null;}
    }

	/**
	 * Splits the leading digits of the text from the rest of it.
	 * 
	 * return Object[0] Integer the leading number, or zero if there is none.
	 * return Object[1] String the remaining text
	 */
	public static Object[] splitLeadingNumber(String text)
	{
		// For example, "12abc" gives [12, "abc"] and "abc" gives [0, "abc"]. An all-digit string
		// never breaks the loop, so the whole text is parsed and the remainder is empty. Digits
		// too large for an int give 0 but are still removed from the text.
		int len = text.length();
		int index = 0; // index after last digit
		String digits = text;
		
		for (; index < len; index++)
		{
			if (!Character.isDigit(text.charAt(index)))
			{
				digits = text.substring(0, index > 0 ? index : 0);
				
				break;
			}
		}
		
		int num = 0;
		
		try
		{
			num = Integer.parseInt(digits);
		}
		catch (Exception ex)
		{
			// ignore
		}

		text = text.substring(index);
		
		return new Object[] { new Integer(num), text };
	}

	/**
	 * Returns the text before the last dot, or the whole text if it has no dot.
	 * 
	 * @param qualifiedDomainName The name from which the prefix is obtained.
	 * 
	 * @return The prefix.
	 */
	public static String getPackagePrefix(String qualifiedDomainName)
    {try {

		String prefix = "";
		// For example, "a.b.C" gives "a.b". With no dot the whole text is returned, unlike
		// getLastSegment, which returns an empty string.
		int index = qualifiedDomainName.lastIndexOf('.');

		if (-1 == index)
		{
			prefix = qualifiedDomainName;
		}
		else
		{
			prefix = qualifiedDomainName.substring(0, index);
		}

		return prefix;
	}
	catch(UtilityException ex) {return null;}
    }

	/**
	 * Returns the last relative position name, ignoring all parts before the
	 * last dot.
	 * 
	 * @param qualifiedDomainName
	 * @return The text after the last dot, or an empty string if there is no
	 * dot.
	 */
	public static String getLastSegment(String qualifiedDomainName)
    {try {

		String segment = "";
		// For example, "a.b.C" gives "C", and a trailing dot gives an empty string.
		int index = qualifiedDomainName.lastIndexOf('.');

		if (-1 != index)
		{
			segment = qualifiedDomainName.substring(index + 1);
		}

		return segment;
	}
	catch(UtilityException ex) {return null;}
    }

	/**
	 * Creates a new criteria packet holding a single criterion.
	 * 
	 * @param prefix The prefix of the criterion.
	 * @param type The data type of the criterion.
	 * @param value The target value.
	 * @param operator The operator used to test the target value.
	 * 
	 * @return The new criteria packet.
	 */
	public static SortSelectCriteria createPacket(String prefix, String type,
			Object value, String operator)
	{
		try 
		{
			// The first criterion gets an empty conjunction, since nothing precedes it.
			return addPacketField(new SortSelectCriteria(), prefix, type, value,
					"", operator);
		} 
		catch (UtilityException ex) 
		{
			return null;
		}
	}


	/**
	 * Adds a new criterion to an existing criteria packet.
	 * 
	 * @param packet The existing packet.
	 * @param prefix The prefix of the criterion.
	 * @param type The data type of the criterion.
	 * @param value The target value.
	 * @param andOr The logical conjunction joining this criterion to others.
	 * @param operator The operator used to test the target value.
	 * 
	 * @return The packet holding the new criterion.
	 */
	public static SortSelectCriteria addPacketField(SortSelectCriteria packet,
	        String prefix, String type, Object value, String andOr, String operator)
	{
		try 
		{
		    // Mutates the given packet and returns that same object, or null on a
		    // UtilityException.
		    packet.addCriterion(
	                new SelectCriteria(prefix, type, value, andOr, operator));
		    
			return packet;
		} 
		catch (UtilityException ex) 
		{
			return null;
		}
	}


	/**
	 * Null-safe equality test of two objects.
	 */
	public static boolean equalsSafe(Object a, Object b)
	{try {
		
		boolean equal = false;
		
		// Also covers both arguments being null.
		if (a == b)
		{
			equal = true;
		}
		else if (a == null || b == null)
		{
			equal = false;
		}
		else
		{
			equal = a.equals(b);
		}
		
		return equal;
	}
	catch(UtilityException ex) {return false;}
	}


	/**
	 * Determines whether an outer rectangle contains an inner rectangle.
	 * 
	 * @param outer The outer most rectangle.
	 * @param inner The enclosed rectangle.
	 * 
	 * @return True if the outer rectangle contains the inner rectangle.
	 */
	public static boolean containsRect(Rectangle2D outer, Rectangle2D inner)
	{		
		try
		{
			// Edges count as inside, so an inner rectangle touching the outer border is contained.
			return containsBounds(outer, 
					inner.getX(), inner.getY(), inner.getWidth(), inner.getHeight());
		}
		catch(UtilityException ex) {return false;}
	}







	/**
	 * Inclusive containment test of the given bounds within r. Unlike Rectangle2D.contains, bounds
	 * with zero or negative width or height are not rejected.
	 */
	public static boolean containsBounds(Rectangle2D r,
			double x, double y, double w, double h)
	{
        double X = r.getX();
        double Y = r.getY();
    	return (x >= X && y >= Y && (x + w) <= X + r.getWidth() && (y + h) <= Y + r.getHeight());
    }


    /**
     * Grows r in place to the smallest frame on whole-number coordinates that covers it. The far
     * edges are taken before x and y are floored. For example, x = 1.2 and w = 3.5 give x = 1 and
     * w = 4.
     */
    public static void roundOutward(Rectangle2D r) 
    {try {
    	
    	double x = r.getX();
    	double y = r.getY();
    	double w = r.getWidth();
    	double h = r.getHeight();
    	
        double mx = Math.ceil(x + w);
        double my = Math.ceil(y + h);
        double fx = Math.floor(x);
        double fy = Math.floor(y);
        
        r.setFrame(fx, fy, mx - fx, my - fy);
    }
	catch(UtilityException ex) {return;}
    }


    private static final String SI_PREFIXES = "KMGTPEZY";

    /**
     * Format bytes as human readable text using SI prefixes (K,M,G etc for
     * thousands, millions, billions).
     */
    public static String formatBytes(long num)

    {try {
    	
    	// Divides by 1000 while the value is at least 1000, stopping at the last prefix. For
    	// example, 1500000 gives "1.5 M" and 999 gives "999.0 " with a trailing space. Negative
    	// values are never scaled, and the decimal separator follows the default locale.
    	int n = SI_PREFIXES.length() - 1;
    	double y = num;
    	int i;
    	
        for (i = -1; y >= 1000.0 && i < n; ++i) 
        {
            y /= (double)1000;
        }
        
        return String.format("%.1f %s", y, (i >= 0) ? 
                String.valueOf(SI_PREFIXES.charAt(i)):"");
    }
    catch (UtilityException ex) {return null;}
    }


    private static final char DECIMAL_POINT = '.';
    private static final char TIME_SEPARATOR = ':';

	private static final int MINUTE_BASE = 60;


	/**
	 * Parses the string time value into minutes. Accepts colon, decimal point,
	 * or raw minutes.
	 * 
	 * @param timeStr
	 *            The string represntation of the time, one of the valid
	 *            formats: 3.5, 3:30, 210.
	 */
	public static int parseTime(String timeStr)
	{
		// "3.5", "3:30" and "210" all give 210. An empty part counts as zero, so "3:" gives 180
		// and ".5" gives 30. Digits after the point are always scaled as tenths, so "3.25" gives
		// 180 + 150 = 330. Text that Integer.parseInt rejects gives -1.
		int mins = 0;

		try
		{
			int i = timeStr.indexOf(DECIMAL_POINT);

			if (i < 0)
			{
				i = timeStr.indexOf(TIME_SEPARATOR);

				if (i < 0)
				{
					// assume mins
					mins = parseIntOrZero(timeStr);
				}
				else
				{ // colon version
					int hours = parseIntOrZero(timeStr.substring(0, i));
					mins = parseIntOrZero(timeStr.substring(i + 1));

					mins += hours * MINUTE_BASE;
				}
			}
			else
			{ // decimal point version
				int hours = parseIntOrZero(timeStr.substring(0, i));
				mins = parseIntOrZero(timeStr.substring(i + 1));

				// tenths of an hour to minutes
				if (timeStr.charAt(i) == DECIMAL_POINT)
				{
					mins = mins * MINUTE_BASE / 10;
				}

				mins += hours * MINUTE_BASE;
			}
		}
		catch (NumberFormatException e)
		{
			mins = -1;
		}

		return mins;
	}

	/**
	 * Formats the minutes using the time format of the current session.
	 * 
	 * @param mins The minutes expressed as a val.
	 * @return The scaled string.
	 */
	public static String formatTime(int mins)
	{try {

		// Depends on a live session. The time format comes from the current session's preferences.
		String format = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
	
		return formatTimeWithFormat(mins, format);
	}
	catch(UtilityException ex) {return null;}
	}


	/**
	 * Method formatTimeWithFormat. Converts int value of minutes into a time
	 * string
	 * @param mins The number of minutes.
	 * @param format The time format to use.
	 * @return The formatted time, or the plain minutes for any other format.
	 */
	public static String formatTimeWithFormat(int mins, String format)
	{
	    try
	    {
	        // For example, 210 minutes give "3:30" in colon format and "3.5" in decimal format.
	        // Decimal tenths come from minutes / 6, truncated, so 35 minutes give ".5".
	        int hours = mins / MINUTE_BASE;
	        int minutes = mins - hours * MINUTE_BASE;
	        
	    	if(format.equalsIgnoreCase(SchedulePropertiesPanel.colonSeparator))
	    	{
	    		return String.format("%d%c%02d", hours, TIME_SEPARATOR,
	    				minutes);
	    	}
	        else if (format.equalsIgnoreCase(SchedulePropertiesPanel.decimalSeparator))
	        {
	            return String.format("%d%c%d", hours, DECIMAL_POINT,
	            		minutes / 6);
	        }
	        else
	        {
	            return String.valueOf(mins);
	        }
	    }
	    catch(UtilityException ex) {return null;}
	}


	/**
	 * Convenience method to parse the string into an int and return 0 if
	 * empty.
	 * 
	 * @param str
	 *            The string to be parsed as an integer
	 *
	 * @return The numeric interpretation of the string.
	 */
	public static int parseIntOrZero(String str)
    {try {

        // Only the empty string maps to 0. Blank or non-numeric text throws NumberFormatException
        // to the caller, and parseTime relies on that to return -1.
        if (str.length() == 0)
    	{return 0;}
    	
    	return Integer.parseInt(str);
    }
    catch(UtilityException ex) {return 0;}
	}
	
	
	/**
	 * Returns the nearest index at or below index whose bit is set, or -1.
	 * @param bitSet
	 * @param index
	 * @return int
	 */
	public static int previousSetBit(BitSet bitSet, int index)
	{try {
		
		return previousBit(bitSet, index, true);
	}
	catch(UtilityException ex) {return 0;}
	}
	
	/**
	 * Returns the nearest index at or below index whose bit is set, or -1.
	 * @param bitSet
	 * @param index
	 * @return int
	 */
	public static int previousClearBit(BitSet bitSet, int index)
	{try {
		
		return previousBit(bitSet, index, true);
	}
	catch(UtilityException ex) {return 0;}
	}

	/**
	 * Helper method for {@link #previousSetBit} and {@link #previousClearBit}.
	 * @param bitSet
	 * @param index
	 * @param falseTrue the bit value searched for
	 * @return int
	 */
	private static int previousBit(BitSet bitSet, int index, boolean falseTrue)
	{try {
		
		// Scans downward one index at a time. A negative start returns -1 at once. Indices past
		// the BitSet's length read as clear, so a search for a clear bit from there returns the
		// start index.
		int prev = -1;

		while (index >= 0)
		{
			if (bitSet.get(index) == falseTrue)
			{
				prev = index;
				break;
			}

			index--;
		}
		
		return prev;
	}
	catch(UtilityException ex) {return 0;}
	}


}
