/*
 * Interface exposing a StripView3 item by index and an OutlineList model.
 */
package unnamed;

public interface DataSource
{
	public StripView3 getItem(int index);
	
	public OutlineList getModel();
}
