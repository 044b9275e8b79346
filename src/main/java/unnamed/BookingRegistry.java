/*
 * Registry of RedFlag entries keyed by id, offering store, update and remove operations, sorted
 * views and name lookups. Each store or removal fires a change to XmlSink components, code 1 for
 * store and 2 for removal, and then runs ScheduleTasks.runAllUpdates. Sorting uses RedFlag's own
 * ordering, which also drives reindexItems and getNextIndex. A separate key and number pair tracks
 * a sequence that restarts at 1 whenever the key changes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class BookingRegistry {
	private static LogService.Log log;
	public static final int DEFAULT_SEQUENCE = 1;

	/**
	 * These static arrays are shared. getActivityTypes and getBlockedTypes return these same array
	 * objects.
	 */
	public static String[] activityTypes = new String[] {
			"Rehearsal - DOOD", 
		"Travel - DOOD", "Fitting - DOOD" };

	public static String[] blockedTypes = new String[] {
			"Unavailable", "Camera Test" };

	/**
	 * Keys are flag ids from getId, one entry per id, so a later put under the same id replaces
	 * the earlier one.
	 */
	public HashMap itemsByKey = new HashMap();

	private int sequenceKey = DEFAULT_SEQUENCE;

	private int sequenceNumber = DEFAULT_SEQUENCE;

	public BookingRegistry() {
		log.info(" Red flag management");
	}

	public void updateItem(RedFlag flag) {
		// If a flag's id is already stored under a different name (compared case-sensitively), the
		// flag gets a fresh timestamp id. storeItem then adds it as a new entry, and the entry
		// under the old id remains.
		if (itemsByKey.containsKey(flag.getId())) {
			RedFlag existing = (RedFlag) itemsByKey
					.get(flag.getId());
			if (!flag.getName().equals(existing.getName())) {
				flag.setId(IdGenerator.createTimeStamp());
			}
		}
		storeItem(flag);
		ScheduleTasks.runAllUpdates();
	}

	public void storeItem(RedFlag flag) {
		try {
			itemsByKey.put(flag.getId(), flag);
			SchedulerApp
					.getComponentHelper()
					.fireChange(
							XmlSink.class,
							1,
							new SchedulableElement(this, flag));
			ScheduleTasks.runAllUpdates();
		} catch (RegistryException ex) {
			
		}
	}

	public void removeItem(RedFlag flag) {
		try {
			itemsByKey.remove(flag.getId());
			SchedulerApp
					.getComponentHelper()
					.fireChange(
							XmlSink.class,
							2,
							new SchedulableElement(this, flag));
			ScheduleTasks.runAllUpdates();
		} catch (RegistryException ex) {
			
		}
	}

	public boolean hasItemNamed(String entityName) {
		try {
			Iterator i = itemsByKey.entrySet().iterator();
			while (i.hasNext()) {
				Entry e = (Entry) i.next();
				RedFlag flag = (RedFlag) e
						.getValue();
				// The comparison is case-insensitive and the scan stops at the first match.
				if (flag.getName().equalsIgnoreCase(entityName))
					return true;
			}
			return false;
		} catch (RegistryException ex) {
			return false;
		}
	}

	public ArrayList getSortedItems() {
		try {
			ArrayList v = new ArrayList(itemsByKey.values());
			// Uses RedFlag's natural ordering, so all stored values must be mutually comparable.
			Collections.sort(v);
			return v;
		} catch (RegistryException ex) {
			return null;
		}
	}

	public String[] getItemStrings() {
		try {
			ArrayList v = getSortedItems();
			int count = v.size();
			String[] elements = new String[count];
			for (int i = 0; i < count; i++) {
				RedFlag m = (RedFlag) v
						.get(i);
				elements[i] = m.toString();
			}
			return elements;
		} catch (RegistryException ex) {
			return null;
		}
	}

	public ArrayList getSortedKeys() {
		try {
			ArrayList v = new ArrayList(itemsByKey.keySet());
			Collections.sort(v);
			return v;
		} catch (RegistryException ex) {
			return null;
		}
	}

	public RedFlag getItemByKey(String itemId) {
		try {
			RedFlag flag = (RedFlag) itemsByKey
					.get(itemId);
			return flag;
		} catch (RegistryException ex) {
			return null;
		}
	}

	public String toString() {
		try {
			Entry e = null;
			StringBuffer sb = new StringBuffer();
			Iterator i = itemsByKey.entrySet().iterator();
			while (i.hasNext()) {
				e = (Entry) i.next();
				RedFlag flag = (RedFlag) e
						.getValue();
				// Each name is followed by one space, in map iteration order. An empty registry
				// gives an empty string.
				sb.append(flag.getName() + " ");
			}
			return sb.toString();
		} catch (RegistryException ex) {
			return null;
		}
	}

	// get item by item Name
	public RedFlag findItemByName(String entityName) {
		Entry e = null;
		// Linear, case-insensitive scan that returns null when no name matches. With several
		// matching names, which one is returned depends on HashMap iteration order.
		Iterator i = itemsByKey.entrySet().iterator();
		while (i.hasNext()) {
			e = (Entry) i.next();
			RedFlag flag = (RedFlag) e
					.getValue();
			if (flag.getName().equalsIgnoreCase(entityName)) {
				return flag;
			}
		}
		return null;
	}

	/**
	 * Numbers the flags 0 to n-1 in their sorted order, so three flags get 0, 1 and 2.
	 */
	public void reindexItems() {
		RedFlag[] ms = (RedFlag[]) itemsByKey
				.values().toArray(new RedFlag[0]);
		Arrays.sort(ms);
		for (int i = 0, n = ms.length; i < n; i++) {
			RedFlag m =  ms[i];
			m.setSortOrder(i);
		}
	}

	public int getNextIndex() {
		try {
			ArrayList v = getSortedItems();
			int size = v.size();
			// An empty registry starts at DEFAULT_SEQUENCE, which is 1.
			if (size == 0) {
				return DEFAULT_SEQUENCE;
			}

			RedFlag last = (RedFlag) v
					.get(size - 1);
			// Example: after reindexItems on five flags, the last sort order is 4, which gives 5.
			return last.getSortOrder() + DEFAULT_SEQUENCE;
		} catch (RegistryException ex) {
			return 0;
		}
	}

	public void notifyItemNames() {
		ArrayList names = getSortedItems();
		int size = names.size();
		// Adds the names to the document's name collection in sorted order.
		for (int i = 0; i < size; i++) {
			RedFlag entity = (RedFlag) names.get(i);
			SchedulerApp.getDocument().getNames()
					.add(entity.getName());
		}
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		try {
			this.sequenceNumber = sequenceNumber;
		} catch (RegistryException ex) {
			
		}
	}

	public int getSequenceKey() {
		return sequenceKey;
	}

	public void setSequenceKey(int sequenceKey) {
		// Switching to a different key restarts the number at 1, while setting the same key keeps
		// it. For example, key 3 with number 7 followed by setSequenceKey(4) gives number 1.
		if (this.sequenceKey != sequenceKey) {
			sequenceNumber = DEFAULT_SEQUENCE;
		}
		this.sequenceKey = sequenceKey;
	}

	public String[] getActivityTypes() {
		return activityTypes;
	}

	public String[] getBlockedTypes() {
		return blockedTypes;
	}

	static {
		try {
			log = LogService.getInstance().getLogger(BookingRegistry.class);
			
		} catch (RegistryException ex) {
			
		}
	}
}
