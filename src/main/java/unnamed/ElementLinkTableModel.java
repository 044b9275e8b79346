package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A TableModel of element link rows.  There is no hierarchical structure, all rows are siblings 
 */
public class ElementLinkTableModel extends AbstractTableModel {

	/**
	 * Column indices; they must stay in step with the order of columnNames and with the cases in
	 * cellValue.
	 */
	public static final int activeColumn     = 0;
	public static final int anchorNameColumn = 1;
	public static final int elementColumn    = 2;
	public static final int categoryColumn   = 3;
	public static final int extraColumn      = 4;
	public String[] columnNames = {
		"Active", "Anchor Name", "Element", "Category"
	};
	public static final String activeHeader     = "Active";
	public static final String anchorNameHeader = "Anchor Name";
	public static final String elementHeader    = "Element";
	public static final String categoryHeader   = "Category";
	private boolean dirty = false;
	/**
	 * Holds LinkRow objects; reload swaps in a new list rather than clearing this one.
	 */
	private ArrayList rows = new ArrayList();
	private TableColumnModel columnModel = null;
	
    private static LogService.Log log;
    static {
    	try {
    		log = LogService.getInstance().getLogger(ElementLinkTableModel.class);
    	} catch (LinkTableException ltexp) {
			
		}
    }
    
	/**
	 * One row per category of an element. anchorName holds that category, and active is true when
	 * it equals the element's anchor, ignoring case.
	 */
	public class LinkRow {
		
		public String elementName;
		public String category;
		public String anchorName;
		public boolean active;
		
		public LinkRow() {
			
		}
		
		public LinkRow(String name, String cat, String anchor, boolean _active) {
			elementName = name;
			category = cat;
			anchorName = anchor;
			active = _active;
		}
		
		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			try {
				this.active = active;
			} catch (LinkTableException ltexp) {
			
			}
		}

		public String getAnchorName() {
			return anchorName;
		}

		public void setAnchorName(String anchorName) {
			try {
				this.anchorName = anchorName;
			} catch (LinkTableException ltexp) {
			
			}
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			try {
				this.category = category;
			} catch (LinkTableException ltexp) {
			
			}
		}

		public String getElementName() {
			return elementName;
		}

		public void setElementName(String elementName) {
			try {
				this.elementName = elementName;
			} catch (LinkTableException ltexp) {
			
			}
		}
		
	}
    
	/**
	 * The column model is used only by getTableColumn.
	 */
	public ElementLinkTableModel(TableColumnModel columnModel) {
		this.columnModel = columnModel;
		log.info("Table Model");
	}
    
    /**
     * Get the column name for a particular column.
     * @param c column.
     * @return the name fo the column.
     */
    @Override
    public String getColumnName(int c) {
    	try {
	        return columnNames[c];
    	} catch (LinkTableException ltexp) {
			return null;
		}
    }

    /**
     * Get the column's class.
     * @param columnIndex the coulmns index
     * @return the columns class.
     */
    @Override
    public Class getColumnClass(int columnIndex) {
    	try {
	        Class type = null;
	        Object value = null;
	        // The Active column's class is read from row 0, where cellValue always gives a
	        // Boolean, so a JTable can show it as a check box.
	        switch (columnIndex) {
	            case 0 :
	                value = getValueAt(0, columnIndex);
	                type = (value != null) ? value.getClass() : Boolean.class;
	                break;
	
	            case 1 :
	            case 2 :
	            case 3 :
	                value = new String();
	                type = value.getClass();
	                break;
	
	            default :
	                type = super.getColumnClass(columnIndex);
	                break;
	        }
	        return type;
    	} catch (LinkTableException ltexp) {
			return null;
		}
    }

	/**
	 * Determines if a cell in the table is editable.
	 * @param row row.
	 * @param column column.
	 * @return true if the cell is editable.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		try {
	    	// Only the anchor name and the active flag can be edited. Element and category come
	    	// from the element store.
	    	if(column == anchorNameColumn || column == activeColumn) return true;
	        return false;
		} catch (LinkTableException ltexp) {
			return false;
		}
	}
    
	/**
	 * see if where row is the row selected on the board.
	 * @param row the row
	 * @return true if the row is selected 
	 */
	public Boolean isRowLinked(int row) {
		try {
	    	Element2 element = getElementAt(row);
	    	return isLinked(element);
		} catch (LinkTableException ltexp) {
			return null;
		}
	}

	/**
	 * see if the element is selected on the board.
	 * @param element the element
	 * @return whether the element is selected, or null if there is no selection to check
	 */
	public Boolean isLinked(Element2 element) {
		BreakdownSheetWindow viewer = (BreakdownSheetWindow)SchedulerApp.getPanel(51);
		if(null != element && viewer != null && null != viewer.getTableView() && (null != viewer.getTableView().getCurrentStrip() && null != viewer.getTableView().getCurrentStrip().cast)) {
			return new Boolean(viewer.getTableView().getCurrentStrip().matchesCast(element));
		}
		return null;
	}

	/**
	 * Looks up the row's element by category and element name; a row out of range gives null.
	 */
	public Element2 getElementAt(int row) {
    	try {
			if (null != rows && row >= 0 && row < rows.size()) {
	    		LinkRow linkRow = (LinkRow)rows.get(row);
	    		Element2 element = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(linkRow.getCategory(), linkRow.getElementName());
				return(element);
			}
	        return(null);
    	} catch (LinkTableException ltexp) {
			return null;
		}
	}

	/**
	 * The first row whose anchor name matches, ignoring case, wins; anchor must not be null.
	 */
	public Element2 findElement(String anchor) {
    	try {
			for(int i = 0; i < rows.size(); i++) {
	    		LinkRow linkRow = (LinkRow)rows.get(i);
	    		if(anchor.equalsIgnoreCase(linkRow.getAnchorName())) {
					Element2 element = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(linkRow.getCategory(), linkRow.getElementName());
					return(element);
	    		}
			}
	        return(null);
    	} catch (LinkTableException ltexp) {
			return null;
		}
	}
	
	
	/**
	 * The name is compared against each row's anchor name, ignoring case.
	 */
	public boolean containsElement(String name) {
    	try {
	    	return findRowIndex(name) >= 0;
    	} catch (LinkTableException ltexp) {
			return false;
		}
    }
	
  
	/**
	 * A row out of range gives an empty string, not null.
	 */
	public String getAnchorNameAt(int row) {
		String anchorName = "";
		if(null != rows && row >= 0 && row < rows.size()) {
			LinkRow linkRow = (LinkRow)rows.get(row);
			anchorName = linkRow.getAnchorName();
		}
		return(anchorName);
	}
	
	public int indexOfElement(Element2 element) {
		return(-1);
	}
	
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
	@Override
	public Object getValueAt(int row, int column) {
		if (null != rows && row >= 0 && row < rows.size()) {
			LinkRow linkRow = (LinkRow)rows.get(row);
			return(cellValue(linkRow, column));
		}
	    return(null);
	}
    
    
	/**
	 * Anchor edits rename the category on the element before updating the row. Active edits go
	 * through activateRow and mark the model dirty.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		if (null != rows && row >= 0 && row < rows.size()) {
			if(column == anchorNameColumn) { //anchor name
				String newAnchor = (String)value;
				// The value must be a String; blank or whitespace-only names are ignored.
				if(newAnchor.trim().length() > 0) {
					LinkRow linkRow = (LinkRow)rows.get(row);
				    Element2 element = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(linkRow.getCategory(), linkRow.getElementName());
				    // The rename applies only when isAnchorUnused accepts the new name;
				    // otherwise the row keeps its old anchor.
				    if(element.isAnchorUnused(newAnchor)) {
				    	element.replaceAnchor(linkRow.getAnchorName(), newAnchor);
				    	linkRow.setAnchorName(newAnchor);
				    }
				}
			} else if(column == activeColumn) {
				// The value must be a Boolean.
				Boolean activeVal = (Boolean)value;
				((LinkRow)rows.get(row)).setActive(activeVal.booleanValue());
				activateRow(row, column);
				setDirty(true);				
			}
		}
	}
    
    /**
     * @param linkRow
     * @param column
     * @return Object
     */
    public Object cellValue(LinkRow linkRow, int column) {
    	try {
	    	Object value = null;
	    	if(linkRow != null) {
		    	switch(column) {
		    		case 0: value = linkRow.isActive()? Boolean.TRUE : Boolean.FALSE;	// active
		    		break;
		    		case 1: value = linkRow.getAnchorName();				// anchor name
		    		break;
		    		case 2: value = linkRow.getElementName();				// element name
		    		break;
		    		case 3: value = linkRow.getCategory(); 					// category
		    		break;
		    		
		    	}
	    	}
	    	return value;
    	} catch (LinkTableException ltexp) {
			return null;
		}
    }
    

    /**
     * 
     * @param element
     */
    public void addElement(Element2 element) {
    	LinkRow linkRow = new LinkRow();
    	linkRow.setElementName(element.getName());
    	linkRow.setCategory(element.getCategoryName());
    	linkRow.setAnchorName(element.getAnchor());
    	linkRow.setActive(true);
    	// A row counts as a duplicate when element, category and anchor all match, ignoring case.
    	if(!containsRow(linkRow)) {
    		rows.add(linkRow);
    	}
    	// reload rebuilds the list from every space, so a data changed event is fired for the
    	// rebuilt list.
    	reload();	
    	fireTableDataChanged();
    }
    
    
    /**
     * Rebuild the rows from the elements of every space.
     */
    public void reload() {
		// Rows are built into a separate list and assigned only at the end, so an exception
		// partway through leaves the old rows in place. No table event is fired here.
		try {
	    	ArrayList newRows = new ArrayList();
			String[] spaceNames = SchedulerApp.getDocument().getCategories().getCategoryNames(true);
			for(int j = 0; j < spaceNames.length; j++) {
				String space = spaceNames[j];
				Vector spaceElements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(space);
				for(int i = 0; i < spaceElements.size(); i++) {
					Element2 element = (Element2)spaceElements.elementAt(i);
					collectRows(newRows, element);
				}
			}
	    	this.rows = newRows;
		} catch (LinkTableException ltexp) {
			
		}
    }
    
    
    /**
     * Example: anchors [A, B] with anchor "b" give row A inactive and row B active. The anchor
     * must not be null.
     */
    public void collectRows(ArrayList rowList, Element2 element) {
    	ArrayList anchors = element.getAnchors();
    	String anchor = element.getAnchor();
    	for(int i = 0; i < anchors.size(); i++) {
    		boolean _active = anchor.equalsIgnoreCase((String)anchors.get(i));
    		rowList.add(new LinkRow(element.getName(), element.getCategoryName(), (String)anchors.get(i), _active));    		
    	}
    }
    
    
    /**
     * see if this row is in the table model already.
     * @param linkRow
     * @return boolean
     */
    public boolean containsRow(LinkRow linkRow) {
		for (int j = 0; j < rows.size(); j++) {
	    	LinkRow r = (LinkRow)rows.get(j);
		    if (r.getElementName().equalsIgnoreCase(linkRow.getElementName()) && (r.getCategory().equalsIgnoreCase(linkRow.getCategory())) && (r.getAnchorName().equalsIgnoreCase(linkRow.getAnchorName()))) return true;
		}
		return false;
    }
    
    
    /**
     * fire a row removed event for the table model
     * remove the row.
     * @param rowIndex
     */
    public void removeRow(int rowIndex) {
    	try {
	    	// An index out of range is ignored. The delete event fires only after the removal.
	    	if (rowIndex < 0 || rowIndex >= rows.size()) return;
	
			rows.remove(rowIndex);
	    	fireTableRowsDeleted(rowIndex, rowIndex);
    	} catch (LinkTableException ltexp) {

		}
    }
    
    /**
     * @return int
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
		try {
		    if(null != rows) {
		        return rows.size();
		    } 
		} catch (LinkTableException ltexp) {

		}
	    return 0;
    }

    
    /**
     * @return int
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        // Fixed at the four entries of columnNames.
        return 4;
    }
    
    
    /**
     * Make the row the only active anchor of its element.
     * @param rowIndex
     * @param column
     */
    public void activateRow(int rowIndex, int column) {
    	// Acts only for the active column. Every row with the same element name and category is
    	// cleared, so at most one row per element stays active. Unchecking leaves none active.
    	if(rows != null && rowIndex >= 0 && rowIndex < rows.size() && column == activeColumn) {
    		LinkRow linkRow = (LinkRow)rows.get(rowIndex);
    		// Saved before the loop, because the loop also clears this row, which matches itself.
    		boolean active = linkRow.isActive();
    		LinkRow otherMatch = null;
	    	for(int i = 0; i < rows.size(); i++) {
	    		otherMatch = (LinkRow)rows.get(i);
	    		if(otherMatch.getElementName().equalsIgnoreCase(linkRow.getElementName()) && otherMatch.getCategory().equalsIgnoreCase(linkRow.getCategory())) {
	    			otherMatch.setActive(false);
	    			rows.set(i, otherMatch);
	    			fireTableCellUpdated(i, column);
	    		}
	    	}
	    	linkRow.setActive(active);
	    	rows.set(rowIndex, linkRow);	    	
			Element2 element = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(linkRow.getCategory(), linkRow.getElementName());
			// An unchecked row sets the element's anchor to the empty string.
			String anchorName = "";
			if(linkRow.isActive())
				anchorName = linkRow.getAnchorName();
			element.setAnchor(anchorName);
	    	fireTableCellUpdated(rowIndex, column);
    	}
    }
    
    /**
     * Load linker table by anchor name.
     * @param anchorName
     * @param includePinned
     */
    public void loadByAnchor(String anchorName, int includePinned) {
        Vector elemVect = null;
    	// With no document open, the vector stays null.
    	if(SchedulerApp.isDocumentOpen()) {
    		elemVect = SchedulerApp.getDocument().getElements().filterAndSortElements(anchorName, includePinned, 2, false);
    	}
    	setRows(elemVect);
    }
    
    /**
     * Load linker table by filter and category.
     * @param filter
     * @param category
     * @param rollFlag
     */
    public void loadFiltered(String filter, String category, int rollFlag) {
        Vector elemVect = null;
    	// An empty filter or no open document loads nothing. An empty category uses findByFilter
    	// instead of getFilteredLinks.
    	if(SchedulerApp.isDocumentOpen() && !Utility.isEmpty(filter)) {
	    	if(Utility.isEmpty(category)) {
	    		elemVect = SchedulerApp.getDocument().getElements().getCategoryElements(filter, 2, false);
	    	} else {
	    		elemVect = SchedulerApp.getDocument().getElements().findElementsByName(category, filter, rollFlag, 2);
	    	}
    	}
    	setRows(elemVect);
    }
    
    
    public void clearRows() {
    	try {
	    	rows.clear();
	    	fireTableDataChanged();
    	} catch (LinkTableException ltexp) {

		}
    }
    
    
    public void loadForElement(String elementName) {
		try {
	        Vector elemVect = null;
			// elementName only gates the load; all elements are fetched.
			if(SchedulerApp.isDocumentOpen() && !Utility.isEmpty(elementName)) {
				elemVect = SchedulerApp.getDocument().getElements().getElementsWithLinks();
			}
			setRows(elemVect);
		} catch (LinkTableException ltexp) {

		}
	}
    
    
    
	/**
	 * A null vector is allowed. Elements with a null anchor list add no rows.
	 */
	public void setRows(Vector elemVect) {
		rows.clear();
		if(null != elemVect) {
		    for(int i = 0; i < elemVect.size(); i++) {
		    	Element2 element = (Element2)elemVect.elementAt(i);
		    	ArrayList anchors = element.getAnchors();
		    	String anchor = element.getAnchor();
		    	LinkRow linkRow = null;
		    	if(anchors != null) {
					for(Iterator itr = anchors.iterator(); itr.hasNext();) {
						String anchorName = (String)itr.next();
						boolean active = anchor.equalsIgnoreCase(anchorName);
						linkRow = new LinkRow(element.getName(), element.getCategoryName(), anchorName, active);
						rows.add(linkRow);
					}
		    	}
		    }
		}
		fireTableDataChanged();
	}
	
	
	public void onElementRow(int row, Element2 element) {
	}
	
	 
    /**
     * find the row for something in the table.
     * @param rowName
     * @return the row index, or -1 if not found
     */
    public int findRowIndex(String rowName) {
		try {
		    int index = -1;
		    // A null or empty name gives -1; otherwise the first anchor name matching ignoring
		    // case wins.
		    if (!Utility.isEmpty(rowName)) {
		        for (int i = 0; i < rows.size(); i++) {
		            if (rowName.equalsIgnoreCase(((LinkRow)rows.get(i)).getAnchorName())) {
		                index = i;
		                break;
		            }
		        }
		    }
		    return index;
		} catch (LinkTableException ltexp) {

		}
		return 0;
    }
    
    
	
	/**
	 * @return Returns the dirty.
	 */
	public boolean isDirty() {
		return dirty;
	}
	/**
	 * @param dirty The dirty to set.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// Only true touches the document state; setting false leaves it enabled.
		if(dirty) {
			SchedulerApp.setDocumentModified(true);
		}
	}
	
	public TableColumn getTableColumn(int column) {
    	try {
	    	return columnModel.getColumn(column);
    	} catch (LinkTableException ltexp) {
				return null;
		}
	}



}
