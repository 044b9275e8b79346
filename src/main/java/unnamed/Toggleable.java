package unnamed;

/**
 * Reports an item's enabled state and its isSelected2 flag.
 */
public interface Toggleable {
	public boolean isEnabled();

	public boolean isSelected2();
}
