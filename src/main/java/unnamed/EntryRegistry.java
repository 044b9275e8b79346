package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registry of report entries keyed by their reference.
 * Adding, removing and updating a single entry publishes an event and runs the schedule updates.
 */
public class EntryRegistry {
	/** 
	 * All entries, keyed by their reference.
	 */
	private HashMap<String, ReportSettings> entries = new HashMap<String, ReportSettings>();

	private int count;
	private boolean enabled;

	/**
	 * Publishes TYPE_ENTRY_ADDED even when an entry with the same reference already exists and is
	 * silently replaced. The event goes out after the map has changed and before runAllUpdates.
	 */
	public void addEntry(ReportSettings entry) {
		if(entry == null) return;
		
		String key = entry.getReference();
		entries.put(key, entry);
		
		SchedulerApp.getComponentHelper().fireChange(
				ActivationListener.class, 
				SchedulerEvent.TYPE_ENTRY_ADDED, 
				new SchedulerEvent(this, entry));

		ScheduleTasks.runAllUpdates();
	}
	
	/**
	 * Removal is by reference alone, so a different instance with the same reference removes the
	 * stored entry. TYPE_ENTRY_REMOVED is published even when nothing was stored.
	 */
	public void removeEntry(ReportSettings entry) {
		if(entry == null) return;
		
		String key = entry.getReference();
		entries.remove(key);
		
		SchedulerApp.getComponentHelper().fireChange(
				ActivationListener.class, 
				SchedulerEvent.TYPE_ENTRY_REMOVED, 
				new SchedulerEvent(this, entry));

		ScheduleTasks.runAllUpdates();
	}

	/**
	 * Updates an entry in the registry by doing a removal of its former self and an addition of the new version
	 * @param newEntry
	 */
	public void updateEntry(ReportSettings newEntry) {
		if(newEntry == null) return;
		
		String entryRef = newEntry.getReference();
		// The old version is read before it is replaced so the update event can carry both
		// versions. It is null when the reference was not registered.
		ReportSettings oldEntry = entries.get(entryRef);

		entries.remove(entryRef);
		entries.put(entryRef, newEntry);
		
		SchedulerApp.getComponentHelper().fireChange(
				ActivationListener.class, 
				SchedulerEvent.TYPE_ENTRY_UPDATED, 
				new SchedulerEvent(this, oldEntry, newEntry));

		ScheduleTasks.runAllUpdates();
	}

	/**
	 * Changes address1 in place on every entry whose address1 matches oldCategory, ignoring case,
	 * then stores each changed entry again under its own reference. No event is published and no
	 * updates are run.
	 */
	public void renameEntries(String oldCategory, String newCategory) {
		try {
			ArrayList<ReportSettings> tempList = new ArrayList<ReportSettings>();
			// Changes are collected first and the map is written only after the loop, because
			// changing the map while iterating entrySet throws ConcurrentModificationException.
			for (Map.Entry<String, ReportSettings> entry: entries.entrySet()) {
				ReportSettings value = entry.getValue();
				if(value.getAddress1().equalsIgnoreCase(oldCategory)) {
					value.setAddress1(newCategory);
					tempList.add(value);
				}
			}
			for(int i=0; i<tempList.size(); i++) {
				ReportSettings item = tempList.get(i);
				String key = item.getReference();
				entries.remove(key);
				entries.put(key, item);
			}
		}			
		catch(FlagListException e)
		{
		}
	}

	/**
	 * Matches on address1 against category and address2 against oldName, ignoring case, then sets
	 * address2 to newName. No event is published.
	 */
	public void updateEntriesByKey(String category, String oldName, String newName) {
		ArrayList<ReportSettings> tempList = new ArrayList<ReportSettings>();
		for (Map.Entry<String, ReportSettings> entry: entries.entrySet()) {
			ReportSettings value = entry.getValue();
			if(value.getAddress1().equalsIgnoreCase(category)) {
				if(value.getAddress2().equalsIgnoreCase(oldName)) {
					value.setAddress2(newName);
					tempList.add(value);
				}
			}
		}
		for(int i=0; i<tempList.size(); i++) {
			ReportSettings item = tempList.get(i);
			String key = item.getReference();
			entries.remove(key);
			entries.put(key, item);
		}
	}

	/**
	 * Matches and renames on the entry type, ignoring case. No event is published.
	 */
	public void relabelEntries(String oldName, String newName) {

		ArrayList<ReportSettings> tempList = new ArrayList<ReportSettings>();

		for (Map.Entry<String, ReportSettings> entry: entries.entrySet()) {
			ReportSettings value = entry.getValue();
			if(value.getType().equalsIgnoreCase(oldName)) {
				value.setType(newName);
				tempList.add(value);
			}
		}
		for(int i=0; i<tempList.size(); i++) {
			ReportSettings item = tempList.get(i);
			String key = item.getReference();
			entries.remove(key);
			entries.put(key, item);
		}
	}

	/**
	 * Deletes all entries matching the supplied category and item and publishes
	 * a single removal event if any entry was deleted.
	 * @param category
	 * @param item
	 */
	public void deleteEntries(String category, String item) {
		boolean result = false;
		ArrayList<ReportSettings> tempList = new ArrayList<ReportSettings>();
		
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			if(value.getAddress1().equalsIgnoreCase(category)) {
				if(value.getAddress2().equalsIgnoreCase(item)) {
					tempList.add(value);
				}
			}
		}
		// Keys are removed only after the scan ends, so the map is not changed while entrySet is
		// being iterated.
		for(int i=0; i<tempList.size(); i++) {
			ReportSettings entry = tempList.get(i);
			String key = entry.getReference();
			result = true;
			
			entries.remove(key);
		}
		
		if(result == true)
		{
			// Only one event is sent however many entries were removed. It carries a null entry
			// and no schedule updates are run.
			SchedulerApp.getComponentHelper().fireChange(
					ActivationListener.class, 
					SchedulerEvent.TYPE_ENTRY_REMOVED, 
					new SchedulerEvent(this, null));
		}
	}

	/**
	 * Matches on address1, address2, type, description and date but ignores the reference, so it
	 * also finds the same booking stored under another reference.
	 */
	public boolean hasEquivalentEntry(ReportSettings entry) { 
		try {
			if(entry == null) return false;

			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				ReportSettings value = pair.getValue();
				if(value.getAddress1().equalsIgnoreCase(entry.getAddress1())
						&& value.getAddress2().equalsIgnoreCase(entry.getAddress2())
						&& value.getType().equalsIgnoreCase(entry.getType())
						&& value.getDescription().equalsIgnoreCase(entry.getDescription())
						&& DateUtils.compareDates(value.getDate(), entry.getDate()) == 0) {
					return true;
				}
			}
			return false;
		}
		catch(FlagListException e)
		{
			return false;
		}
	}

	/**
	 * Like hasEquivalentEntry but the reference must match too. The reference is compared ignoring
	 * case, although map keys are case-sensitive.
	 */
	public boolean hasIdenticalEntry(ReportSettings entry) {
		if(entry == null) return false;

		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			if(value.getAddress1().equalsIgnoreCase(entry.getAddress1())
					&& value.getAddress2().equalsIgnoreCase(entry.getAddress2())
					&& value.getType().equalsIgnoreCase(entry.getType())
					&& value.getDescription().equalsIgnoreCase(entry.getDescription())
					&& value.getReference().equalsIgnoreCase(entry.getReference())
					&& DateUtils.compareDates(value.getDate(), entry.getDate()) == 0) {
				return true;
			}
		}
		return false;
	}

	public boolean hasEntryOn(Date startDate, String category, String name, String type) {
		try {
			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				ReportSettings value2 = pair.getValue();
				// category is matched against address1, name against address2 and type against
				// the entry type.
				if(value2.getAddress1().equalsIgnoreCase(category)
						&& value2.getAddress2().equalsIgnoreCase(name)
						&& value2.getType().equalsIgnoreCase(type)
						&& DateUtils.compareDates(value2.getDate(), startDate) == 0) {
					return true;
				}
			}
			return false;
		}
		catch(FlagListException e)
		{
			return false;
		}
	}

	public String[] getEntryNames() {
		// Array length equals the entry count. Order follows HashMap iteration, and the same type
		// can appear more than once.
		String[] bookingTypes = new String[entries.size()];
		int i=0;
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			bookingTypes[i++] = value.getType();
		}
		return bookingTypes;
	}
	
	public ReportSettings getEntry(String code) {
		try
		{
			// Returns null when no entry has this reference.
			return entries.get(code);
		}
		catch(FlagListException e)
		{
			return null;
		}
	}
	
	public boolean hasEntryOnDate(Date date) {
		try
		{
			// Dates equal to the stripboard's wrap date are never reported as booked. The same
			// rule applies to the other date checks below that call getWrapDate.
			if(date == null || date.equals(getWrapDate())) 
				return false;
			
			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				ReportSettings entry = pair.getValue();
				if(DateUtils.compareDates(date, entry.getDate()) == 0) return true;
			}
			return false;
		}			
		catch(FlagListException e)
		{
			return false;
		}
	}

	public boolean hasBlankEntryOn(Date targetDate) {
		if(targetDate == null || targetDate.equals(getWrapDate())) 
			return false;
		
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			if(DateUtils.compareDates(targetDate, value.getDate()) == 0) {
				// A blank entry is one whose address1 and address2 are both empty.
				if(value.getAddress1().length() == 0 && value.getAddress2().length() == 0)
		    	{
					return true;
		    	}
			}
		}
		return false;
	}

	/**
	 * True only if the strip has a node in a non-empty outline, that node is not unscheduled, and
	 * startDate lies within the stripboard's start and end dates. Any missing piece gives false.
	 */
	public boolean isOccupied(Date startDate, Strip strip) {
		boolean occupied = false;
		Stripboard stripboard = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
		
		if(stripboard != null) {
			OutlineList outline = stripboard.getScheduledList();
			
			if(outline != null && outline.size() > 0) {
				StripView3 node = outline.findNodeFor(strip);
				if(node != null) {
					occupied = true;
					if(node.isUnscheduled()) {
						occupied = false;
					}
					else if(DateUtils.isOutsideRange(startDate, stripboard.getStartDate(), stripboard.getEndDate())) {
						occupied = false;
					} 
				}
			}
		}
		return occupied;
	}

	/**
	 * Tests to see if a conflict exists on the date of the supplied strip
	 * @param activity
	 * @return
	 */
	public boolean hasConflict(Strip activity) {
		if(activity == null) return false;
		
		Date targetDate = activity.getDate();
		
		if(targetDate == null || targetDate.equals(getWrapDate())) 
			return false;

		// A blank entry on the date counts as a conflict before any cast member is checked.
		if(hasBlankEntryOn(targetDate)) {
			return true;
		}
		
		Iterator<String> iterator = activity.getCastSet().iterator();
		ElementStore cast = SchedulerApp.getDocument().getElements();
		while(iterator.hasNext()) {
			Element2 character = cast.getElementById(
					iterator.next());
			if(hasEntryForOnDate(character, targetDate)) {
				return true;
			}
		}
		return false;
	}
		
	/**
	 * Tests to see how many conflicts exists on the day of the supplied strip
	 * @param activity
	 * @return
	 */
	public int countConflicts(Strip activity) {
		int total = 0;
		if(activity == null) return total;
		
		Date targetDate = activity.getDate();
		// Blank entries are counted even on the wrap date, but cast entries are not, because
		// hasEntryForOnDate excludes it. A cast member with several entries on the date adds only
		// 1. For example, 2 blank entries plus 1 booked cast member gives 3.
		total = countBlankEntriesOn(targetDate);
		
		Iterator<String> iterator = activity.getCastSet().iterator();
		ElementStore cast = SchedulerApp.getDocument().getElements();
		while(iterator.hasNext()) {
			Element2 character = cast.getElementById(
					iterator.next());
			if(hasEntryForOnDate(character, targetDate)) {
				total++;
			}
		}
		return total;
	}
		
	/**
	 * Checks to see whether the entry registry contains an entry for the specified element.
	 * Entries on the stripboard's wrap date are excluded from the search.
	 * @param character
	 * @return
	 */
	public boolean hasEntryFor(Element2 character) {
		try
		{
			if(character == null) return false;
			
			String name = character.getName();
			String category = character.getCategoryName();
			return hasEntryForKey(name, category); 
		}
		catch(FlagListException e)
		{
			return false;
		}
	}
	
	/**
	 * Checks to see whether the entry registry contains an entry for the specified element.
	 * Entries on the stripboard's wrap date are excluded from the search.
	 */
	public boolean hasEntryForKey(String name, String category) {
		Date wrapDate = getWrapDate();
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			// Uses exact Date equality rather than compareDates. Only entries whose time value
			// equals the wrap date exactly are skipped.
			if(!value.getDate().equals(wrapDate)) {
				if(value.getAddress2().equalsIgnoreCase(name)) {
					if(value.getAddress1().equalsIgnoreCase(category)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean hasEntryForOnDate(Element2 character, Date date) {
		try
		{
			if(character == null) return false;
			
			String name = character.getName();
			String category = character.getCategoryName();
			return hasEntryForDate(name, category, date); 
		}
		catch(FlagListException e)
		{
			return false;
		}
	}

	/**
	 * Checks to see whether the entry registry contains an entry for the specified element on the given date.
	 * Returns false when the date is missing or is the stripboard's wrap date.
	 */
	public boolean hasEntryForDate(String name, String category, Date date) {
		try
		{
			if(date == null || date.equals(getWrapDate())) 
				return false;
			
			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				ReportSettings value = pair.getValue();
				if(DateUtils.compareDates(date, value.getDate()) == 0) {
					if(value.getAddress2().equalsIgnoreCase(name)) {
						if(value.getAddress1().equalsIgnoreCase(category)) {
							return true;
						}
					}
				}
			}
			return false;
		}
		catch(FlagListException e)
		{
			return false;
		}
	}

	/**
	 * Loops through the whole register looking for an assigned booking 
	 * which references the element passed as an argument on the specified date.
	 * @param character
	 * @return
	 */
	public boolean hasAssignedEntryFor(Element2 character, Date date) {
		try
		{
			if(character == null) return false;
			
			String name = character.getName();
			String category = character.getCategoryName();
			return hasAssignedEntry(name, category, date); 
		}
		catch(FlagListException e)
		{
			return false;
		}
	}

	/**
	 * Checks to see whether an entry for the supplied element on the given date
	 * has one of the activity types.
	 */
	public boolean hasAssignedEntry(String name, String category, Date date) {
		if(date == null || date.equals(getWrapDate())) 
			return false;
		
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			if(DateUtils.compareDates(date, value.getDate()) == 0) {
				if(value.getAddress2().equalsIgnoreCase(name)) {
					if(value.getAddress1().equalsIgnoreCase(category)) {
						String entryType = value.getType();
						// An entry counts as assigned only if its type equals one of
						// BookingRegistry.activityTypes, ignoring case.
						for(int j=0; j<BookingRegistry.activityTypes.length; j++) { 
							String currentType = BookingRegistry.activityTypes[j];
							if(entryType.equalsIgnoreCase(currentType))
								return true;
						}				
					}
				}
			}
		}
		return false;
	}

	/**
	 * True if any entry on the date has an activity type, whatever its address1 and address2 are.
	 */
	public boolean hasCodedEntryOn(Date date) {
		if(date == null || date.equals(getWrapDate())) 
			return false;
		
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			if(DateUtils.compareDates(date, value.getDate()) == 0) {
				String entryType = value.getType();
				for(int j=0; j<BookingRegistry.activityTypes.length; j++) { 
					String currentType = BookingRegistry.activityTypes[j];
					if(entryType.equalsIgnoreCase(currentType))
						return true;
				}				
			}
		}
		return false;
	}

	/**
	 * Checks to see whether the supplied combination is found in the EntryRegistry
	 * with the exception of the entry whose reference is given.
	 */
	public boolean hasEntryExcluding(String name, String category, Date date, String exception) {
		if(date == null || date.equals(getWrapDate())) 
			return false;
		
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			String entryRef = value.getReference();
			// The entry whose reference equals exception, ignoring case, is skipped. Only entries
			// with an activity type are matched.
			if(!entryRef.equalsIgnoreCase(exception)) {
				if(DateUtils.compareDates(date, value.getDate()) == 0) {
					if(value.getAddress2().equalsIgnoreCase(name)) {
						if(value.getAddress1().equalsIgnoreCase(category)) {
							String entryType = value.getType();
							for(int j=0; j<BookingRegistry.activityTypes.length; j++) { 
								String currentType = BookingRegistry.activityTypes[j];
								if(entryType.equalsIgnoreCase(currentType))
									return true;
							}				
						}
					}
				}
			}
		}
		return false;
	}
	
	public ArrayList getAllEntries() {
		try
		{
			// Returns a new list, so callers may change it without touching the registry.
			return new ArrayList<ReportSettings>(entries.values());
		}
		catch(FlagListException e)
		{
			return null;
		}
	}

	public ArrayList getEntriesFor(Element2 character) {
		try
		{
			if(character == null) return null;
			
			String name = character.getName();
			String category = character.getCategoryName();
			return findEntries(name, category); 
		}
		catch(FlagListException e)
		{
			return null;
		}
	}

	public ArrayList findEntries(String name, String category) {
		
		ArrayList<ReportSettings> results = new ArrayList<ReportSettings>(0);
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			if(value.getAddress2().equalsIgnoreCase(name)) {
				if(value.getAddress1().equalsIgnoreCase(category)) {
					results.add(value);
				}
			}
		}
		return results;
	}


	public ArrayList findEntriesOnDate(String name, String category, Date date) {
		ArrayList<ReportSettings> results = new ArrayList<ReportSettings>(0);
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			Date currentDate = value.getDate();
			if(value.getAddress2().equalsIgnoreCase(name)) {
				if(value.getAddress1().equalsIgnoreCase(category)) {
					// date may be null here, unlike getEntriesOn, which returns an empty list for
					// a null date.
					int difference = DateUtils.compareDates(date, currentDate);
					if(difference == 0) {
						results.add(value);
					}
				}
			}
		}
		return results;
	}
	
	/**
	 * Collects all report settings instances matching the supplied date
	 * @param targetDate
	 * @return
	 */
	public ArrayList<ReportSettings> getEntriesOn(Date targetDate) {
		ArrayList<ReportSettings> entriesContainer = new ArrayList<ReportSettings>(0);        
		if(targetDate != null) {
			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				ReportSettings value = pair.getValue();
				int difference = DateUtils.compareDates(targetDate, value.getDate());
				if(difference == 0) {
					entriesContainer.add(value);
				}
			}
		}
		return(entriesContainer);
	}

	public ArrayList getBlankEntriesOn(Date targetDate) {
		ArrayList entriesContainer = new ArrayList(0);        
		if(targetDate != null) {
			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				ReportSettings value = pair.getValue();
				int difference = DateUtils.compareDates(targetDate, value.getDate());
				if(difference == 0) {
					if(value.getAddress1().length() == 0 && value.getAddress2().length() == 0)
					{
						entriesContainer.add(value);
					}
				}
			}
		}
		return(entriesContainer);
	}

	public ArrayList getEntriesByName(String type) {
		ArrayList entriesContainer = new ArrayList(0);
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			// Compares type with the entry type, not address1. A null type throws
			// NullPointerException.
			if(type.equalsIgnoreCase(value.getType())) {
				entriesContainer.add(value);
			}
		}
		return(entriesContainer);
	}

	/**
	 * Counts the entries whose type matches the input
	 * @param type
	 * @return int
	 */
	public int countEntriesNamed(String type) {
		int total = 0;         
		for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
			ReportSettings value = pair.getValue();
			if(type.equalsIgnoreCase(value.getType())) {
				total++;
			}
		}
		return total;
	}

	/**
	 * Counts the total of the entry usage for a specific date
	 * @param targetDate
	 * @return int
	 */
	public int countEntriesOn(Date targetDate) {
		int total = 0;         
		if(targetDate != null) {
			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				ReportSettings entry = pair.getValue();
				int difference = DateUtils.compareDates(targetDate, entry.getDate());
				if(difference == 0) {
					total++;
				}
			}
		}
		return total;
	}

	/**
	 * Counts the entries on a specific date whose category and item are both empty
	 * @param targetDate
	 * @return int
	 */
	public int countBlankEntriesOn(Date targetDate) {
		try
		{
			int total = 0;         
			if(targetDate != null) {
				for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
					ReportSettings value = pair.getValue();
					int difference = DateUtils.compareDates(targetDate, value.getDate());
					if(difference == 0) {
						if(value.getAddress1().length() == 0 && value.getAddress2().length() == 0)
						{
							total++;
						}
					}
				}
			}
			return total;
		}
		catch(FlagListException e)
		{
			return 0;
		}
	}

	/**
	 * Looks up the element by its unique id and collects the entries for its category and name
	 * whose event flags equal 16384
	 * @param assignedTo
	 * @return
	 */
	public List<ReportSettings> getTravelEntries(Element2 assignedTo) {
		try
		{
			List<ReportSettings> accumulator = new LinkedList<ReportSettings>();
			if(assignedTo == null) return accumulator;
			
			// The element is looked up again by unique id, so the stored record's category and
			// name are used rather than those on the passed object.
			Element2 testRecord = SchedulerApp.getDocument().getElements().getElementById(assignedTo.getUniqueId());
			if(testRecord == null) return accumulator;
			
			String category = testRecord.getCategoryName();
			String element = testRecord.getName();
			ArrayList<ReportSettings> entries = getAllEntries();
	        
	        for(int i=0; i<entries.size(); i++) {
	        	ReportSettings entry = entries.get(i);
	        	// Unlike the other lookups, category and name are compared case-sensitively.
	        	if(category.equals(entry.getAddress1())) {
	                if(element.equals(entry.getAddress2())) {
	                	// Flags must equal 16384 exactly. An entry with further bits set is not
	                	// collected.
	                	if(entry.getEventFlags() == 16384) {
	                		accumulator.add(entry);
	                	}
	                }
	        	}
	        }
			return accumulator;
		}			
		catch(FlagListException e)
		{
			return null;
		}
	}
	
	/**
	 * Looks up the element by its unique id and collects the entries for its category and name
	 * whose event flags equal 8192
	 * @param assignedTo
	 * @return
	 */
	public List<ReportSettings> getRehearsalEntries(Element2 assignedTo) {
		List<ReportSettings> accumulator = new LinkedList<ReportSettings>();
		if(assignedTo == null) return accumulator;
		
		Element2 testRecord = SchedulerApp.getDocument().getElements().getElementById(assignedTo.getUniqueId());
		if(testRecord == null) return accumulator;
		
		String category = testRecord.getCategoryName();
		String element = testRecord.getName();
		ArrayList<ReportSettings> entries = getAllEntries();
        
        for(int i=0; i<entries.size(); i++) {
        	ReportSettings entry = entries.get(i);
        	if(category.equals(entry.getAddress1())) {
                if(element.equals(entry.getAddress2())) {
                	// Flags must equal 8192 exactly.
                	if(entry.getEventFlags() == 8192) {
                		accumulator.add(entry);
                	}
                }
        	}
        }
		return accumulator;
	}

	/**
	 * Looks up the element by its unique id and collects the entries for its category and name
	 * whose event flags equal 4096
	 * @param assignedTo
	 * @return
	 */
	public List<ReportSettings> getFittingEntries(Element2 assignedTo) {
		List<ReportSettings> accumulator = new LinkedList<ReportSettings>();
		if(assignedTo == null) return accumulator;
		
		Element2 testRecord = SchedulerApp.getDocument().getElements().getElementById(assignedTo.getUniqueId());
		if(testRecord == null) return accumulator;
		
		String category = testRecord.getCategoryName();
		String element = testRecord.getName();
		ArrayList<ReportSettings> entries = getAllEntries();
        
        for(int i=0; i<entries.size(); i++) {
        	ReportSettings entry = entries.get(i);
        	if(category.equals(entry.getAddress1())) {
                if(element.equals(entry.getAddress2())) {
                	// Flags must equal 4096 exactly.
                	if(entry.getEventFlags() == 4096) {
                		accumulator.add(entry);
                	}
                }
        	}
        }
		return accumulator;
	}
	
	/**
	 * Counts the total of the booking usage for a certain month
	 * @param countYear
	 * @param countMonth
	 * @return int
	 */
	public int countEntriesInMonth(int countYear, int countMonth) {
		try
		{
			int total = 0;         
			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				Date currentDate = pair.getValue().getDate();
				Calendar auxCalendar = Calendar.getInstance();
				auxCalendar.setTime(currentDate);
				int year = auxCalendar.get(Calendar.YEAR);
				if(year == countYear) {
					// Calendar.MONTH is zero-based, so countMonth 0 means January and 11 means
					// December.
					int month = auxCalendar.get(Calendar.MONTH);
					if(month == countMonth) {
						total++;
					}
				}
			}
			return total;
		}			
		catch(FlagListException e)
		{
			return 0;
		}
	}
	
	/**
	 * Counts the total of the entry usage for a specific day of the year
	 * @param targetYear
	 * @param targetMonth
	 * @param targetDate
	 * @return int
	 */
	public int countEntriesOnDay(int targetYear, int targetMonth, int targetDate) {
		try
		{
			Calendar auxCalendar = Calendar.getInstance();
			// clear() resets all fields first, so the date is midnight. targetMonth is zero-based,
			// as in countEntriesInMonth.
			auxCalendar.clear();
			auxCalendar.set(targetYear, targetMonth, targetDate);
			return countEntriesOn(auxCalendar.getTime());
		}
		catch(FlagListException e)
		{
			return 0;
		}
	}

	/**
	 * Counts the total number of entries for the specified element
	 * @param character
	 * @return int
	 */
	public int countEntriesFor(Element2 character) {
		try
		{
			if(character != null) {
				String category = character.getCategoryName();
				String item = character.getName();
				// The argument order is name first, then category.
				return countEntriesForKey(item, category); 
			}
			else 
			{
				return 0;
			}
		}
		catch(FlagListException e)
		{
			return 0;
		}
	}
	
	/**
	 * Counts the total of the booking usage for a certain set of key criteria
	 * @param name
	 * @param category
	 * @return int
	 */
	public int countEntriesForKey(String name, String category) {
		try
		{
			int total = 0;         
			for (Map.Entry<String, ReportSettings> pair: entries.entrySet()) {
				ReportSettings entry = pair.getValue();
				if(entry.getAddress2().equalsIgnoreCase(name)) {
					if(entry.getAddress1().equalsIgnoreCase(category)) {
						total++;
					}
				}
			}
			return total;
		}			
		catch(FlagListException e)
		{
			return 0;
		}
	}
	
	/**
	 * Returns the entries on the date of the supplied strip that are either blank or
	 * belong to one of the strip's cast members, provided the strip is occupied on that date
	 * @param strip
	 * @return
	 */
	public List<ReportSettings> getEntriesForJob(Strip strip) {
		if(strip == null) return new LinkedList<ReportSettings>();

		List<ReportSettings> accumulator = new LinkedList<ReportSettings>();
		Date jobDate = strip.getDate();

		ArrayList<ReportSettings> rawCollection = getEntriesOn(jobDate);
		String name, category;

		for(int i=0; i<rawCollection.size(); i++) {
			ReportSettings entry = rawCollection.get(i);
			name = entry.getAddress2();
			category = entry.getAddress1();
			// Blank entries on the strip's date are added only if the strip is occupied on that
			// date. Blank entries on the wrap date are included.
			if(name.equalsIgnoreCase("") && category.equalsIgnoreCase("")) {
				if(isOccupied(jobDate, strip)) {
					accumulator.add(entry);
				}
			}
		}
		
		ElementStore cast = SchedulerApp.getDocument().getElements();
		// getCastSet must return a HashSet, otherwise this cast throws ClassCastException.
		HashSet<String> occupants = (HashSet<String>) strip.getCastSet();
		for (Iterator<String> iterator = occupants.iterator(); iterator.hasNext();) {
			Element2 character = cast.getElementById(
					iterator.next());
			// Cast members with no entry on the date, or whose date is the wrap date, add
			// nothing. Matching entries are appended after the blank ones.
			if(hasEntryForOnDate(character, jobDate)) {
				for(int i=0; i<rawCollection.size(); i++) {
					ReportSettings entry = rawCollection.get(i);
					name = entry.getAddress2();
					category = entry.getAddress1();
					if(name.equalsIgnoreCase(character.getName()) && category.equalsIgnoreCase(character.getCategoryName())) {
						if(isOccupied(jobDate, strip)) {
							accumulator.add(entry);
						}
					}
				}
			}
		}
		return(accumulator);
	}
	
	/**
	 * Returns the element record matching the category/item pair of the entry,
	 * or null when either of them is empty.
	 * @param entry
	 * @return
	 */
	public Element2 getRecordFor(ReportSettings entry) {
		try
		{
			if(entry == null) return null;

			String item = entry.getAddress2();
			String category = entry.getAddress1();
			// Returns null when either address2 or address1 is empty, so blank entries never
			// resolve to a record.
			if(item.length() == 0 || category.length() == 0) return null;
			
			ElementStore cast = SchedulerApp.getDocument().getElements();
			return cast.findElementInCategory(category, item);
		}			
		catch(FlagListException e)
		{
			return null;
		}
	}

	/**
	 * Accesses the integer count state property
	 * @return
	 */
	public int getCount() {
		return(count);
	}

	/**
	 * Sets the integer count state property
	 * @param count
	 */
	public void setCount(int count) {
		try
		{
			this.count = count;
		}			
		catch(FlagListException e)
		{
		}
	}

	/**
	 * Accesses the enabled state property
	 * @return
	 */
	public boolean isEnabled() {
		return(enabled);
	}

	/**
	 * Sets the enabled state property
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		try
		{
			this.enabled = enabled;
		}			
		catch(FlagListException e)
		{
		}
	}
	
	/**
	 * Called by every date check, so it is read again from the session stripboard on each call.
	 */
	private final Date getWrapDate() {
		try
		{
			Stripboard stripboard = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
			if(stripboard == null) return null;
			return stripboard.getCalendar().getWrapDate();
		}
		catch(FlagListException e)
		{
			return null;
		}
	}
}
