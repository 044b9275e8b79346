package unnamed;

/**
 * One report item as a page remembers it: its index in the sorted item list, its layer and
 * whether it is locked.
 */
public class PageItem {

	public final int index;
	public final int layer;
	public final boolean locked;

	public PageItem(int index, int layer, boolean locked) {
		this.index = index;
		this.layer = layer;
		this.locked = locked;
	}
}
