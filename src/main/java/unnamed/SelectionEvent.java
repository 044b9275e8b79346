package unnamed;

import java.util.EventObject;

/**
 * Events representing changes to the selection 
 */
public class SelectionEvent extends EventObject
{
	private ValueSupplier	item;
	/**
	 * True when the item was added to the selection, false when removed.
	 */
	private boolean selected;
	
	/**
	 * Constructor
	 *
	 * @param  	model Model whose state has changed.
	 * @param  	  item The item whose selection state has changed.
	 */	
	public SelectionEvent(SelectionModel  model,
						  ValueSupplier 	  item,
						  boolean   selected)
	{
		// The model becomes the EventObject source. getModel casts it back.
		super(model);
		this.item	   = item;
		this.selected  = selected;
	}

	/**
	 * Gets the selection model to which this event applies.
	 *
	 * @return  Event provider.
	 */	
	public SelectionModel getModel()
	{try{
		return (SelectionModel) getSource();
	}catch(SelectionEventGuardException e){
		return null;
	}}
	
	/**
	 * Returns the item that was added or removed.
	 *
	 * @return  One item that changed its selection state.
	 */	
	public ValueSupplier getItem()
	{
		return item;
	}
	
	/**
	 * Returns whether the item is being added or removed.
	 *
	 * @return  <code>true</code> if the item is being added.
	 */	
	public boolean isSelected()
	{
		return selected;
	}
}
