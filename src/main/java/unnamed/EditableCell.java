/*
 * Contract for an editor bound to a BreakdownSheetView: copying values to and from it, tracking a
 * changed flag, resetting and clearing.
 */
package unnamed;

public interface EditableCell
{
    
	public void reset();
	
	public void copyToStrip();
	
	public void copyFromStrip();
	
	public void setChanged( boolean value );
	
	public void setStrip( BreakdownSheetView strip );
	
	public BreakdownSheetView getStrip();
	
	public boolean hasChanged();
	
	public void clearValue();
	
	public boolean isAutoComplete();
}
