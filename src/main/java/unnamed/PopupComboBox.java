package unnamed;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/*
 * A combo box whose action events can be switched off and whose
 * popup is closed when the combo box loses focus.
 */
@SuppressWarnings("all")
public class PopupComboBox extends JComboBox {

	static private LogService.Log log;
	static {
		try {
			log = LogService.getInstance().getLogger(PopupComboBox.class);
		} catch (ComboGuardException comboGuardException) {
		}
	}

	public PopupComboBox() {
		installFocusHandling();
	}

	public PopupComboBox(ComboBoxModel comboBoxModel) {
		super(comboBoxModel);
		installFocusHandling();
	}

	public PopupComboBox(Object[] items) {
		super(items);
		installFocusHandling();
	}

	public PopupComboBox(Vector items) {
		super(items);
		installFocusHandling();
	}

	/*
	 * Set the selected item with action events enabled or
	 * disabled as given, then restore the previous setting.
	 */
	public void setSelectedItemSilently(Object item, boolean setEventsEnabled) {
		try {
			boolean wasActive = actionsEnabled;
			// true lets action events fire, false suppresses them for this one selection; the
			// previous setting is restored afterwards. The selection itself changes either way.
			actionsEnabled = setEventsEnabled;
			super.setSelectedItem(item);
			actionsEnabled = wasActive;

		} catch (ComboGuardException comboGuardException) {
			return;
		}

	}

	/*
	 * Enables or disables the firing of action events.
	 */
	public void setActionsEnabled(boolean flag) {
		try {
			actionsEnabled = flag;

		} catch (ComboGuardException comboGuardException) {
			return;
		}

	}

	public boolean isActionsEnabled() {
		return actionsEnabled;
	}

	/*
	 * If set, the preferred size is used as the maximum size.
	 */
	public void setPreferSizeAsMaximum(boolean flag) {
		try {
			preferSizeAsMaximum = flag;

		} catch (ComboGuardException comboGuardException) {
			return;
		}

	}

	public boolean isPreferSizeAsMaximum() {
		return preferSizeAsMaximum;
	}

	public Dimension getMaximumSize() {
		try {
			if (preferSizeAsMaximum) {
				// Keeps layouts that honor maximum sizes from stretching the box beyond its
				// preferred size.
				return getPreferredSize();
			} else {
				return super.getMaximumSize();
			}
		} catch (ComboGuardException comboGuardException) {
			return null;
		}

	}

	/*
	 * Action events are fired only while they are enabled.
	 */
	public void fireActionEvent() {
		if (actionsEnabled) {
			super.fireActionEvent();
		}
	}

	/*
	 * Close the popup when the combo box or its editor
	 * loses focus permanently.
	 */
	private void installFocusHandling() {

		try {
			// The field starts false, so every constructor must call this method or action events
			// stay disabled.
			actionsEnabled = true;

			FocusListener listener = new FocusListener() {

				public void focusGained(FocusEvent focusEvent) {
				}

				public void focusLost(FocusEvent focusEvent) {
					try {
						// A temporary loss, such as another window briefly taking focus, keeps the
						// popup open.
						if (!focusEvent.isTemporary() && isPopupVisible()) {
							setPopupVisible(false);
						}

					} catch (ComboGuardException comboGuardException) {
						return;
					}

				}

			};
			addFocusListener(listener);
			// The editor component gets the listener too, since it holds the focus in an editable
			// box.
			getEditor().getEditorComponent().addFocusListener(listener);

			// Logged once for every box constructed.
			log.info("Accessing combobox");

		} catch (ComboGuardException comboGuardException) {
			return;
		}

	}

	private boolean actionsEnabled;

	private boolean preferSizeAsMaximum;

}
