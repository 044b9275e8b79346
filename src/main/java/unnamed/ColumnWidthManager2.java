package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.table.TableColumn;

/**
 * Saves and restores the linking window's frame and column layout.
 */
public class ColumnWidthManager2  implements Lifecycle {
	/**
	 * Default frame origin. On Mac the wide and tall sizes replace the default width and height.
	 */
	public static final int frameX = 100;
	public static final int frameY = 10;
	/**
	 * Visible columns cannot shrink below 15. After fitting, the last visible column gets at least
	 * 60.
	 */
	public static final int minColumnWidth = 15;
	public static final int minLastColumnWidth = 60;
	
	public static final int defaultWidth    = 790;
	public static final int wideWidth       = 850;
	public static final int defaultHeight   = 400;
	public static final int tallHeight      = 450;
	
	public static final String frameKey = "ElementLinkingFrame";
	public static final String anchorKey = "ElementLinkingAnchor";
	public static final String linkKey = "ElementLinkingLink";
	
	// Initial Anchor Column widths
	public static final int[] columnWidths = {
		50, 100, 100, 100
	};
	
	/**
	 * Default widths of the linked table's three columns, indexed the same way as isLinkedColumnVisible.
	 */
	public static final int[] lastColumnWidths = {
		61, 100, 100
	};
	
	private ElementLinkingFrame linkingView = null;
	
    private static LogService.Log log;
    static {
    	try {
    		log = LogService.getInstance().getLogger(ColumnWidthManager2.class);
    	} catch (ColumnLayoutException clexp) {
			
		}
    }

	/**
	 * @param linkingView
	 */
	public ColumnWidthManager2(ElementLinkingFrame linkingView) {
		this.linkingView = linkingView;
		log.info("Loading user prefrences");
	}



	@Override
	public void saveWindowSettings() {
		// Save frame and anchor column widths
		if(SchedulerApp.isSaving() && (!linkingView.isInitialized())) {
			fitColumns();
		}
		WindowPropertiesUtil.saveWindowProperties(linkingView, frameKey);
		TableUtils.saveColumnWidths(anchorKey, linkingView.getAnchorColumnModel());		
		TableUtils.saveColumnWidths(linkKey  , linkingView.getLinkedColumnModel());
	}
	

	/**
	 * when the frame opens, restore its previous state. 
	 * the columns are first fitted to the default view.
	 *
	 */
	@Override
	public void restoreWindowSettings() {
    	try {
			// Set frame default properties
			WindowProperties properties = new WindowProperties(frameX, frameY, (PlatformUtils.isMac()? wideWidth : defaultWidth), (PlatformUtils.isMac()? tallHeight : defaultHeight) );
			// Defaults go in first, then fitted widths. The restored user widths come last and
			// override both, so this order must stay.
			WindowPropertiesUtil.applyWindowProperties(linkingView, frameKey, properties);
			// Set column widths
			fitColumns();
			fitDetailColumns();
			// restore user defined columns
			TableUtils.restoreColumnWidths(anchorKey, linkingView.getAnchorColumnModel());
	    	TableUtils.restoreColumnWidths(linkKey, linkingView.getLinkedColumnModel());
    	} catch (ColumnLayoutException clexp) {
			
		}
	}


	
	public void fitColumns() {
		int totalWidth = 0;
		int lastVisible = -1;
		for(int i = 0; i < 4; i++) {
			if(linkingView.isAnchorColumnVisible(i)) {
				lastVisible = i;
				setColumnWidth(i, columnWidths[i]);
				totalWidth += columnWidths[i];
			} else {
				setColumnWidth(i, 0);
			}
		}
		
		if(lastVisible >= 0) {
			// The last visible column takes the remaining width. With all four visible and a 500
			// wide table: 500 - (350 - 100) = 250. With a 300 wide table: 50, raised to 60.
			int newLast = linkingView.getAnchorTableWidth() - (totalWidth - columnWidths[lastVisible]);
			if(newLast < minLastColumnWidth) newLast = minLastColumnWidth;
			setColumnWidth(lastVisible, newLast);
		}
	}
	
	
	/**
	 * @param columnIndex
	 * @return the column's width, or 0 if there is no such column
	 */
	public int getColumnWidth(int columnIndex) {
		int width = 0;
		TableColumn column = linkingView.getAnchorColumn(columnIndex);
		if(null != column) {
			width = column.getWidth();
		}
		return width;
	}



	/**
	 * @param columnIndex
	 * @param width
	 */
	public void setColumnWidth(int columnIndex, int width) {
    	try {
			TableColumn column = linkingView.getAnchorColumn(columnIndex);
			if(null != column) {
				// Width 0 hides the column: it is not resizable and its min and max are 0.
				// Otherwise the max is the table width.
				column.setResizable(0 != width);
				column.setMinWidth(0 == width? 0 : minColumnWidth);
				column.setMaxWidth(0 == width? 0 : linkingView.getAnchorTableWidth());
				column.setPreferredWidth(width);
			}
    	} catch (ColumnLayoutException clexp) {
			
		}
	}
	
	/**
	 * Same fitting as fitColumns, applied to the linked table's three columns.
	 */
	public void fitDetailColumns() {
		int totalWidth = 0;
		int lastVisible = -1;
		for(int i = 0; i < 3; i++) {
			if(linkingView.isLinkedColumnVisible(i)) {
				lastVisible = i;
				setDetailColumnWidth(i, lastColumnWidths[i]);
				totalWidth += lastColumnWidths[i];
			} else {
				setDetailColumnWidth(i, 0);
			}
		}
		
		if(lastVisible >= 0) {
			int newLast = linkingView.getLinkedTableWidth() - (totalWidth - lastColumnWidths[lastVisible]);
			if(newLast < minLastColumnWidth) newLast = minLastColumnWidth;
			setDetailColumnWidth(lastVisible, newLast);
		}
	}
	
	
	/**
	 * @param columnIndex
	 * @return the column's width, or 0 if there is no such column
	 */
	public int getDetailColumnWidth(int columnIndex) {
		int width = 0;
		TableColumn column = linkingView.getLinkedColumn(columnIndex);
		if(null != column) {
			width = column.getWidth();
		}
		return width;
	}



	/**
	 * @param columnIndex
	 * @param width
	 */
	public void setDetailColumnWidth(int columnIndex, int width) {
		TableColumn column = linkingView.getLinkedColumn(columnIndex);
		if(null != column) {
			column.setResizable(0 != width);
			column.setMinWidth(0 == width? 0 : minColumnWidth);
			column.setMaxWidth(0 == width? 0 : linkingView.getLinkedTableWidth());
			column.setPreferredWidth(width);
		}
	}
}
