package unnamed;

/**
 * The ListItem2 interface provides generic methods
 * for accessing items in lists.
 */
public interface ListItem2
{
	/**
	 * Return a reference to the current data item.
	 * @return data item
	 */
	Strip self();
	/**
	 * Returns the value associated with the specified key.
	 * @param key associated with value
	 * @return value matching key
	 */
	Object getProperty(String key);
}
