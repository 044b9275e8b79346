package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Combo box for selecting a zoom level.
 */
public class ZoomComboBox extends SortedValueComboBox {

	private static final LogService.Log logger = LogService.getInstance().getLogger(ZoomComboBox.class);

	/**
	 * The platform check runs once, when the class loads, and is never repeated.
	 */
	static private boolean aquaLaf = PlatformUtils.isMac();

	private static class ZoomLevel implements Comparable {
		private double value;
		public ZoomLevel(double _value) { value = _value; }
		public double getValue() { return value; }
		public int compareTo(Object other) {//Comparable implementation
			// Sorts in descending order, so larger zooms come first: this 0.5 against other 2.0
			// gives +1. The signum is cast so the result is only -1, 0 or 1.
			return (int)Math.signum(((ZoomLevel) other).value - value);
		}
		public String toString() { return ZoomComboBox.formatZoom(value) + "%"; }
	}


	public static class ZoomComboBoxUI extends MetalComboBoxUI {
		public static ComponentUI createUI(JComponent c) {
			return new ZoomComboBoxUI();
		}

	    public JButton createArrowButton() {
			JButton button = new ZoomComboBoxButton(comboBox,
													new MetalComboBoxIcon(),
													comboBox.isEditable(),
													currentValuePane,
													listBox);
			button.setMargin(new Insets(0, 4, 0, 3));
			return button;
		}
	}

	public static class ZoomComboBoxButton extends MetalComboBoxButton {
		public ZoomComboBoxButton(JComboBox box, Icon icon, boolean pressed, CellRendererPane pane, JList list) {
			super(box, icon, pressed, pane, list);
		}

		/**
		 * Sets the margin and passes it on to the {@link MarginBorder}
		 * that wraps the border.
		 */
		@Override
		public void setMargin(Insets insets) {
			super.setMargin(insets);
			Border border = super.getBorder();
			if (border instanceof MarginBorder)
				((MarginBorder) border).setInsets(insets);
		}

		/**
		 * Returns the border wrapped by the {@link MarginBorder}
		 * installed in {@link #setBorder}.
		 *
		 * @see #setBorder
		 */
		@Override
		public Border getBorder() {
			Border border = super.getBorder();
			if (border instanceof MarginBorder)
				border = ((MarginBorder) border).getBorder();
			return border;
		}

		/**
		 * Wraps the given border in a {@link MarginBorder} that uses
		 * the current margin.
		 */
		@Override
		public void setBorder(Border border) {
			super.setBorder(new MarginBorder(border, getMargin()));
		}
	}


	static {
		/* Register the custom UI delegate under this class's UI
		 * class ID.
		 */
		uiClassID = ZoomComboBox.class.getName();
		// The look and feel defaults map this class's UI ID to ZoomComboBoxUI, whose createUI
		// builds the delegate.
		UIManager.getLookAndFeelDefaults().put(ZoomComboBox.uiClassID, ZoomComboBoxUI.class.getName());
	}


	private static final String uiClassID;
	@Override public String getUIClassID() {
		/* On the Mac the custom UI delegate registered above is used.
		 */
		if (aquaLaf)
			return uiClassID;
		else
			return super.getUIClassID();
	}

	/**
	 * Create a zoom combo box with specific zoom values.  Note that
	 * zoom values are doubles.  You may use {@link #formatZoom} and
	 * {@link #parseZoom} to convert from and to percentage strings.
	 *
	 * @see #formatZoom
	 * @see #parseZoom
	 */
	public ZoomComboBox(double[] zooms) {
		super(wrapValues(zooms));
		if (aquaLaf) {
			Font dialogFont = getFont();
			// On the Mac the font is 2 points smaller than the default.
			setFont(dialogFont.deriveFont(dialogFont.getSize2D() - 2));
		}
	}


	/**
	 * Strip the 'aqua' prefix from the action names in the input
	 * map, lower-casing the first remaining character.
	 */
	public void setUI(ComboBoxUI ui) {
		super.setUI(ui);
		if (aquaLaf) {
			final String aquaMod = "aqua";
			final int offset = aquaMod.length();
			InputMap map = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			// Example: an action named "aquaSelectNext" becomes "selectNext". Null actions turn
			// into "null", which does not match the prefix.
			for (KeyStroke key : map.allKeys()) {
				Object val = map.get(key);
				String str = String.valueOf(val);
				if (str.startsWith(aquaMod))
					map.put(key, Character.toLowerCase(str.charAt(offset)) + str.substring(offset + 1));
			}
		}
	}


	static private Comparable[] wrapValues(double[] zooms) {
		Comparable[] vals = new Comparable[zooms.length];
		for (int ii = 0; ii < zooms.length; ii++)
			vals[ii] = new ZoomLevel(zooms[ii]);
		return vals;
	}

	/**
	 * This method implements an editable zoom value combo box.  It
	 * shows a prompt box that allows you to enter the zoom in
	 * percentages.  The result of the prompt is parsed with
	 * {@link #parseZoom} and returned as a {@link ZoomLevel} object;
	 * invalid input prompts again, cancelling returns null.
	 *
	 * @see #formatZoom
	 * @see #parseZoom 
	 */
	public Comparable currentValue() {
		// Requires a ZoomLevel to be selected. With no selection this line throws.
		String editedZoom = formatZoom(((ZoomLevel) getSelectedItem()).getValue());
		final String suffix = ".0";
		if (editedZoom.endsWith(suffix)) editedZoom = editedZoom.substring(0, editedZoom.length() - suffix.length());

		String query = Messages.translate("ZOOM_PROMPT");

		// Keeps prompting until the text parses or the dialog is cancelled. A cancelled dialog
		// returns null.
		for (;;) {
			String newZoom =
				JOptionPane.showInputDialog(null, query, editedZoom);

			if (newZoom == null) {
				return null;
			}

			// NumberFormatException extends IllegalArgumentException, so bad text and zooms below
			// 1 both lead to the reprompt.
			try {
				return new ZoomLevel(parseZoom(newZoom));
			} catch (NumberFormatException xx) {
				query = Messages.translate("ZOOM_REPROMPT");
			} catch (IllegalArgumentException xx) {
				query = Messages.translate("ZOOM_REPROMPT");
			}
		}
	}

	static public String formatZoom(double lev) {
		// Truncates to a whole percent using integer division, e.g. 1.2345 gives 1234, then 123,
		// then "123". 0.0999 gives "9".
		return String.valueOf((int)(lev*1000.0)/10);
	}

	static public double parseZoom(String str) {
		// Input is in percent, so "150" gives 1.5. Values under 1 percent are rejected.
		double lev = Double.parseDouble(str);
		if (lev < 1) {
			logger.info("Zoom too small");
			throw new IllegalArgumentException("zoom too small");
		}
		return lev/100.0;
	}

	public void setZoom(double z) {
		setValue(new ZoomLevel(z));
	}
	public double getZoom() {
		return ((ZoomLevel) getSelectedItem()).getValue();
	}
}
