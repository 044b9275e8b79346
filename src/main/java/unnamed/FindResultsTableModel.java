package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model for the find and replace results
 * 
 */
public class FindResultsTableModel extends AbstractTableModel {

	private static final LogService.Log		logger = LogService.getInstance().getLogger(FindResultsTableModel.class);


	// ************************************ Constants

	/**
	 * Column indices 
	 */	
	public static final int COLUMN_DATA_KEY = 0;
	public static final int COLUMN_LOCATION = 1;
	public static final int COLUMN_CATEGORY = 2;
	public static final int COLUMN_ELEMENT	= 3;
	/**
	 * Lies outside the four columns getColumnCount reports, so no cell is ever read for it.
	 */
	public static final int EXTRA_COLUMN	= 4;


	public static final String DATA_KEY_NAME			= " Data Key ";
	public static final String LOCATION_NAME			= " Fnd Location ";
	public static final String CATEGORY_NAME  		= "Category";
	public static final String ELEMENT_NAME	  		= "Element";

  
    /**
     * The order must follow the COLUMN_ constants, and the length must stay at the 4 returned by
     * getColumnCount.
     */
    public String columnNames[] = {
    		DATA_KEY_NAME, 
    		LOCATION_NAME,
    		CATEGORY_NAME,
    		ELEMENT_NAME	
    };


	// ************************************ Private attributes
	
	/**
	 * The list of strips that are loaded into table
	 * 
	 */
	private ArrayList rows = new ArrayList();
	/**
	 * Parallel to rows: entry i is the location for row i. It is a field name, a
	 * SortSelectCriteria or an element's category name.
	 */
	private ArrayList locations = new ArrayList();

	/**
	 * Table model for replace and find dialog
	 * 
	 */
	private TableColumnModel columnModel = null;

	/**
	 * Index of grabbing a data from rows 
	 * 
	 */
	private int		dataIndex = 0;

	/**
	 * Index of grabbing a location from locations
	 * 
	 */
	private int		locationIndex = 0;

	
	// ************************************ Constructor

	/**
	 * Constructor 
	 * 
	 * @param TableColumnModel table model
	 */
	public FindResultsTableModel(TableColumnModel cm) {
		
		columnModel = cm;
		logger.info("Model for find and replace");
	} // method


	// ************************************ Behaviours

	/**
	 *  Returns the name of the column at columnIndex  
	 *  
	 */
	@Override
	public String getColumnName(int column) {
		try { 
			// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return columnNames[column];

		} catch (TableModelException2 e) { 
			return null;
		} 
    } // method 


    /**
	 * Get the class name of this column
	 * 
	 */
	@Override
	public Class getColumnClass(int column) {
		try { 
			Object value = null;
        	switch(column) {
        		
        		// Every column reports Object, the AbstractTableModel default.
        		default : return super.getColumnClass(column);
        	} // switch
		} catch (TableModelException2 e) { 
			return null;
		} 
	} // method 


	/**
	 * Retrieve value from table
	 * value will be element or strip depending on row data
	 * 
	 * @param int row
	 * @param int column
	 * @return Object  value
	 */
	@Override
	public Object getValueAt(int row, int column) {
		
		try { 
		
			if (null != rows) { 
				 if ((row >= 0) && (row < rows.size())) {
					 
					 // Data is a strip
					 //
					 if (rows.get(row) instanceof Strip) { 
						 return getElementValue((Strip)rows.get(row), row, column);
						 
					 } else { 
						 return getRecordValue((Element2)rows.get(row), row, column);
					 } // if 
					 
				 } else { 
					 return null;
				 } // else 
			} else { 
				return null;
			} // else 
		
		} catch (TableModelException2 e) { 
			return null;
		} 
		
	} // method

	
	/**
	 * Retrieve value from cell location
	 * 
	 * @param int row
	 * @return int	index within field list
	 */
	public int indexOfFieldAt(int row) {
		String	name = null;
		int		index = -1;
		Object	value = null;
		
		if ((null != locations) && (row >= 0) && (row < locations.size())) {
			 
			 // Location is criteria or a field name
			 //
			 if (locations.get(row) instanceof SortSelectCriteria) { 
				 // Only the first criterion's field names the location.
				 name = ((SortSelectCriteria)locations.get(row)).getCriterion(0).getField();
				 
			 } else if (locations.get(row) instanceof String) { 
					 name = (String)locations.get(row);
					 
			 } // else 
				 
		 } // if 

		// A row with no usable location leaves name null. indexOfField cannot take null while
		// FIELD_KEYS has entries, because String.compareTo throws on null.
		index = indexOfField(name);
		return index;
		
	} // method

	
	/**
	 * Retrieve index of the field name in the list
	 * 
	 * @param String field name
	 * @return int	index within field list
	 */
	public int indexOfField(String name) {
		int		index = -1;
		
		// Returns the first position whose key matches exactly, or -1 when none does.
		for (int i = 0; i < FindReplacePanel.FIELD_KEYS.length; i++) {
			if (FindReplacePanel.FIELD_KEYS[i].toString().compareTo(name) == 0) {
				index = i;
				break;
			} // if 
		} // for 

		return index;
		
	} // method

	
	/**
	 * Retrieve value from record 
	 * 
	 * @param int row
	 * @param int column
	 * @return Object  value
	 */
	public Object getRecordValue(Element2 data, int row, int column) {		
		
		try { 
			Object value = null;

			// If the states of the record exist
			//
			if (data != null) { 
				
				switch (column)	{
					case COLUMN_DATA_KEY		:	
						if (data instanceof Element2) { 
							value = data.getCategoryName();
						} // if 
						break;


					case COLUMN_LOCATION:
						if (data instanceof Element2) {
							// Record rows always report location 0.
							value = new Integer(0);
						} // if 
						break;

					case COLUMN_CATEGORY:
						value = data.getCategoryName();
						break;

					case COLUMN_ELEMENT:
						value = data.getName();
						break;

					default:
						break;
				} // end switch

			} // if data != null
			
			return value;
		} catch (TableModelException2 e) { 
			return null;
		} 

} // method

	/**
	 * Retrieve value from replace table
	 * 
	 * @param int row
	 * @param int column
	 * @return Object  value
	 */
	public Object getElementValue(Strip strip, int row, int column) {		
			
		Object value = null;
		
		// If the states of the record exist
		//
		int i = indexOfFieldAt(row);
		// The row's location must match a field key. Otherwise i is -1 and indexing FIELD_KEYS
		// throws.
		String name = FindReplacePanel.FIELD_KEYS[i];

		if (strip != null) { 
			
			switch (column)	{
				case COLUMN_DATA_KEY		:	
					if (strip instanceof Strip) { 
						value = strip.getKey();
					} // if 
					break;


				case COLUMN_LOCATION:
					value = new Integer(i);
					break;

				case COLUMN_CATEGORY:
				{
					value = null;
					
					// The FIELD_KEY_SYNOPSIS field is labelled with the strip code; code 12 gives
					// Synopsis - Sc. 12. Other fields show their key.
					if (name.compareTo(FindReplacePanel.FIELD_KEY_SYNOPSIS) == 0) {
						value = "Synopsis - Sc. "+strip.getCode();
					} else { 
						value = name; 
					} // if 
					break;
				} 


				case COLUMN_ELEMENT:
					value = getElementField(strip, name);
					break;

				default:
					break;
			} // end switch

		} // if data != null
		
		return value;

		
	} // method

	
	/**
	 * Retrieve value from replace table
	 * 
	 * @param Strip strip to read
	 * @param String field name
	 * @return String  value
	 */
	public String getElementField(Strip strip, String name) {		
			
		try { 
			String value = null;
			int index = -1;
			
			
			// Match the name tag with the field index
			int i = indexOfField(name);
			if (i > -1) {
				// Index 0 and indexes above 5 are not mapped and yield null.
				switch (i) { 
				
					case 1:
						value = strip.getName();
						break;
					
					case 2:
						value = strip.getCode();
						break;
					
					case 3:
						value = strip.getNotes();
						break;
					
					case 4:
						value = strip.getAux1();
						break;
					
					case 5:
						value = strip.getAux3();
						break;
					
				} // switch 
			} // if 
	
			return value;

		} catch (TableModelException2 e) { 
			return null;
		} 

	} // method

	
	/**
	 * Retrieve value from replace table
	 * 
	 * @param Strip strip to alter
	 * @param name field name to replace in strip
	 * @param value to update strip field with
	 */
	public void setElementField(Strip strip, String name, String value) {		
			
		try { 
			// A null value, field index 0 or an unknown name leaves the strip unchanged.
			if (value != null) { 
				int index = -1;
				
				// Match the name tag with the field index
				int i = indexOfField(name);
				if (i > -1) {
					switch (i) { 
					
						case 1:
							strip.setName(value);
							break;
						
						case 2:
							strip.setCode(value);
							break;
						
						case 3:
							strip.setNotes(value);
							break;
						
						case 4:
							strip.setAux1(value);
							break;
						
						case 5:
							strip.setAux3(value);
							break;
						
					} // switch 
				} // if 
		
				return;

			} // value

		} catch (TableModelException2 e) { ; } 
		return;

	} // method

	
	/**
	 * Add row into table
	 * 
	 * @param Element strip
	 */
	public void addRow(Element2 strip) { 
		try { 
			rows.add(strip);
			// Only a row is added, with no location, so the caller must add one to keep the lists
			// paired. With 3 rows before the add, this fires (3, 3).
			fireTableRowsInserted(rows.size()-1, rows.size()-1);
			
		} catch (TableModelException2 e) { 
			; 
		} 
		return;
		
	} // method


    /**
     *  Remove a row from this table. 
     */
    public void removeRow(int row) {

		// No table event is fired and locations is left as is. Call removeLocation with the same
		// index to keep the lists paired.
		if ((row >= 0) && (row < rows.size())) { 
			rows.remove(row);
		} // if 

    } // method


	/**
     *  Remove a location from this table. 
     */
    public void removeLocation(int row) {

		if ((row >= 0) && (row < locations.size())) { 
			locations.remove(row);
		} // if 

    } // method

    /**
     *  Get a row from this table. 
     *  
     * @param int row location
     * @return Object  row
     */
    public Object getRow(int row) {
        Object	data = null;
        
 		if ((row >= 0) && (row < rows.size())) { 
			data = rows.get(row);
		} // if 
		
		return data;

    } // method

    
    /**
     * Get index of key value within the table
     * 
     * @param String search key
     * @return int index or -1 if not found
     * 
     */
    public int indexOfKey(String key) { 
		try { 
			int index = -1;
			
			// Test for null or empty
			if (!Utility.isEmpty(key)) { 
				// Search for identical key
				//
				for (int x = 0; x < rows.size(); x++) { 
					// Every row is cast to Element and matched on getName. A null or empty key
					// returns -1 without searching.
					if (key.equals(((Element2)rows.get(x)).getName())) { 
						return x;
					} // if 
				} // for 
			} // if 
			
			return index;

		} catch (TableModelException2 e) { 
			return 0;
		} 
    } // method 

	

	/**
	 * Get number of rows in this table 
	 * 
	 * @return int number of rows
	 */
	@Override
	public int getRowCount() {
		try { 
			if (null != rows) { 
				return rows.size();
			} // if 

			return 0;

		} catch (TableModelException2 e) { 
			return 0;
		} 
	} // method 

	
	/**
	 * Get number of locations in this table 
	 * 
	 * @return int number of locations
	 */
	public int getLocationCount() {
		try { 
			if (null != locations) { 
				return locations.size();
			} // if 

			return 0;

		} catch (TableModelException2 e) { 
			return 0;
		} 
	} // method 

	
	/**
	 * Get the number of columns in this table 
	 * 
	 * @return number of columns as int
	 */
	@Override
	public int getColumnCount() {
        return 4;
	} // method


	/**
	 * Removes all data from the table
	 * 
	 */
	public void clearRows() {
		try { 
			// Locations are kept; call clearLocations as well to keep the lists paired.
			rows.clear();

		} catch (TableModelException2 e) { ; } 
	} // method

	
	/**
	 * Removes all locations from the table
	 * 
	 */
	public void clearLocations() {
		try { 
			locations.clear();

		} catch (TableModelException2 e) { ; } 
	} // method
	
	
	/**
	 * Retrieve the list of locations
	 * 
	 * @return ArrayList
	 */
	public ArrayList getLocations() {

		return locations;

	} // method

	
	/**
	 * Retrieve the list of strips
	 * 
	 * @return ArrayList
	 */
	public ArrayList getRows() {

		return rows;

	} // method


	/**
	 * Test if the array list is null
	 * 
	 * @return boolean if rows are null 
	 */
	public boolean isRowsNull() {		
		return (null == rows);
	} // method

	/**
	 * Search the open document and load the results
	 * 
	 */
	public void searchAndLoad(String search, int startIndex, int endIndex) {

		Vector results = null;
		ArrayList locations = null;

		// With no document open the results stay null, and only a data-changed event is fired.
		if (SchedulerApp.isDocumentOpen()) {  
			// Perform the search 
			results = SchedulerApp.getDocument().getElements().filterAndSortElements(
					search, startIndex, endIndex, false);
		} // if  
	
		addResults(results, locations);

		return;
	} // method


	/**
	 * Add a vector of elements to a row and update view
	 * 
	 * @param Vector result search results
	 */
	public void addResults(Vector result,  ArrayList locations) { 
		
		// Results are appended to the existing rows. Strip entries take their location from
		// locations at the same index, so that list must cover every Strip position. Other entries
		// must be Elements and use their category name as location.
		if (null  != result) { 
		
			for (int i = 0; i < result.size(); i++) { 
				if (result.elementAt(i) instanceof Strip) { 
					rows.add((Strip) result.elementAt(i)); 
					this.locations.add(locations.get(i));
					
				} else {
					
					Element2 element = (Element2)result.elementAt(i);
					rows.add((Element2) result.elementAt(i)); 
					this.locations.add(element.getCategoryName());

				} // if 
			} // for loop 
		}  // if
		
		fireTableDataChanged();

	} // method  
	



	public void addElements(ArrayList result,  ArrayList locations) { 

		if (null  != result) { 
		
			// Only Strip entries are added, each with its matching location. Other entries are
			// dropped, and the two lists stay paired.
			for (int i = 0; i < result.size(); i++) { 
				if (result.get(i) instanceof Strip) { 
					this.rows.add((Strip) result.get(i)); 
					this.locations.add(locations.get(i));
				} // if 
			} // for loop 
		}  // if
		fireTableDataChanged();

	} // method  
	
	/**
	 * A field retrieval method for table 
	 * 
	 * @param int column index
	 * @return TableColumn table column model
	 */
	public TableColumn getColumn(int columnIndex) {
		try { 
			return columnModel.getColumn(columnIndex);

		} catch (TableModelException2 e) { 
			return null;
		} 

    } // method

	
	/**
	 * A field reset method for data index 
	 * 
	 */
	public void resetDataIndex() {
		try { 
			this.dataIndex = 0;

		} catch (TableModelException2 e) { ; } 

		return;
	} // method

	
	/**
	 * A field reset method for location index
	 * 
	 */
	public void resetLocationIndex() {
		try { 
			this.locationIndex = 0;

		} catch (TableModelException2 e) { ; } 
		
		return;

	} // method

	
	
	/**
	 * A field increment method for data index 
	 * 
	 */
	public void incrementDataIndex() {
		try { 
			this.dataIndex ++;

		} catch (TableModelException2 e) { ; } 
		return;

	} // method

	
	/**
	 * A field increment method for location index
	 * 
	 */
	public void incrementLocationIndex() {
		try { 
			this.locationIndex ++;

		} catch (TableModelException2 e) { ; } 
		return;
	} // method

	
	/**
	 * Retrieve data index
	 * 
	 */
	public int getDataIndex() { 
		return this.dataIndex;
	} // method

	
	/**
	 * Retrieve location index
	 * 
	 */
	public int getLocationIndex() { 
		return this.locationIndex;
	} // method

	
	/**
	 * Retrieve field columnModel
	 * 
	 */
	public TableColumnModel getColumnModel() {
		return this.columnModel;
	}
	
	
	
} // class
