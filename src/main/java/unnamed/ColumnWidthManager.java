package unnamed;

import javax.swing.table.TableColumn;

/**
* Manages the column width properties for the table
* and saves and restores them with the user preferences.
* 
*/
public class ColumnWidthManager implements Lifecycle
{
// ---- Public Simple Constants ------
	
/** Default horizontal position */
	public static final int defaultX = 100;
/** Default vertical position */
	public static final int defaultY = 10;
/** Minimum column width */
	public static final int minColumnWidth 		=  15;
/** Default width of the first column and minimum width of the last column */
    public static final int minFirstColumnWidth 		=  60;
    /**
     * Mac gets a wider, taller default window: 620 by 375 instead of 465 by 350.
     */
    public static final int normalWidth = 465;
    public static final int wideWidth = 620;
    public static final int normalHeight = 350;
    public static final int wideHeight = 375;
/** Preference keys */
    public static final String frameKey = "ElementInsertRemoveFrame";
	public static final String tableKey = "ElementInsertRemove";
	
	/**
	 * One default width per fixed column. fitColumns indexes this array, so it needs at least
	 * getFixedColumnCount() entries.
	 */
	public static final int[] columnWidths ={minFirstColumnWidth, 150, 150};

	private static final LogService.Log logger = 
	LogService.getInstance().getLogger(ColumnWidthManager.class);

// ---- Private Variables ------------
	private LinkedElementsDialog table = null;

// ---- Public Methods ---------------

	/**
	 * Save the table column properties
	 */
	@Override
	public void saveWindowSettings()
	{
		try
		{
			WindowPropertiesUtil.saveWindowProperties(table, frameKey );
			TableUtils.saveColumnWidths(tableKey, table.getColumnModel());
			logger.info("Saving user prefrences");
		}
		catch (ColumnWidthException e)
		{
		}
	}
	
    /**
	 * Restore the table column properties
	 */
	@Override
	public void restoreWindowSettings()
	{
	   try
	   {
	        WindowProperties defaultProperties = 
	        	new WindowProperties(defaultX,defaultY, 
		        PlatformUtils.isMac() ? wideWidth : normalWidth , 
				PlatformUtils.isMac() ? wideHeight : normalHeight );
		
			WindowPropertiesUtil.applyWindowProperties(table, frameKey, defaultProperties);
			
			// Default widths are fitted first, then saved widths are restored over them.
			fitColumns();

			// This literal matches tableKey, under which saveWindowSettings saves the widths.
			TableUtils.restoreColumnWidths("ElementInsertRemove", table.getColumnModel());
			logger.info("Loading user prefrences");
	   
	   }
	   
	   catch (ColumnWidthException e)
	   {
	   }

	}

	/**
	 * Called at the end to fit the columns to table width.
	 */
	public void fitColumns()
	{
		// Apply the default widths, then stretch the last column
		// over the remaining table width.
		
		int width;
		int total = 0;
		int LastVisibleColumn = -1;
		
		for (int i = 0; i < table.getFixedColumnCount(); i++)
		{
		    LastVisibleColumn = i;

			setColumnWidth(i,columnWidths[i]);

			total = total + columnWidths[i];
		}
		
		if(LastVisibleColumn >= 0 )
		{
			// Example: table width 500 with widths 60, 150 and 150 gives a total of 360. The last
			// column gets 500 - (360 - 150) = 290, and never less than 60.
			width = table.getTableWidth() - (total - columnWidths[LastVisibleColumn]);
			
			if ( width < minFirstColumnWidth )
			   width = minFirstColumnWidth;
			setColumnWidth(LastVisibleColumn, width);
		}
  
	}


	public int getColumnWidth( int index )
	{
		// A missing column reports width 0.
		int columnWidth = 0;
		TableColumn column =  table.getColumn(index);
		if( null != column )
			columnWidth = column.getWidth();
			return columnWidth;
	}


	public void setColumnWidth( int index, int width )
	{
		
		TableColumn column =  table.getColumn(index);
		if( null != column )
		{
			// Width 0 hides the column: it is not resizable and its min and max are 0. Otherwise
			// min is 15 and max is the table width.
			column.setResizable( 0 != width );
			column.setMinWidth(0 == width ? 0 :  minColumnWidth);
			column.setMaxWidth(0 == width ? 0 : table.getTableWidth() ); 		                              
			column.setPreferredWidth( width );
		}
		

	}
// ---- Constructors -----------------
	/**
	 * ColumnWidthManager constructor.
	 * @param table the dialog whose table columns are managed.
	 */
	public ColumnWidthManager(LinkedElementsDialog table)
	{
		this.table = table;
	}

}
