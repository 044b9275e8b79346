package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Combo box whose list may hold a separator entry ({@link #SEPARATOR}) and command entries
 * ({@link ItemProvider}). The separator can't be selected; choosing a command entry runs its
 * listeners and leaves the previous selection in place.
 */
public class CustomComboBox extends LabelDecoratingComboBox {

	/** Marker item that separates the values from the command entries; shown blank. */
	public static final Object SEPARATOR = new Object() {
		public String toString() {
			return "";
		}
	};

	public CustomComboBox(Object[] items) {
		super(items);
	}

	public void setSelectedItem(Object item) {
		if (item == SEPARATOR) {
			return;
		}
		if (item instanceof ItemProvider) {
			ActionListener[] listeners = ((ItemProvider) item).getActionListeners();
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(item));
			for (ActionListener listener : listeners) {
				listener.actionPerformed(event);
			}
			return;
		}
		super.setSelectedItem(item);
	}
}
