/*
 * Assigns each document element a running character offset, kept as a string in a map keyed by the
 * element's unique id. The first element gets offset 1, and each later offset adds the previous
 * name's length, capped at maxNameLength, plus one. A lazily created shared instance holds the
 * map. clearInstance drops it, so the next getInstance rebuilds the map from the current document.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class ElementOffsetIndex {

	private static ElementOffsetIndex instance = null;

	private HashMap offsets = null;

	private static final int maxNameLength = 119;

	public static ElementOffsetIndex getInstance() {
		if (instance == null) {
			instance = new ElementOffsetIndex();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public ElementOffsetIndex() {
		buildIndex();
	}

	private final void buildIndex() {
		// Offsets follow the order of this list. For example, names of length 5 and 200 get
		// offsets 1 and 7, and the next element gets 7 + 119 + 1 = 127.
		ArrayList elements = SchedulerApp.getDocument().getElements().getElementsList(true);
		int currentTotal = 1;

		offsets = new HashMap();

		for (int i = 0; i < elements.size(); i++) {
			Element2 elem = (Element2) elements.get(i);
			offsets.put(elem.getUniqueId(), Integer.toString(currentTotal));

			int elementLength = elem.getName().length();

			if (elementLength > maxNameLength) elementLength = maxNameLength;
			currentTotal += elementLength + 1;
		}
	}

	/**
	 * An unknown id gives null, and parseInt then throws, so the result is 0, which no stored
	 * offset can be.
	 */
	public int getOffset(String elementId) {
		String offset = (String) offsets.get(elementId);

		int value = 0;// not found
		try {
			value = Integer.parseInt(offset);
		} catch (Exception e) {}

		return value;
	}

}
