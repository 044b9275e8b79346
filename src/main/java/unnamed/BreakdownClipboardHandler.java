/*
 * Moves breakdown-sheet elements between an ElementTable's selection and the application
 * clipboard. Copy stores each selected element cell as a reference made of its category name and
 * label, rather than the cell itself. Paste resolves those references against the document's
 * element store into unique ids and applies them to the current strip of the table's editor.
 * Delete passes the selected cells' element names to that strip for removal, and cut is copy
 * followed by delete.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

/**
 * Cut, copy, paste, select-all and delete of breakdown-sheet elements, using ApplicationClipboard under
 * BDS_ELEMENTS.
 */
public class BreakdownClipboardHandler   
{  
	private static final LogService.Log log;
	
	/**
	 * Skips anything that is not an ElementItem, such as category headers. The description is used
	 * as the category name and the label as the element name. On failure, the references gathered
	 * so far are returned.
	 */
	private final ArrayList collectClipboardItems(ElementTable bds)
	{
		ArrayList result = new ArrayList();
		
		ArrayList cells = bds.getSelectedItems();
		
		try {
			for (int i=0; i< cells.size(); i++)
			{
				Object obj = cells.get(i);
				
				if (obj == null)
					continue;
				
				if ( !( obj instanceof ElementItem) )
					continue;
				
				ElementItem cell = (ElementItem) obj;
				String catName = cell.getDescription();
				String name = cell.getLabel();
				
				ElementReference ref = new ElementReference(catName, name);
				result.add(ref);
			}
		}catch(Exception e)
		{
			Tracer.trace("Error in getting BDS Elements reference list");
			log.error("Error in getting BDS Elements reference list"+e);
		}
		return result;
	}
	
	/**
	 * Returns each ElementItem's element name and ignores other entries; a FallbackException gives
	 * null.
	 */
	private final ArrayList extractElementKeys(ArrayList elementRefs)
	{
		try {
			ArrayList result = new ArrayList();
			int size = elementRefs.size();
			Object obj = null;
			
			for (int i=0; i<size; i++)
			{
				obj = elementRefs.get(i);
				if ( obj == null )
					continue;
				if (obj instanceof ElementItem)
				{
					ElementItem cell = (ElementItem)obj;
					result.add(cell.getElementName());
				}
			}
			return result;
		}catch(FallbackException ex)
		{}
		return null;
	}
	
	/**
	 * Drops entries that are not an ElementReference or no longer match an element, and collapses
	 * duplicates, so two references to the same element give one id.
	 */
	private final ArrayList resolveElements(ArrayList keys)
	{
		int size = keys.size();
		ArrayList castings = new ArrayList();
		
		ElementStore store = SchedulerApp.getDocument().getElements();
		
		Object obj = null;

		for (int i=0; i<size; i++)
		{
			obj = keys.get(i);
			if ( obj == null )
				continue;
			if (obj instanceof ElementReference)
			{
				ElementReference ref = (ElementReference)obj;
				Element2 element = store.findElementInCategory( ref.getCategoryName(), ref.getName() );
				if ( element == null )
					continue;
				String key = element.getUniqueId();
				if ( ! castings.contains(key))
					castings.add(key);
			}
		}
		
		return castings;
	}	
	
	private final void removeElements(ElementTable cnv,ArrayList elements) 
	{
		try{
			ArrayList elementArray = extractElementKeys(elements);
			// Removal goes through the strip of the table's sheet view.
			BreakdownSheetView pc = cnv.getEditor();
			Strip strip = pc.getCurrentStrip();
			strip.removeCastItems(elementArray);
			
		}catch(Exception e)
		{
			Tracer.trace("Error in removing elements from Breakdown sheet!");
		}
	}
	
	private final void addElements(ElementTable cnv,ArrayList elements)
	{
		try{
			ArrayList castings = resolveElements(elements);
			BreakdownSheetView pc = cnv.getEditor();
			Strip strip = pc.getCurrentStrip();
			strip.applyCastItems(castings);
		}catch(Exception e)
		{
			Tracer.trace("Error in adding elements to Breakdown sheet!");
		}
	}

	public void cutElements(ElementTable cnv )
	{
		try{
			// Copy runs before delete so the items are captured while they are still selected.
			copyElements(cnv);
			deleteElements(cnv);
		}catch(Exception e)
		{
			Tracer.trace("Error in cut elements from Breakdown Sheet!");
		}
	}
	
	public void copyElements(ElementTable cnv)
	{
		try {
		ArrayList items = collectClipboardItems(cnv);
		ApplicationClipboard.getInstance().setValue(items, TransferType.BDS_ELEMENTS);
		}catch(Exception e)
		{
			Tracer.trace("Error in copy elements from Breakdown Sheet!");
		}	
	}
	
	/**
	 * Returns null when the clipboard holds no BDS_ELEMENTS value or the value is not an
	 * ArrayList; the list's entries are not checked here.
	 */
	public ArrayList getClipboardElements()
	{
		ArrayList result = null;
		ApplicationClipboard copyKit = ApplicationClipboard.getInstance();
		try {
		if (!copyKit.isAvailable(TransferType.BDS_ELEMENTS))
			return result;
		
		Object obj = copyKit.getValue(TransferType.BDS_ELEMENTS);
		if (obj == null)
			return result;
				
		if (!( obj instanceof ArrayList) )
			return result;
		result =  (ArrayList)obj;
		}catch(Exception e)
		{
			Tracer.trace("Error in getting elements from Clipboard!");
		}
		return result;
	}
	
	public void pasteElements(ElementTable cnv)
	{
		try {
		ArrayList elements = getClipboardElements();
		// With nothing to paste, the strip is left unchanged.
		if (elements == null)
		{
			return;
		}
		addElements(cnv, elements);
		}catch(Exception e)
		{
			Tracer.trace("Error in paste elements into Breakdown Sheet!");
		}
	}
	
	public void selectAllElements(ElementTable cnv)
	{
		try{
			cnv.selectAll2();
		}catch(Exception e)
		{
			Tracer.trace("Error in select All elements in Breakdown Sheet!");
		}
	}
	
	public void deleteElements(ElementTable cnv)
	{
		try{
			ArrayList elements = cnv.getSelectedItems();
			removeElements(cnv,elements);
		}catch(Exception e)
		{
			Tracer.trace("Error in delete elements from Breakdown Sheet!");
		}
	}
	
	
	/**
	 * The logger stays null if LogService throws FallbackException.
	 */
	static
	{
		LogService.Log rtnl;
		try
		{
			rtnl = LogService.getInstance().getLogger( BreakdownClipboardHandler.class);
		} catch (FallbackException fbe)
		{
			rtnl = null;
		}
		log = rtnl;
	}
	
}
