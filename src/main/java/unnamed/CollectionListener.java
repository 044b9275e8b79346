package unnamed;

/** CollectionListener is a listener for collection events. */

public interface CollectionListener extends SettingsListener {
    /** Called by collection listeners whenever an item is added. */
    public void itemAdded(DragEvent event);
    /** Called by collection listeners whenever an item is removed. */
    public void itemRemoved(DragEvent event);
    /** Called by collection listeners whenever an item is modified. */
    public void itemChanged(DragEvent event);
}
