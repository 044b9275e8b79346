package unnamed;

/**
 * API for interacting with a display panel.  The body of information may change from one
 * table to another.
 */
public interface DisplayPanelApi
{
	/**
	 * Update the display, usually in response to a change in the data layout.
	 */
	void 	refresh();

	
	/**
	 * Sets the strip board the panel shows
	 * @param  board <code>Stripboard</code> to show.
	 */
	void		   setStripboard(Stripboard  board);


	/**
	 * Gets the list of items shown in the panel
	 *
	 * @return the list of sheets
	 */
	StripViewCollection getSelection();

	
	/**
	 * Sets the list of items to show in the table
	 *
	 * @param list the items to set
	 */
	<T extends ValueSupplier> void   showItems(Iterable<T> list);
	
	/**
	 * @return the current context.
	 */
	ActionContext   getStatus();
	
	/**
	 * Repaint the view
	 */
	void	repaint();

	/**
	 * Gets a composite list, containing all known items.
	 *
	 * @return List of all items.
	 */
	CompositeList  getGroups();
}
