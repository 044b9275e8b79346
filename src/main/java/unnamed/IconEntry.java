/*
 * Mutable holder pairing an icon with its name and an integer variant. IconCache.register creates
 * one per new name with INITIAL_VARIANT, and getEntry and getOrLoadIcon read it back.
 */
package unnamed;

import javax.swing.Icon;

/** IconEntry is an entry in an icon cache object. */

public class IconEntry {

	private Icon icon = null;
	private String name = "";
	private int variant = DEFAULT_VARIANT;

	/**
	 * The constructor always overwrites the field default, and both variant constants equal 1.
	 */
	public static final int DEFAULT_VARIANT = 1;
	public static final int INITIAL_VARIANT = 1;

	public IconEntry(String name, Icon icon, int variant) {
		this.name = name;
		this.icon = icon;
		this.variant = variant;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		try {
			this.icon = icon;
		} catch (IconEntryException ex) {
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		try {
			this.name = name;
		} catch (IconEntryException ex) {
		}
	}

	public int getVariant() {
		return variant;
	}

	public void setVariant(int variant) {
		try {
			this.variant = variant;
		} catch (IconEntryException ex) {
		}
	}
}
