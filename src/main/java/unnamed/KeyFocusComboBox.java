package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

public class KeyFocusComboBox extends PopupComboBox implements EditableCell, FocusListener {
	public ItemListener itemListener = new ItemListener() {

		// Runs on both selection and deselection events. Events with no selected index return
		// early.
		public void itemStateChanged(ItemEvent e) {
			try {
				if (getSelectedIndex() < 0) {
					return;
				}
				copyToStrip();
			} catch (GuardedListenerException localex) {
				return;
			}
		}
	};
	public boolean changed = false; // mean last value is not changed
	public BreakdownSheetView context = null;

	public KeyFocusComboBox() {
		init();
	}

	/**
	 * Initialize
	 */
	private void init() {
		try {
			// add picker listener
			this.addItemListener(itemListener);
			// add focus listener
			this.addFocusListener(this);
			// install key listener
			installKeyListener();
		} catch (GuardedListenerException localex) {
			return;
		}
	}

	/**
	 * Install key listener done by this component
	 */
	private final void installKeyListener() {
		try {
			// add key listener
			this.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					// check for ENTER key
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter moves focus to the next component instead of being handled by the
						// box.
						transferFocus();
					}
				}
			});
		} catch (GuardedListenerException localex) {
			return;
		}
	}

	@Override
	public BreakdownSheetView getStrip() {
		return this.context;
	}

	@Override
	public void setStrip(BreakdownSheetView strip) {
		try {
			this.context = strip;
		} catch (GuardedListenerException localex) {
			return;
		}
	}

	public Strip getOwnerRecord() {
		try {
			if (context == null) {
				return null;
			}
			// return scene instance from which this
			// component is created
			return context.getCurrentStrip();
		} catch (GuardedListenerException localex) {
			return null;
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
		this.changed = editable;
		if (this.changed) {
			// mark document as modified
			SchedulerApp.setDocumentModified(true);
		}
	}

	/**
	 * Reset before editing
	 */
	@Override
	public void reset() {
		// no required for this component
	}

	/**
	 * Copy record to associated strip
	 */
	@Override
	public void copyToStrip() {
		// no required for this component
	}

	@Override
	public void copyFromStrip() {
		// nothing to load for this component
	}

	@Override
	public void clearValue() {
		try {
			super.setSelectedIndex(-1);
		} catch (GuardedListenerException localex) {
			return;
		}
	}

	@Override
	public boolean isAutoComplete() {
		// Unlike LocationComboBox, this box never reports itself as auto-complete.
		return false;
	}

	@Override
	public void focusGained(FocusEvent e) {
		try {
			JComponent component = (JComponent) e.getSource();
			// set focus for component tracker
			ComponentTracker.getInstance().setComponent(component);
		} catch (GuardedListenerException localex) {
			return;
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// called when focus is lost
	}
}
