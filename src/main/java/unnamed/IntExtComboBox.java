/*
 * Combo box for a strip's category, listing an empty entry followed by the names of the cloned
 * "IE" elements sorted by board id. copyFromStrip shows the strip's category, with "Other"
 * displayed as the empty entry. copyToStrip writes the selection back, storing an empty or null
 * choice as "Other", and on a real change fires a field-changed event and pushes an undo record.
 * itemListener is detached while items are reloaded or the selection is set by code, so those
 * changes do not reach it.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.util.Vector;

public class IntExtComboBox extends KeyFocusComboBox 
{
// ---- Public Methods -------------
	public void installKeyListener()
	{
		try
		{
			// Reload the items from the "IE" color labels, showing "Other" as an empty entry
			super.removeItemListener(itemListener);
			super.removeAllItems();
			
			// The leading empty item is where a strip whose category is "Other" is shown.
			super.addItem("");
			Vector targetElementsVect = SchedulerApp.getDocument().getElements().getClonedElements("IE",ElementStore.sortByBoardId);
			int vectSize = targetElementsVect.size();
			Element2 currColor;
			String item;
			
			for(int i=0; i< vectSize; i++)
			{
				currColor = (Element2)targetElementsVect.elementAt(i);
				item = currColor.getName();
				// An element named "Other" is added as an empty string, so the list can hold two
				// empty entries.
				if(currColor.getName().equals("Other") && item.equals("Other"))
					item="";
				addItem(item);
			}
			super.addItemListener(itemListener);
			
		}
		catch(Exception e)
		{
			Tracer.trace("Error in loading int/ext data from strip!");
		} 
	}
	
	
	public void reloadItems()
	{
		installKeyListener();
	}

	public void refresh()
	{
		copyFromStrip();
	}

    @Override
    public void copyToStrip()
    {
        try
        {
	   if (context==null)
	      return;
	   Strip rec=context.getCurrentStrip();
	   String prevValue = rec.getCategory() ;
	   String nextValue = (String)getSelectedItem();
	   if (nextValue==null)
	      nextValue = "";
               // A null or empty selection is stored as "Other", matching copyFromStrip.
               if (nextValue.equals(""))
                   nextValue = "Other";
	   // Only a real change fires the event, pushes an undo record holding the previous category
	   // and sets the changed flag; the category is written and colors updated either way.
	   if (prevValue.equals(nextValue) == false)
	     {
         	      SchedulerApp.getComponentHelper().fireChange(EventKind.class,ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED,new ScheduleEventDispatch(this,null,rec,ReportColumns.IE_LABEL));	
	      UndoManager.pushUndo( new EditRecord( 
	        rec.getKey(), "", EditRecord.INTEXT, prevValue) );
	      setChanged( true );		
	     }
		 rec.setCategory(nextValue);
	    context.updateStripColors();
            context.clearStatus();

        }
        catch( Exception exptn )
        {
            Tracer.trace("Error in copying int/ext data to strip!");
        }
    }

    @Override
    public void copyFromStrip()
    {
        try
        {

            String str = context.getCurrentStrip().getCategory();
                   // Mirrors copyToStrip: a stored "Other" is shown as the empty entry.
                   if(str.equals("Other"))
                       str="";
                   super.removeItemListener(itemListener);
            super.setSelectedItem(str);
            super.addItemListener(itemListener);
        }
        catch( Exception exptn )
        {
            Tracer.trace("Error in copying int/ext data from strip!");
        }
    }
	
	@Override
	public void clearValue()
	{
		try
		{
			// Index -1 clears the selection and leaves the items in place.
			super.setSelectedIndex(-1);
		}
		catch(IntExtLoadException e)
		{
		
		}
	}


// ---- Private Methods ------------

	/** 
	 *Method for initialization work of the component<br> 
	 *It defines the Bounds for the component and loads default list of <br>
	 *items for the combo box*
	 *
	 */
	private final void init()
	{
		try
		{
			Rectangle bounds = new Rectangle(115, 22, 60, 20);
			setBounds( bounds );
			installKeyListener();
		}
		catch(IntExtLoadException e)
		{
		}
	}

// ---- Public Constructors --------
	/**
	 *Constructor for IntExtComboBox
	 *
	 */	
	public IntExtComboBox()
	{
		init();
	}

}
