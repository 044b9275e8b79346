package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Caret;

public class LocationComboBox extends PopupComboBox implements EditableCell {
	public FocusListener focusListener = new FocusListener() {

		public void focusGained(FocusEvent e) {
			try {
				JComponent component = (JComponent) e.getSource();
				// set focus for component tracker
				ComponentTracker.getInstance().setComponent(component);
			} catch (GuardedCallException localex) {
				return;
			}
		}

		public void focusLost(FocusEvent e) {
			// Temporary focus loss is ignored; records sync only on a permanent loss. The caret is
			// refreshed afterwards.
			if (!e.isTemporary()) {
				syncRecords(getOwnerRecord(), LocationComboBox.groupNameOf(LocationComboBox.this),
						LocationComboBox.selectedTextOf(LocationComboBox.this),
						LocationComboBox.pendingValueOf(LocationComboBox.this));
				LocationComboBox.refreshCaretOf(LocationComboBox.this);
			}
		}
	};
	public ActionListener actionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			try {
				// Index -1 means nothing is selected, as after clearValue, so nothing is copied.
				if (getSelectedIndex() < 0) {
					return;
				}
				copyToStrip();
			} catch (GuardedCallException localex) {
				return;
			}
		}
	};
	private String groupName = "";
	public BreakdownSheetView context = null;
	private boolean changed = false; // means last value no more changed
	private String selectedText = "";
	private String pendingValue = "";
	private int preferredHeight = 0;
	private static final int MAX_LENGTH = 257;

	/**
	 * The group name must be set before init, because reloadItems loads items for it.
	 */
	public LocationComboBox(String groupName) {
		// set model for combo box
		super(new DefaultComboBoxModel());
		// set group name
		setGroupName(groupName);
		// after setting group names, initialize all
		// class variables
		init();
		applyStyling();
	}

	/**
	 * Get assigned context (strip)
	 * 
	 * @return context instance
	 */
	@Override
	public BreakdownSheetView getStrip() {
		return context;
	}

	/**
	 * Set context instance (strip)
	 * 
	 * @param strip
	 *            context to set
	 */
	@Override
	public void setStrip(BreakdownSheetView strip) {
		try {
			context = strip;
		} catch (GuardedCallException localex) {
			return;
		}
	}

	/**
	 * Get owner record
	 * 
	 * @return instance of {@link Strip} linked with component
	 */
	public Strip getOwnerRecord() {
		try {
			if (context == null) {
				return null;
			}
			// return scene instance from which this
			// component is created
			return context.getCurrentStrip();
		} catch (GuardedCallException localex) {
			return null;
		}
	}

	/**
	 * Bind item creator to auto complete manager
	 * 
	 * @param acManager
	 *            Auto complete manager instance
	 */
	private final void bindItemCreator(AutoCompleteManager acManager) {
		try {
			acManager.setListener(new ComboPopulator() {

				public void populate(String itemName, DefaultComboBoxModel model) {
					try {
						// create new element in this group
						Element2 element = new Element2(itemName, LocationComboBox.groupNameOf(LocationComboBox.this));
						if (null != element) {
							element.applyCategoryCase();
						}
						// add element to store
						SchedulerApp.getDocument().getElements().addElementQuietly(element);
						// get name of item without trimming
						String itemText = element.getName();
						// getIndexOf compares with equals, so a name differing only in case is
						// added as a new entry.
						if (model.getIndexOf(itemText) < 0) {
							// add item to model
							model.addElement(itemText);
						}
						// set item selected
						model.setSelectedItem(itemText);
						// get text field
						JTextField textField = (JTextField) getEditor().getEditorComponent();
						// mark text field as valid
						textField.putClientProperty("valid", "1");
						// setting font for text Field
						if (SchedulerApp.initialized) {
							textField.setFont(SchedulerApp.textFieldFont);
						}
					} catch (Exception e) {
						Tracer.trace("Error in creating item for AutoComplete combobox!");
					}
				}
			});
		} catch (GuardedCallException localex) {
			return;
		}
	}

	/**
	 * Configure editor properties
	 */
	private void configureEditor() {
		try {
			// set combo box as editable
			setEditable(true);
			// set combo box as opaque
			setOpaque(true);
		} catch (GuardedCallException localex) {
			return;
		}
	}

	/**
	 * Install completer
	 */
	private final void installCompleter() {
		try {
			AutoCompleteManager acManager = new AutoCompleteManager(this);
			bindItemCreator(acManager);
		} catch (GuardedCallException localex) {
			return;
		}
	}

	/**
	 * Install document limiting the maximum length
	 */
	private final void installLengthFilter() {
		// The editor's document is replaced with one capped at MAX_LENGTH characters. This runs
		// before installCompleter, so the completer is built against the editor that already holds
		// this document.
		LimitedDocument document = new LimitedDocument();
		document.setMaxLength(MAX_LENGTH);
		// get text editor component
		JTextField textField = (JTextField) getEditor().getEditorComponent();
		// set limited document instance to text field
		textField.setDocument(document);
		// setting font for text Field
		if (SchedulerApp.initialized) {
			textField.setFont(SchedulerApp.textFieldFont);
		}
	}

	/**
	 * Initialize
	 */
	private void init() {
		try {
			// configure editor
			configureEditor();
			// install document to check maximum length
			installLengthFilter();
			// install completer
			installCompleter();
			// reload combo box items
			reloadItems();
		} catch (Exception e) {
			// Failures are only logged, so the box may be left partly set up.
			Tracer.trace("Error in initializing Location combo box!");
		}
	}

	/**
	 * Reload items for combo box
	 */
	public void reloadItems() {
		try {
			// get current selected item name
			Object selectedItem = getSelectedItem();
			// remove focus listener
			getEditor().getEditorComponent().removeFocusListener(focusListener);
			// remove action listener
			this.removeActionListener(actionListener);
			// remove all items from combo box
			super.removeAllItems();
			if ((DefaultComboBoxModel) getModel() == null) {
				return;
			}
			// get element store instance
			ElementStore store = SchedulerApp.getDocument().getElements();
			// get all required elements from store
			List<Element2> list = store.getSortedElementsInCategory(groupName);
			// get iterator for this list
			Iterator<Element2> iterator = list.iterator();
			// always add empty item
			addItem("");
			// iterate through list and add item name to combo box
			while (iterator.hasNext()) {
				// get element instance
				Element2 element = iterator.next();
				// check for non-empty string
				if (element.getName().trim().length() > 0) {
					// add trimmed item name to combo box
					addItem(element.getName().trim());
				}
			}
			// The old selection is kept only if it is non-empty and the store still finds it by
			// name. Otherwise the blank entry is selected.
			if (Utility.isEmpty((String) selectedItem)
					|| (null == store.findElementByName((String) selectedItem))) {
				// if this item was already not present in store
				// simply make it as empty item
				selectedItem = "";
			}
			// set selected item from saved variable
			setSelectedItem(selectedItem);
			// add action listener back to combo box
			this.addActionListener(actionListener);
			// add focus listener back to component
			getEditor().getEditorComponent().addFocusListener(focusListener);

		} catch (Exception e) {
			Tracer.trace("Error in loading combobox items!");
			Tracer.trace(e.getMessage());
		}
	}

	/**
	 * Get group name
	 * 
	 * @return group name, from which all items are loaded
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Set group name
	 * 
	 * @param groupName
	 *            name of group, from which all element should be loaded
	 */
	public void setGroupName(String groupName) {
		try {
			this.groupName = groupName;
		} catch (GuardedCallException localex) {
			return;
		}
	}

	/**
	 * check whether last value is changed
	 * 
	 * @return {@code true} if value is changed; {@code false} otherwise.
	 */
	@Override
	public boolean hasChanged() {
		return changed;
	}

	/**
	 * Set the changed flag of this component
	 * 
	 * @param editable
	 *            changed flag to be set
	 */
	@Override
	public void setChanged(boolean editable) {
		// This sets the changed flag, not editability. Only true also marks the document as
		// modified.
		changed = editable;
		if (editable) {
			// mark document as modified
			SchedulerApp.setDocumentModified(true);
		}
	}

	/**
	 * Get whether element exists in list of items
	 * 
	 * @param name
	 *            item to check for availability in list
	 */
	public boolean recordExists(String name) {
		try {
			return (SchedulerApp.getDocument().getElements().findElementInCategory(groupName, name) != null);
		} catch (GuardedCallException localex) {
			return false;
		}
	}

	/**
	 * Reset before editing
	 */
	@Override
	public void reset() {
		try {
			// With no selection, String.valueOf(Object) gives the text "null", not an empty
			// string.
			selectedText = String.valueOf(getSelectedItem());
		} catch (GuardedCallException localex) {
			return;
		}
	}

	/**
	 * Copy record to associated strip
	 */
	@Override
	public void copyToStrip() {
		// do nothing
	}

	/**
	 * Load the value from the strip
	 */
	@Override
	public void copyFromStrip() {
		// no need for this class
	}

	@Override
	public void clearValue() {
		try {
			// Index -1 clears the selection, and the action listener ignores the resulting event.
			setSelectedIndex(-1);
		} catch (GuardedCallException localex) {
			return;
		}
	}

	@Override
	public boolean isAutoComplete() {
		// This box always reports itself as auto-complete.
		return true;
	}

	/**
	 * Two phases run in a fixed order. First, elements linked to the previous value (selectedText)
	 * that are on the strip are reverted. Then elements linked to the new value (pendingText) that
	 * are not yet on the strip are applied. After that the strip is refreshed.
	 */
	public void syncRecords(Strip ownerRecord, String groupName, String selectedText, String pendingText) {
		// Values that differ only in case count as the same, so the method returns at once,
		// without refreshing the strip or calling notifyManagerHidden.
		if (selectedText.equalsIgnoreCase(pendingText)) {
			// ignore same record
			return;
		}
		// get element store component
		ElementStore store = SchedulerApp.getDocument().getElements();
		// get previous element and propagate changes to all assigned records
		if (selectedText.length() != 0 && (!SchedulerApp.getDocument().getScheduleProp().isRemoveNever())) {
			// get previous used element
			Element2 tmpElement = store.findElementInCategory(groupName, selectedText);
			if (tmpElement != null && tmpElement.hasAnchorLink()) {
				// get assigned elements to previous element
				ArrayList<Element2> allAssignedElements = (ArrayList<Element2>) tmpElement.getAllLinkedElements();
				ArrayList<Element2> newElements = null;
				if (allAssignedElements != null) {
					// get new elements to be removed
					newElements = collectNewRecords(ownerRecord, allAssignedElements);
					// The dialog is shown only when this flag is set and there is something to
					// choose from. Otherwise every collected element is reverted.
					if (SchedulerApp.getDocument().getScheduleProp().isRemoveConfirm() && (newElements.size() > 0)) {
						LinkedElementsDialog linkedDlg = new LinkedElementsDialog(0, newElements);
						// The result is read straight after setVisible, which relies on the dialog
						// blocking until closed.
						linkedDlg.setVisible(true);
						if (!linkedDlg.isCancelled()) {
							newElements = linkedDlg.getSelectedElements();
						} else {
							// clear list
							newElements.clear();
						}
					}
					// remove all new elements from strip
					for (int i = 0; i < newElements.size(); i++) {
						Element2 element = newElements.get(i);
						if (element != null) {
							// remove element from strip
							ownerRecord.revertCast(element);
						}
					}
				}
			}
		}
		// get current selected element and propagate changes to all assigned
		// record
		if (pendingText.length() != 0 && (!SchedulerApp.getDocument().getScheduleProp().isInsertNever())) {
			// get current selected element
			Element2 tmpElement = store.findElementInCategory(groupName, pendingText);
			// get assigned elements to current element if it has anchor linked
			if (tmpElement != null && tmpElement.hasAnchorLink()) {
				// get assigned elements to current element
				ArrayList<Element2> allAssignedElements = (ArrayList<Element2>) tmpElement.getAllLinkedElements();
				// try to check for new elements to be added to strip
				if ((allAssignedElements != null) && (allAssignedElements.size() > 0)) {
					// this method removes elements already on the strip
					// from the assigned element list and returns it
					ArrayList<Element2> newElements = removeExisting(ownerRecord, allAssignedElements);
					// As in the removal phase, without this flag every element not yet on the
					// strip is applied.
					if (SchedulerApp.getDocument().getScheduleProp().isInsertConfirm()
							&& (newElements.size() > 0)) {
						LinkedElementsDialog linkedDlg = new LinkedElementsDialog(1, newElements);
						// display modal dialog
						linkedDlg.setVisible(true);
						if (!linkedDlg.isCancelled()) {
							// get new selected elements
							newElements = linkedDlg.getSelectedElements();
						} else {
							// clear list
							newElements.clear();
						}
					}
					// at this point, newElements contains the elements
					// to be added to the strip
					for (int i = 0; i < newElements.size(); i++) {
						Element2 element = newElements.get(i);
						if (element != null) {
							// apply element to strip
							ownerRecord.applyCast(element);
						}
					}
				}
			}
		}
		// update strip
		context.refreshAll();
		// finish operation
		ScheduleTasks.notifyManagerHidden(53);
	}

	/**
	 * Despite the name, this returns the linked elements that are already on the strip, matched to
	 * its cast ids by name and category, ignoring case. Matches are moved out of
	 * allAssignedElements, so the caller's list shrinks. Returns an empty list when the cast set
	 * is null, and null on GuardedCallException.
	 */
	public ArrayList<Element2> collectNewRecords(Strip ownerRecord, ArrayList<Element2> allAssignedElements) {
		try {
			// get new element list
			ArrayList<Element2> newAssigned = new ArrayList<Element2>();
			// get ids of currently assigned cast
			HashSet<String> castList = ownerRecord.getCastSet();
			if (castList != null) {
				// get iterator for this list
				Iterator<String> iterator = castList.iterator();
				// get element store instance
				ElementStore store = SchedulerApp.getDocument().getElements();
				String tmpId = "";
				// loop through all currently assigned elements
				// and move matching elements from the assigned list
				// to the new list
				while (iterator.hasNext()) {
					// get unique id of cast
					tmpId = iterator.next();
					// get element instance
					Element2 tmpElement = store.getElementById(tmpId);
					// iterate through assigned items and collect matching items
					for (int i = 0; i < allAssignedElements.size(); i++) {
						Element2 element = allAssignedElements.get(i);
						// check for both name and type to be same
						if (tmpElement.getName().equalsIgnoreCase(element.getName())
								&& tmpElement.getCategoryName().equalsIgnoreCase(element.getCategoryName())) {
							// add element to new list
							newAssigned.add(element);
							// remove from asset list
							allAssignedElements.remove(i);
							// Step back because remove(i) shifts the next element into slot i,
							// which must still be checked.
							i--;
						}
					}
				}
			}

			return newAssigned;
		} catch (GuardedCallException localex) {
			return null;
		}
	}

	/**
	 * Changes and returns the same list object, leaving only elements whose name and category
	 * match nothing in the strip's cast set. Example: linked [A, B, C] with B on the strip returns
	 * [A, C].
	 */
	public ArrayList<Element2> removeExisting(Strip ownerRecord, ArrayList<Element2> allAssignedElements) {
		HashSet<String> castList = ownerRecord.getCastSet();
		if (castList != null) {
			// get iterator for this list
			Iterator<String> iterator = castList.iterator();
			// get element store instance
			ElementStore store = SchedulerApp.getDocument().getElements();
			String tmpId = "";
			// loop through all currently assigned element
			// and remove that elements which are already assigned
			// rest of the elements in list will not be
			// available in asset list
			// so diff can be obtained
			while (iterator.hasNext()) {
				// get unique id of cast
				tmpId = iterator.next();
				// get element instance
				Element2 tmpElement = store.getElementById(tmpId);
				// iterate through assigned items and remove matching items
				for (int i = 0; i < allAssignedElements.size(); i++) {
					Element2 element = allAssignedElements.get(i);
					// check for both name and type to be same
					if (tmpElement.getName().equalsIgnoreCase(element.getName())
							&& tmpElement.getCategoryName().equalsIgnoreCase(element.getCategoryName())) {
						// remove from asset list
						allAssignedElements.remove(i);
						i--;
					}
				}
			}
		}
		return allAssignedElements;
	}

	@Override
	public void setSelectedItem(Object selectedItem) {
		try {
			super.setSelectedItem(selectedItem);
			// refresh caret
			refreshCaret();
		} catch (GuardedCallException localex) {
			return;
		}
	}

	public final void setPendingValue(String pendingText) {
		try {
			pendingValue = pendingText;
		} catch (GuardedCallException localex) {
			return;
		}
	}

	private final void refreshCaret() {
		try {
			// get text Field
			JTextField textField = (JTextField) getEditor().getEditorComponent();
			// get caret instance
			Caret caret = textField.getCaret();
			// Setting the dot at the end and moving it to 0 selects the whole text with the caret
			// at the start. Example: "Park" gives selection 0 to 4.
			caret.setDot(textField.getDocument().getLength());
			caret.moveDot(0);
		} catch (GuardedCallException localex) {
			return;
		}
	}

	private final void applyStyling() {
		try {
			// Check for Mac Os
			if (PlatformUtils.isMac()) {
				// Set mini size
				this.putClientProperty("JComponent.sizeVariant", "mini");
				// preferredHeight stays 0 everywhere else, and getPreferredSize then keeps the
				// height from super.
				if (ButtonIconSet.getOsSuffix().equals("Tiger")) {
					// Set for tiger
					preferredHeight = 21;
				}
			}
		} catch (GuardedCallException localex) {
			return;
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// A positive preferredHeight overrides only the height; the width still comes from super.
		if (preferredHeight > 0) {
			d.height = preferredHeight;
		}
		return d;
	}

	/**
	 * Static accessors give the anonymous listeners access to the private state of this box.
	 */
	public static String groupNameOf(LocationComboBox component) {
		return component.groupName;
	}

	public static String selectedTextOf(LocationComboBox component) {
		return component.selectedText;
	}

	public static String pendingValueOf(LocationComboBox component) {
		return component.pendingValue;
	}

	public static void refreshCaretOf(LocationComboBox component) {
		component.refreshCaret();
	}
}
