package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box that reloads its items when it is added to a container
 * and then restores the preferred selection.
 */
public abstract class AutoRefreshComboBox extends PopupComboBox {
	
	public AutoRefreshComboBox() {
		super();
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				try
				{
					onItemSelected((String)((AutoRefreshComboBox)ae.getSource()).getSelectedItem());
				}
				catch(ComboRefreshException e)
				{
				}
			}
		});
	}
	
	@Override
	public void addNotify() {
 		try
		{
			// Items are reloaded every time the box is added to a container, not only the first
			// time.
			super.addNotify();
			refreshItems();
		}
		catch(ComboRefreshException e)
		{
		}
	}
	
	public void onItemSelected(String selectedItem) {
	}
	
	public void refreshItems() {
		// Actions are switched off while items are removed and reloaded, and switched back on in
		// finally even if loadItems throws.
		setActionsEnabled(false);
		try {
			removeAllItems();
			loadItems();
		} finally {
			setActionsEnabled(true);
		}
		// Passing true means a preferred item missing after the reload clears the selection
		// instead of reloading again.
		restoreSelection(true);
	}
	
	/**
	 * @param clearIfMissing true to clear selection when the preferred item is not available,
	 *                       false to reload the items instead
	 */
	public void restoreSelection(boolean clearIfMissing) {
		String preferredItem = getPreferredItem();
		if (preferredItem == null) {
			setSelectedItemSilently(null, false);
			return;
		}
		
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		if (model.getIndexOf(preferredItem) >= 0) {
			setSelectedItemSilently(preferredItem, false);
		} else if (clearIfMissing) {
			setSelectedItemSilently(null, false);
		} else {
			// refreshItems calls restoreSelection with true, so this path reloads at most once and
			// does not recurse further.
			refreshItems();
		}
	}

	public abstract void loadItems();

	public abstract String getPreferredItem();
}
