package unnamed;

/**
 * Reports an item's enabled state and whether it has a selection.
 */
public interface Toggleable {
	public boolean isEnabled();

	public boolean hasSelection();
}
