package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Items sort by date range alone; rank, weight and slots are ignored, so equal ranges compare as
 * 0.
 */
public class ScheduleItem2 implements Comparable {

	public List<WorkCodeEntry> slots;
	public CalendarDate dateRange;
	public int rank = 0;
	public int weight = 0;
	
	public ScheduleItem2() {
		dateRange = new CalendarDate();
		slots = new ArrayList<WorkCodeEntry>();
	}

	/**
	 * Unlike the no-argument constructor, this one starts with one empty slot, so mergeSlots will
	 * not take its add-all path.
	 */
	public ScheduleItem2(CalendarDate range) {
		dateRange = range;
		slots = new ArrayList<WorkCodeEntry>();
		slots.add(new WorkCodeEntry());
	}

	public void addSlot(WorkCodeEntry slot) {
		try {
			slots.add(slot);
		} catch (ScheduleItemException e) {
		}
	}

	
	/*
	 * Replace the slots of this item with copies of the slots of the first item in the List passed in.
	 * 
	 */
	public void copySlotsFrom(List<ScheduleItem2> slotInfo) 
	{
		try {
			ScheduleItem2 sched;
			WorkCodeEntry slot;
			
			// slotInfo must hold at least one item; an empty list throws
			// IndexOutOfBoundsException, which is not caught here.
			slotInfo.toArray();
			sched = slotInfo.get(0);
			slots.clear();
			for (WorkCodeEntry si : sched.getSlots()) {
				slot = (WorkCodeEntry) si.clone();	
				slot.code = this.getDateRange();
				slot.flags = 0; // Clear item flags
				slots.add(slot);
			}
		} catch (ScheduleItemException e) {
		}
	}


	/*
	 * compareTo() Enables schedule items to be sorted by their date range.
	 */
	@Override
	public int compareTo(Object obj) 
	{
		try {
			int compRC;
			ScheduleItem2 other;
			CalendarDate rangeThis;
			CalendarDate rangeOther;
	
			// These asserts run only when assertions are enabled. Otherwise a non-ScheduleItem2
			// argument fails at the cast with ClassCastException.
			assert obj instanceof ScheduleItem2;
	
			assert this.getDateRange() != null;
	
			assert ((ScheduleItem2) obj).getDateRange() != null;
	
			other = (ScheduleItem2) obj;
	
			rangeThis = this.getDateRange();
			rangeOther= other.getDateRange();
	
			if (rangeThis.isBefore(rangeOther))
				compRC = -1;
			else if (rangeThis.isAfter(rangeOther))
				compRC = 1;
			else
				compRC = 0;
	
			return compRC;
	
		} catch (ScheduleItemException e) {
		}
		return 0;
	}


	public CalendarDate getDateRange() {
		return dateRange;
	}

	
	public List<WorkCodeEntry> getSlots() {
		return this.slots;
	}


	public void setDateRange(CalendarDate range) 
	{
		try { 
			// Stores a clone, so later changes to range do not reach this item.
			dateRange = (CalendarDate) range.clone();
		} catch (ScheduleItemException e) {
		}
	}


	/*
	 * Assign a new date range to this item and then set the same range on all its slots.
	 */
	public void assignDateRangeAndSlots(CalendarDate newCell) 
	{
		// Unlike setDateRange, this shares the passed object with the item and every slot.
		dateRange = newCell;

		for (WorkCodeEntry slot : this.slots) {
			slot.code = this.getDateRange();
		}
	}


	public void setRank(int iRank) {
		try {
			rank = iRank;
		} catch (ScheduleItemException e) {
		}
	}


	public void setWeight(int iWeight) {
		try {
			weight = iWeight;
		} catch (ScheduleItemException e) {
		}
	}


	/*
     * mergeSlots()
     * 
	 * This routine takes the slot(s) on the data item it is called from and merges the slot(s) of the passed-in data item into it.
	 */
	public void mergeSlots(ScheduleItem2 itemToMerge, boolean bClearCode) 
	{
		List<WorkCodeEntry> listAggregateSlots;
		WorkCodeEntry slot;

		/*
		 * If this item has no slots yet, just do an add all.
		 */
		if (this.slots.size() == 0) {
			// Shares the merged item's slot objects rather than cloning them, unlike the branch
			// below.
			this.slots.addAll(itemToMerge.slots);
		} 

		else {
			WorkCodeEntry currSlot = null;
			Iterator<WorkCodeEntry> iterCurrSlots;
			WorkCodeEntry slotToMerge;

			int cSlotsToMerge;

			cSlotsToMerge = itemToMerge.slots.size();
			listAggregateSlots = new ArrayList<WorkCodeEntry>(cSlotsToMerge);
			iterCurrSlots = this.slots.iterator();

			// Only matching current slots are kept, and the result has one entry per merged slot.
			// Example: current [A, B] merged with [A, C] gives [A with C's-A flags added, C]; B is
			// not kept.
			for (int i=0; i<cSlotsToMerge; i++) {
				if (currSlot == null)
					currSlot = (iterCurrSlots.hasNext()) ? currSlot = iterCurrSlots.next(): null;
						
				slotToMerge = (WorkCodeEntry) itemToMerge.slots.get(i).clone();

				/*
				 * If requested, set the slotToMerge code to that of itemToMerge's and clear its flags.
				 */
				if (bClearCode) {
					slotToMerge.code = itemToMerge.getDateRange();
					slotToMerge.flags = 0; // Clear item flags
				}
				if (currSlot != null && currSlot.sameWorkCode(slotToMerge)) { 
					/*
					 * Same work code as the current slot: add the flags to the current slot instead of
					 * adding the slot again.
					 */
					currSlot.addFlags(slotToMerge.getFlags());
					listAggregateSlots.add(currSlot);
					currSlot = null;
				} else { 
					/* 
					 * The slot to be merged does not have the same work code as the current slot,
					 * so it is added to the aggregate list as it is.
					 */ 
					listAggregateSlots.add(slotToMerge);

					/*
					 * Make sure we don't get a stale current slot in the loop.
					 */
					if (this.slots.size() == itemToMerge.slots.size())
						currSlot = null;
				}
			} 
			this.slots.clear();
			this.slots.addAll(listAggregateSlots);
		}
	}


	/*
	 * replaceSlot(slot)
	 * 
	 * @param slot Slot whose detail description is looked up.
	 * 
	 * This method looks for slots whose detail has the same description as that of slot; nothing is replaced.
	 */
	public void replaceSlot(WorkCodeEntry slot) {
		try {
			for (int i=0; i < slots.size(); i++) {
				if (slots.get(i).details.getElementName().equalsIgnoreCase(slot.details.getElementName())){
					WorkCodeEntry slotAggregate = slot;
				}
			}
		} catch (ScheduleItemException e) {
		}
	}


	public void setSlots(List<WorkCodeEntry> slots1) {
		try {
			// If slots1 is this item's own list, the clear empties it first and the item ends with
			// no slots.
			this.slots.clear();
			this.slots.addAll(slots1);
		} catch (ScheduleItemException e) {
		}
	}


	@Override
	public Object clone() {
		try {
			ScheduleItem2 sched = new ScheduleItem2();
			sched.rank = this.rank;
			sched.weight = this.weight;
			if (this.dateRange != null) sched.setDateRange(this.dateRange);
			sched.slots.clear();

			// Slots are cloned so the copy can change them independently.
			for (WorkCodeEntry slot : this.slots) {
				sched.slots.add((WorkCodeEntry) slot.clone());
			}

			return sched;
		} catch (ScheduleItemException e) {
			return null;
		}
	}

}
