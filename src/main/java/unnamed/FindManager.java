package unnamed;

import java.util.ArrayList;

/**
 * FindManager manages find and replace
 * 
 */
public class FindManager {

     
	private static final LogService.Log						logger = LogService.getInstance().getLogger(FindManager.class);
     
	/**
	 * Search down the stripboard list
	 * 
	 */
	public static final int FORWARD = 1;

	/**
	 * Search up the stripboard list
	 * 
	 */
	public static final int BACKWARD = 2;


	// ******************************* Private attributes *************************//

	/**
	 * Criteria that store the field name and its comparable object
	 * 
	 */
	private SortSelectCriteria	criteria	= new SortSelectCriteria();

	/**
	 * The search results
	 * 
	 */
	private FindResults	cursor	= new FindResults();

	/**
	 * Display the stripboard with results on the window 
	 * 
	 */
	private FindResultsPresenter	navigator;

	/**
	 * Whether searching is currently enabled 
	 * 
	 */
	private boolean enabled = true;



	// ******************************* Constructors *************************//

	/**
	 * Constructor with instance of FindResultsPresenter
	 * 
	 */
	public FindManager() {
		super();
		navigator = new FindResultsPresenter();
	} // FindManager

	/**
	 * Set criteria for searching
	 * 
	 */
	public void setCriteria(SortSelectCriteria sort) { 

		try { 
			this.criteria = sort;

		} catch (FindStateException e) { ; } 
	} // method

	
	/**
	 * Get criteria for select stripboard strips
	 * 
	 */
	public SortSelectCriteria getCriteria() { 
		return criteria;
	} // method 

	
	
	/**
	 * Navigate to the document of this finder manager
	 * 
	 */
	 public AbstractSelectionModel getTarget() {

		 try {
	            if (!cursor.isUseSelection()) { 
					// A window is returned only while useSelection is off, which is after
					// setDirection with anything but FORWARD. Otherwise the result is null.
					return (AbstractSelectionModel)navigator.getWindow(91, true);
	            } // if 
	            
	           
				return null;
				
		 } catch (FindStateException e) { 
			 return null;
		 } // catch 

	} // method 
	

	/**
	 * Search the document with the criteria as the parameters
	 * 
	 * 
	 */
	public boolean find() {

		boolean bFound = false;
		
		// Searching is disabled meanwhile, so isSearchable reports false while the search and
		// presentation run.
		setEnabled(false);
		
		// Search the record or stripboard strips with criteria
		if (cursor.search(criteria)) {

			// Move to the next window
			//
			navigator.present2(cursor, cursor.getCurrentIndex());
			bFound = true;
		} 


		setEnabled(true);
		
		if (!bFound) { 
			logger.info("The search item was not found ");
			Dialogs.showDialog("Scheduling has finished searching.\n "+
					"The search item was not found.", "No Find Results");				
		} // if 


		logger.info("Finished searching, found items  ");

		return bFound;

	} // method 


	/**
	 * Test if the find system ready
	 * 
	 */
	public boolean isReady() { 
		try { 
			if (null != this.cursor) { 
				// Ready only while useSelection is on, which setDirection sets for FORWARD alone.
				return this.cursor.isUseSelection();
			} // if 

		} catch (FindStateException e) { ; } 
		return false;
	} // method 


	/**
	 * Search the document down the search results
	 * 
	 */
	public boolean findNext() {
		boolean found;
		found = false;

		// Always returns false; the move is seen through getCursorIndex. With no next result
		// nothing moves, and enabled is still set true.
		if (cursor.hasNext()) {

			setEnabled(false);

			// Cursor to move to the next result
			cursor.next();

			// Move to the next window
			navigator.present2(cursor, cursor.getCurrentIndex());

			logger.info("Finding next value");

		} // if 

		setEnabled(true);
		
		return found;

	} // method 


	/**
	 * Search the document up the search results
	 * 
	 */
	public boolean findPrevious() {
		boolean found = false;

		// As with findNext, the result is always false and enabled ends true.
		if (cursor.hasPrevious()) {

			setEnabled(false);

			logger.info("Finding previous value");

			cursor.previous();

			// Move to the next window
			navigator.present2(cursor, cursor.getCurrentIndex());
		} // if 


		setEnabled(true);
			
		return found;

	} // method 


	/**
	 * Search the document for all matches of the criteria
	 * 
	 */
	public boolean findAll() {

	    boolean found = false;

		
		setEnabled(false);
		
		if (cursor.search(criteria)) {

			// Pass in -1 to indicate multiple results
			navigator.present2(cursor, -1);
			found = true;
		} // if 
		
		setEnabled(true);
			
		if (!found) { 
			logger.info("No find result");
			Dialogs.showDialog("Scheduling has finished searching.\n "+
					"The search item was not found.", "No Find Results");				
		} // if
		
		logger.info("Find all finished searching, found items");

		return found;

	} // method 


	/**
	 * Get the table type (search area) of the criteria
	 * 
	 * @return int table type 
	 */
	public int getTableType() { 
		try { 
			// Returns whatever getTableType reports. Returns 0 only when FindStateException is
			// raised.
			return criteria.getTableType();
			
		} catch (FindStateException e) { 
			return 0;
		} 
	} // method

	
	/**
	 * Set the table type (search area) of the criteria
	 * 
	 * @param int table type
	 */
	public void setTableType(int tableType) { 
		try { 
			criteria.setTableType(tableType);
			
		} catch (FindStateException e) { ; }
		return;

	} // method
	
	/**
	 * Obtain the result associated with the cursor
	 * 
	 * @return strip search result
	 */
	public StripView3 getCurrentResult() {
		try { 
			return cursor.getCurrentResult();
			
		} catch (FindStateException e) { 
			return null;
		} 
	} // method

	/**
	 * Get the index of this cursor
	 * 
	 * @return int Index of this cursor
	 */
	public int getCursorIndex() {
		try { 
			return cursor.getCurrentIndex();
			
		} catch (FindStateException e) { 
			return 0;
		} 
	} // method

	/**
	 * Get the last index of this cursor
	 * 
	 * @return int Index of this cursor
	 */
	public int getLastIndex() {
		try { 
			// This is the last index, not a count; getMatchCount gives the number of results.
			return cursor.getLastIndex();
			
		} catch (FindStateException e) { 
			return 0;
		} 
	} // method

	/**
	 * Test that this cursor has current element
	 * 
	 * @return boolean if there is a current 
	 */
	public boolean hasMatches() {
		try { 
			return cursor.hasCurrent();
			
		} catch (FindStateException e) { 
			return false;
		} 
	} // method

	/**
	 * Get the number of search results
	 * 
	 * @return int number of results 
	 */
	public int getMatchCount() {
		try { 
			return cursor.getResultCount();
			
		} catch (FindStateException e) { 
			return 0;
		} 
	} // method
	

	/**
	 * Test if we can find next
	 * 
	 * @return boolean if can find next 
	 */
	public boolean canFindNext() {
		try { 
			return cursor.hasNext();
			
		} catch (FindStateException e) { 
			return false;
		} 
		
	} // method
	
	

	/**
	 * Test if we can find previous 
	 * 
	 * @return boolean if can find previous 
	 */
	public boolean canFindPrevious() {
		try { 
			return cursor.hasPrevious();
			
		} catch (FindStateException e) { 
			return false;
		} 
		
	} // method

	/**
	 * Test to see if the find engine is ready 
	 * 
	 * @return boolean if there is a current result and searching is enabled 
	 */
	public boolean isSearchable() {
		try { 
			return cursor.hasCurrent() && enabled;
			
		} catch (FindStateException e) { 
			return false;
		} 

		
	} // method

	
	/**
	 * Set enabled boolean 
	 * 
	 * @param boolean if find manager is enabled 
	 */
	public void setEnabled(boolean on) {
		try { 
			this.enabled = on;

		} catch (FindStateException e) { ; } 		
	} // method

	
	/**
	 * Reset cursor to first list 
	 * 
	 */
	public void resetCursor() {
		// Resets only when there is a current result and searching is enabled, so a reset
		// requested during a search is skipped.
		if (isSearchable()) { 
			cursor.reset();
		} // if 
	} // method

	/**
	 * Get the items from the find manager
	 * 
	 * @return array List of stripboard result 
	 */
	public ArrayList getItems() {
		try { 
			return cursor.getResults();
			
		} catch (FindStateException e) { 
			return null;
		} 

	} // method
	

	/**
	 * Set the find direction 
	 * 
	 */
	public void setDirection(int direction) { 
        // FORWARD turns useSelection on. Any other value, BACKWARD included, turns it off.
        cursor.setUseSelection(direction == FORWARD);
		
	} // method
		

	/**
	 * Get the find direction
	 * 
	 * @return int find direction 
	 */
	public int getDirection() {
		try { 
			if (cursor.isUseSelection()) { 
				return FORWARD;
			} else { 
				return BACKWARD;
			} // else 
		} catch (FindStateException e) { 
			// 0 matches neither FORWARD nor BACKWARD.
			return 0;
		} 

	} // method
	
	
	
	/**
	 * Remove the strip element when a replace is done 
	 * 
	 * @param Strip strip to look up
	 * @return boolean if strip removed
	 */
	public boolean removeElement(Strip remove) {
		boolean found = false;
		ArrayList items = cursor.getResults();
		
		// Removes only the first result whose strip key matches. Each entry is either a StripView3,
		// unwrapped to its strip, or a Strip; anything else is passed over. remove and its key
		// must not be null.
		if (null != items) { 
			for (int x = 0; x < items.size(); x++) { 
				
				String key = remove.getKey();  
				
				Object data = items.get(x);
				
				// Obtain strip from node
				if (data instanceof StripView3) { 
					data = ((StripView3)items.get(x)).getStrip();
				} // if 

				
				if (data instanceof Strip) {
					
					String compare = ((Strip)data).getKey();

					// Match found
					if (key.equals(compare)) {
						found = true;
						
						// Remove strip from cursor
						cursor.removeResult(x);

						// The index given to removeResult is the position in the list returned by
						// getResults.
						return found;
					} // if 
				} // if
				
			} // for



		} // if
		

		return found;

	} // method
	

	
} // class
