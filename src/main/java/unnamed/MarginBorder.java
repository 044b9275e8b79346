/*
 * Paints through a wrapped border but reports its own separately stored insets. Insets are cloned
 * on the way in and out, so callers never share the stored Insets object.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/*
 * Wraps a border: the wrapped border does the painting, while the insets
 * reported are the ones given to this border.
 */
public class MarginBorder implements Border {

	private Border border;
	/**
	 * Private copy; may be null, in which case getInsets returns null.
	 */
	private Insets insets;

	public MarginBorder(Border border, Insets insets) {
		this.border = border;
		this.insets = cloneInsets(insets);
	}

	public boolean isBorderOpaque() {
		try {
			return border.isBorderOpaque();
		} catch (BorderGuardException borderGuardException) {
			return false;
		}
	}

	/**
	 * The component is ignored; every caller gets a fresh copy of the same insets.
	 */
	public Insets getBorderInsets(Component company) {
		return getInsets();
	}

	public void paintBorder(Component company, Graphics g, int x, int y, int width, int height) {
		try {
			border.paintBorder(company, g, x, y, width, height);
		} catch (BorderGuardException borderGuardException) {
			return;
		}

	}

	public Border getBorder() {
		return border;
	}

	public void setInsets(Insets insets) {
		try {
			this.insets = cloneInsets(insets);

		} catch (BorderGuardException borderGuardException) {
			return;
		}

	}

	public Insets getInsets() {
		try {
			return cloneInsets(insets);
		} catch (BorderGuardException borderGuardException) {
			return null;
		}
	}

	/**
	 * Null passes through unchanged, so a border built with null insets reports null insets.
	 */
	private static Insets cloneInsets(Insets insets) {
		if (insets != null) {
			insets = (Insets) insets.clone();
		}
		return insets;
	}

}
