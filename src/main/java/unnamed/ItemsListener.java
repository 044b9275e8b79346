package unnamed;

/**
 * Callback notified with a BoardInfo when items change.
 */
public interface ItemsListener {
	void itemsChanged(BoardInfo event);
}
