package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * Items before the separator are kept in descending order; one nonstandard value may sit among
 * them, and the separator and the custom marker item always come last.
 */
public abstract class SortedValueComboBox extends CustomComboBox implements SwingConstants
{
	private final static String customLabel;

	// =============  Static Constructor  =============

	static
	{
		String temp = null;
		try
		{
			// If translation throws ComboBoxException, the label stays null. Any other exception
			// escapes and fails class initialization.
			temp = Messages.translate("NONSTANDARD_VALUE_MENU_ITEM");
		}
		catch (ComboBoxException e){}
		
		customLabel = temp;
	}
	
	// ==================================================

	private CustomValueItem customItem;	// Marker object that indicates nonstandard value item
	private Object customValue;			// Custom value item, or null if not present
	private int alignment = SwingConstants.LEADING;

	/**
	 * Marker item listed after the separator. Choosing it reselects the box's current value, so
	 * the marker itself never stays selected.
	 */
	private class CustomValueItem implements ItemProvider, ActionListener
	{
		public ActionListener[] getActionListeners()
		{
			try
			{
			return new ActionListener[] { this };
			}
			catch (ComboBoxException e){return null;}
		}
		public void actionPerformed(ActionEvent ev)
		{
			// A null current value leaves the selection untouched.
			Comparable cur = currentValue();	// Identify the current value of the box.
			if (cur != null)
			{
				// The static type of cur is Comparable, so this calls the inserting overload, not
				// the rejecting one.
				setValue(cur);
			}
		}
		
		public String toString()
		{
			return customLabel;
		}
	}
	
	/**
	 * Initialize the combo box with no custom value.
	**/
	public SortedValueComboBox(Comparable[] standard)
	{
		super(standard);
		
		customItem = new CustomValueItem();
		// setValue scans for this separator and throws if it is missing, so it must stay after the
		// standard items.
		addItem(CustomComboBox.SEPARATOR);
		addItem(customItem);
	}
	
	public void setRenderer(ListCellRenderer render)
	{
		// A null renderer is passed through unwrapped.
		if (render != null)
		{
			render = new BoldSelectionRenderer(render);
		}
		super.setRenderer(render);
	}
	
	private class BoldSelectionRenderer implements ListCellRenderer, UIResource
	{
		private ListCellRenderer delegate;
		
		public BoldSelectionRenderer(ListCellRenderer del)
		{
			delegate = del;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus)
		{
			try
			{
			Component ret = delegate.getListCellRendererComponent(list, value, index, selected, hasFocus);
			if (ret instanceof JLabel)
			{
				JLabel label = (JLabel) ret;
				// Alignment is applied on every render, so a later setAlignment shows after a
				// repaint.
				label.setHorizontalAlignment(getAlignment());
				// This is an identity check, so only the nonstandard value is drawn in italic,
				// never an equal standard item.
				if (value == SortedValueComboBox.getCustomValue(SortedValueComboBox.this))
				{
					label.setFont(label.getFont().deriveFont(Font.ITALIC));
				}
			}
			return ret;
			}
			catch (ComboBoxException e) {return null;}
		}
	}

	// ============================= VALUE MANAGEMENT ===========================

	/**
	 * Rejects values that are not Comparable.
	**/
	public void setValue(Object value)
	{
		try
		{
		// IllegalArgumentException is not a ComboBoxException, so it always reaches the caller.
		// Comparable arguments bind to the other overload at compile time.
		throw new IllegalArgumentException("value must be Comparable");
		}
		catch (ComboBoxException e) {}
	}

	/**
	 * Display the given value in the combo box.  If it is not in the standard list, the value
	 * is added as the custom item.
	**/
	public void setValue(Comparable value)
	{
		int count = getItemCount();

		for (int i = 0; i < count; ++i)
		{
			Object current = getItemAt(i);
			if (current == CustomComboBox.SEPARATOR)
			{
				// Value is smaller than every listed item, so it goes just before the separator.
				replaceCustomItem(value, i);
				return;
			}

			// Every item before the separator must be Comparable with value. The descending order
			// means the first smaller item marks the insert point: with [200, 150, 100] and 120,
			// it lands at index 2.
			int comp = ((Comparable) current).compareTo(value);
			if (comp == 0)
			{
				// JComboBox fires an action event even when the selection does not change. This
				// guard avoids that extra event.
				if (getSelectedIndex() != i)
				{
					setSelectedIndex(i);
				}
				return; // Found in standard list.
			}
			else if (comp < 0)
			{
				replaceCustomItem(value, i);
				return;
			}
		}

		// Reached only if the separator has been removed from the items.
		throw new IllegalStateException("No separator item in popup.");
	}
	
	// *** only called from setValue() ***
	private final void replaceCustomItem(Object value, int separatorIndex)
	{
		// The new value is inserted and selected before the old one is removed, so the selection
		// never points at a removed item. A value equal to the old one matches earlier in setValue
		// and is never inserted twice.
		Object oldItem = customValue;	// May be null

		customValue = value;
		insertItemAt(customValue, separatorIndex);
		setSelectedItem(customValue);
		
		if (oldItem != null)
		{
			removeItem(oldItem);
		}
	}
	
	public void setAlignment(int value)
	{
		try
		{
		alignment = value;
		repaint();
		}
		catch (ComboBoxException e) {}
	}
	
	public int getAlignment(){return alignment;}
	
	// PREVIOUS steps one item up the list; any other value steps one item down.
	public ActionListener createStepListener(int step)
	{
		try
		{
		// Any step other than PREVIOUS counts as +1.
		final int direction = (step == SwingConstants.PREVIOUS) ? -1 : 1;
		return
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// With nothing selected (index -1), a forward step selects item 0 and a
					// PREVIOUS step does nothing.
					int index = direction + getSelectedIndex();
					if (index >= 0 && index < getItemCount())
					{
						Object next = getItemAt(index);
						// A non-Comparable item, such as the separator or marker, stops the step
						// instead of being skipped.
						if (next instanceof Comparable)
						{
							setSelectedItem(next);
						}
					}
				}
			};
		}
		catch (ComboBoxException e){return null;}
	}
	
	/**
	 * Identify the value currently in the combo box, or null if there is none.
	**/
	public abstract Comparable currentValue();
	
	public static String getCustomLabel(){return customLabel;}
	public static int getAlignment(SortedValueComboBox obj){return obj.alignment;}
	public static Object getCustomValue(SortedValueComboBox obj){return obj.customValue;}
}
