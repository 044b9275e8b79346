/*
 * Checks the change events that ObservableArrayList sends to ListDataListeners, and the action
 * events and model updates of ListPicker. A Recorder turns each ListDataEvent into a string of its
 * kind and index range, so a whole sequence of edits is compared against one expected list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * The list models and pickers of the shared widgets tell their listeners what changed.
 */
public class ListModelEventsTest {

	private static class Recorder implements ListDataListener {
		final List<String> seen = new ArrayList<String>();

		private void record(String kind, ListDataEvent e) {
			// Both indices are inclusive, so a single added item reads "added 0-0".
			seen.add(kind + " " + e.getIndex0() + "-" + e.getIndex1());
		}

		public void intervalAdded(ListDataEvent e) {
			record("added", e);
		}

		public void intervalRemoved(ListDataEvent e) {
			record("removed", e);
		}

		public void contentsChanged(ListDataEvent e) {
			record("changed", e);
		}
	}

	@Test
	public void observableListReportsEachEditUntilTheListenerLeaves() {
		ObservableArrayList<String> list = new ObservableArrayList<String>();
		Recorder recorder = new Recorder();
		list.addListDataListener(recorder);

		// Trace: "a" at 0 gives 0-0, three more appended from 1 give 1-3, and removing index 1
		// ("b") gives 1-1. The add after the listener leaves still changes the list but is not
		// recorded.
		list.add("a");
		list.addAll(Arrays.asList("b", "c", "d"));
		list.remove(1);
		list.removeListDataListener(recorder);
		list.add("e");

		assertEquals(Arrays.asList("added 0-0", "added 1-3", "removed 1-1"), recorder.seen);
		assertEquals(Arrays.asList("a", "c", "d", "e"), list);
	}

	@Test
	public void emptyEditsFireNothing() {
		ObservableArrayList<String> list = new ObservableArrayList<String>();
		Recorder recorder = new Recorder();
		list.addListDataListener(recorder);

		// Adding an empty collection and clearing an empty list change nothing, so no event of any
		// kind may be sent.
		list.addAll(new ArrayList<String>());
		list.clear();

		assertEquals(new ArrayList<String>(), recorder.seen);
	}

	@Test
	public void pickerHandsItsClickCountToActionListeners() {
		ListPicker picker = new ListPicker();
		final List<ActionEvent> events = new ArrayList<ActionEvent>();
		picker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				events.add(e);
			}
		});

		// fireAction(2) must reach listeners once, as a ListPicker.SelectionEvent whose index is
		// the 2 passed in and whose source is the picker.
		picker.fireAction(2);

		assertEquals(1, events.size());
		assertSame(picker, events.get(0).getSource());
		assertEquals(2, ((ListPicker.SelectionEvent) events.get(0)).getIndex());
	}

	@Test
	public void pickerFiltersItemsAddedBeforeItIsShown() {
		ListPicker picker = new ListPicker();
		ObservableArrayList<String> items = new ObservableArrayList<String>();
		// The model is set while empty and the picker is never shown. The item added afterwards
		// must still appear in the picker's list model and become the selected value.
		picker.setModel(items);

		items.add("Lead");

		assertEquals(1, picker.getList().getModel().getSize());
		assertEquals("Lead", picker.getSelectedValue());
	}
}
