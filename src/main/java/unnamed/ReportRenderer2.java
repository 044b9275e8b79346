/*
 * Lays out and draws the items of one design band for a report page. render copies the band's
 * items, shifts them to the band origin and sorts them by top. It can narrow them to a selection,
 * then lays them out so that items which grow push the items overlapping below them down, and
 * returns the page size. drawItems later fills each item through formatItem, a hook that
 * subclasses override, and draws it above the page's bottom band. The items list and the height
 * are shared state, and render, renderSelected, layout and drawItems each replace one or both of
 * them.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReportRenderer2
{
	private static LogService.Log LOG;

	private final DesignArea area;

	/**
	 * The working list: set by render and layout, and narrowed by renderSelected. It is public so
	 * that subclasses can pair it with item data.
	 */
	public ArrayList items;
	
	/**
	 * The full sorted list from render, kept whole so that getSelection indexes line up with the
	 * PageItem indexes that renderSelected reads.
	 */
	private ArrayList sortedItems;

	/**
	 * Maps each item index to the largest downward push that layoutItem found; it is rebuilt on
	 * every layoutItems call.
	 */
	private HashMap itemPushes = new HashMap();

	/**
	 * Top of the last sorted item; layoutItem sizes its push-search rectangle from it.
	 */
	private double bottomY;
	
	/**
	 * Starts as the band height; renderSelected may set it to the selection's bounds, and
	 * drawItems resets it.
	 */
	private int height;
	
    static 
    {
        try
        {
            LOG = LogService.getInstance().getLogger(ReportRenderer2.class);
        }
        catch (RenderAbortException err)
        {}
    }
    
	public ReportRenderer2(
		DesignArea area, ReportPageRenderer context)
	{
		this.area = area;
		this.context = context;
		this.height = area.getHeight();
		LOG.info(" Rendering report area ");
	}

	/**
	 Return the current height of the area.
	 */
	public int getHeight()
	{
		return this.height;
	}

	/**
	 Lay out the report items and return the page size.
	 */
	public Rectangle2D render(Graphics2D graphics, ListItem2 q, 
	                          List filter)
	{
		this.items = loadItems();
		// Both fields start as the same list; renderSelected replaces only items, so sortedItems
		// keeps the full list.
		this.sortedItems = this.items;

		// A null or empty filter keeps every item.
		if (filter != null && filter.size() != 0)
		{
			renderSelected(graphics, q, filter);
		}

		return layoutItems(graphics, q);
	}

	/**
	 Select and layout only the selected items.
	 */
	private final void renderSelected(
		Graphics2D graphics, 
		ListItem2 q, List filter)
	{
		try
		{
			StackLayout layout = new StackLayout(graphics);
			int						  count = filter.size();
			ArrayList				  items = new ArrayList();
			PageItem				  pageItem;
			CanvasShape canvasShape;
	
			// Every filter entry gets its layer and lock and joins the stack layout, but only
			// locked entries are prepared and kept. For example, entries for indexes 0, 2 and 5
			// with only 2 locked leave items holding item 2 alone.
			for (int i = 0; i < count; i++)
			{
				pageItem = (PageItem) filter.get(i);
				canvasShape = (CanvasShape) this.items.get(pageItem.index);
				canvasShape.setLayer(pageItem.layer);
				canvasShape.setLocked(pageItem.locked);
				layout.addNode(canvasShape, pageItem.locked);
				if (pageItem.locked)
				{
					prepareItem(canvasShape, q);
					items.add(canvasShape);
				}
			}
	
			layout.layoutAll();
			// Sorted by top after layoutAll, since the layout may have moved items.
			Collections.sort(items, CanvasShape.compareByTop);
	
			// With no locked entries, the height stays as it was and items becomes empty.
			if (items.size() != 0)
			{
				Rectangle2D rect = unionBounds(items);
				this.height = (int) Math.ceil(rect.getHeight());
			}
	
			this.items = items;
		}
		catch (RenderAbortException err)
		{}
	}

	/**
	 Return the bounds of all items, from their symbol dimensions.
	 */
	private static Rectangle2D unionBounds(ArrayList items)
	{
		Rectangle2D		   rect = null;
		int				   count = items.size();
		CanvasShape canvasShape;

		for (int i = 0; i < count; i++)
		{
			canvasShape = (CanvasShape) items.get(i);
			if (rect == null)
			{
				// The first item seeds the rectangle and union writes each later one into it; an
				// empty list returns null.
				rect = canvasShape.getBounds2();
			}
			else
			{
				Rectangle2D.union(rect, canvasShape.getBounds2(), rect);
			}
		}

		return rect;
	}

	/**
	 Return the bounds of all items, from their rendered dimensions.
	 */
	private static Rectangle2D unionBoundsPainted(
		Graphics2D graphics, ArrayList items)
	{
		try
		{
			Rectangle2D		   rect = null;
			int				   count = items.size();
			CanvasShape canvasShape;

			for (int i = 0; i < count; i++)
			{
				canvasShape = (CanvasShape) items.get(i);
				if (rect == null)
				{
					rect = canvasShape.getRenderBounds(graphics, true);
				}
				else
				{
					Rectangle2D.union(rect, canvasShape.getRenderBounds(graphics, true),
									  rect);
				}
			}
	
			return rect;
		}
		catch (RenderAbortException err)
		{
			return null;
		}
	}

	/**
	 Lay out all items, moving down those pushed by growing items above,
	 and return the page size.
	 */
	private final Rectangle2D layoutItems(
		Graphics2D graphics, ListItem2 q)
	{
		this.itemPushes = new HashMap();
		int			   count = this.items.size();
		CanvasShape canvasShape;

		// An empty band yields a zero-size rectangle.
		if (count == 0)
		{
			return new Rectangle2D.Double();
		}

		canvasShape = (CanvasShape) this.items.get(0);

		Rectangle2D rect = canvasShape.getBounds2();
		// Margins come from design positions before any push. For example, band height 100 and a
		// last item at y 70 with height 20 give a bottomMargin of 10.
		int			topMargin = (int) rect.getY();
		
		canvasShape = (CanvasShape) this.items.get(count - 1);
		rect = canvasShape.getBounds2();
		this.bottomY = rect.getY();
		
		int		   bottomMargin = (int) (this.getHeight() -
								  (this.bottomY + rect.getHeight()));

		Rectangle2D pageSize = new Rectangle2D.Double();

		// The first pass starts every root call with a push of 0 and only records pushes; the
		// second pass applies them.
		for (int i = 0; i < count; i++)
		{
			canvasShape = (CanvasShape) this.items.get(i);
			layoutItem(graphics, canvasShape, 0, q);
		}

		for (int i = 0; i < count; i++)
		{
			canvasShape = (CanvasShape) this.items.get(i);
			Integer unit = (Integer) this.itemPushes.get(new Integer(i));

			if (unit != null)
			{
				canvasShape.translate(0.0, unit.intValue());
			}

			rect = canvasShape.getPaintBounds(graphics);
			if (i == 0)
			{
				pageSize = rect;
			}
			else
			{
				Rectangle2D.union(pageSize, rect, pageSize);
			}
		}
		// The result spans the band width, and its height is the union's height plus both margins.
		// For example, a union height of 60 with margins 5 and 10 gives 75.
		pageSize.setRect(0, 0, this.area.getWidth(),
						 pageSize.getHeight() + topMargin + bottomMargin);

		return pageSize;
	}

	/**
	 Layout, recursively, the items affected by moving and inserting the
	 item passed.
	 */
	private final void layoutItem(
		Graphics2D graphics, 
		CanvasShape canvasShape,
		int height,  ListItem2 q)
	{
		try
		{
			// Locked group-6 items are skipped here, as in drawItems, because renderSelected
			// prepares locked items itself.
			if (canvasShape.getGroupId() != 6 || !canvasShape.isLocked())
			{
				prepareItem(canvasShape, q);
			}
			
			int index = this.items.indexOf(canvasShape);
			int count = this.items.size();
			Rectangle2D rectA = canvasShape.getBounds2();
			Rectangle2D rectB = canvasShape.getPaintBounds(graphics);
			Integer     baseUnit;
			CanvasShape canvasShape2;
			Rectangle2D rectC;
			// Growth after formatting: painted height minus design height.
			int					delta = (int) (rectB.getHeight() - rectA.getHeight());
	
			// Later items are checked only when this item's growth plus the push it inherits is
			// positive. Each later item that meets the rectangle built from this item's painted x,
			// y and width with height bottomY + 2 is visited again with the summed push. For
			// example, growth 12 pushes overlapping items by 12, and if one of them grows 5, items
			// below it get 17.
			if (delta + height > 0)
			{
				rectC = new Rectangle2D.Double(rectB.getX(), rectB.getY(),
										 rectB.getWidth(), this.bottomY + 2);
	
				for (int i = index + 1; i < count; i++)
				{
					canvasShape2 = (CanvasShape) this.items.get(i);
					if (canvasShape2.getBounds2().intersects(rectC))
					{
						layoutItem(graphics, canvasShape2, height + delta, q);
					}
				}
			}
	
			// An item can be reached along several paths, so only the largest push is kept.
			baseUnit = (Integer) this.itemPushes.get(new Integer(index));
	
			if (baseUnit != null)
			{
				if (height > baseUnit.intValue())
				{
					this.itemPushes.put(new Integer(index), new Integer(height));
				}
			}
			else 
			{
				this.itemPushes.put(new Integer(index), new Integer(height));
			}
		}
		catch (RenderAbortException err)
		{}
	}

	/**
	 Copy the DesignArea's items and move them to the area origin, set the
	 editors' clip bounds and sort the items by top.
	 */
	private final ArrayList loadItems()
	{
		ArrayList items = this.area.copyItems();

		// Positions become relative to the band's top before sorting.
		offsetItems(items, this.area);
		
		int count = items.size();

		for (int i = 0; i < count; i++)
		{
			TextElement editor = ((CanvasShape) items.get(i)).getEditor();

			if (editor != null)
			{
				// Editors clip between the page renderer's current gap and the top of the bottom
				// band; the context must be a ReportRenderer or the cast throws.
				editor.clipTop = ((ReportRenderer) this.context).gap;
				editor.clipBottom = this.context.renderedHeight - 
				this.context.bottomLayout.getHeight();
			}
		}

		Collections.sort(items, CanvasShape.compareByTop);

		return items;
	}

	/**
	 Return a page item for each sorted item, or an empty list if none of
	 them is on a layer.
	 @see PageItem
	 */
	public ArrayList getSelection(Rectangle2D rect, int mode)
	{
		// Returns null until render has run.
		if (this.items == null)
		{
			return null;
		}

		int			  count = this.sortedItems.size();
		CanvasShape symbol;
		ArrayList	  items = new ArrayList();
		int offLayer = 0;

		for (int i = 0; i < count; i++)
		{
			symbol = (CanvasShape) this.sortedItems.get(i);
			if (symbol.getLayer() == -1)
			{
				offLayer++;
			}

			items.add(new PageItem(i, symbol.getLayer(), symbol.isLocked()));
		}

		// An empty list is returned when every item has layer -1, and also when the band is empty.
		if (offLayer == count)
		{
			items = new ArrayList();
		}

		return items;
	}

	/**
	 Draw CanvasShapes from the report Image area, translated to
	 page-relative origin.
	 @return true, if no item is locked
	 */
	public boolean drawItems(
		Graphics2D graphics, ListItem2 q, 
		int depth)
	{
		boolean	  completed = true;

		if (this.items != null)
		{
			int			  count = this.items.size();
			CanvasShape symbol;

			for ( int i = 0; i < count; i++ )
			{
				symbol = (CanvasShape) this.items.get( i );

				if (!(symbol.getGroupId() == 6 && symbol.isLocked()))
				{
					prepareItem(symbol, q);
				}

				// Each item draws, or breaks, against the top of the page's bottom band.
				symbol.drawOrBreak( graphics, depth, 
					this.context.renderedHeight - this.context.bottomLayout.getHeight() );
				if (symbol.isLocked())
				{
					completed = false;
				}
			}

			// Restores the band height after a possible shrink by renderSelected.
			this.height = area.getHeight();
		}

		return completed;
	}

	/**
	 Set the item's values and let a visitable item accept the list item.
	 */
	private final void prepareItem(
		CanvasShape symbol, ListItem2 q)
	{
		// formatItem is the subclass hook; the base version does nothing.
		formatItem(symbol, q);

		if (symbol instanceof Visitable)
		{
			((Visitable) symbol).accept(q);
		}
	}

	/**
	 Extract text and set field values.
	 */
	public boolean fillSpecialField(CanvasShape canvasShape)
	{
		try
		{
			String str = canvasShape.getLabel();
	
			// Labels that are not stripboard columns are left for the subclass to fill.
			if (!ReportColumns.isStripboardColumn(str))
			{
				return false;
			}
	
			boolean result = true;
	
			if (str.equals(ReportColumns.PAGE_NUMBER_LABEL))
			{
				canvasShape.setData(new Integer(this.context.getPageIndex()).toString());
			}
			else if (str.equals(ReportColumns.REPORT_NAME_LABEL))
			{
				canvasShape.setData(this.context.getDefaultFileName());
			}
			else if (ReportColumns.populateValue(canvasShape))
			{
			}
			else
			{
				// A stripboard column that is neither page number, report name nor handled by
				// ReportColumns reports false.
				result = false;
			}
	
			return result;
		}
		catch (RenderAbortException err)
		{
			return false;
		}
	}

	/**
	 Move the rendered items to the report-origin.
	 */
	private static void offsetItems(ArrayList items, DesignArea area)
	{
		try
		{
			int			  count = items.size();
			CanvasShape symbol;
	
			for (int i = 0; i < count; i++)
			{
				symbol = (CanvasShape) items.get(i);
				// Subtracting the band's y makes each position relative to the band's top.
				symbol.translate(0.0, -area.y);
			}
		}
		catch (RenderAbortException err)
		{}
	}

	/**
	 Prepare each shape for rendering.
	 */
	public void layout(Graphics2D graphics)
	{
		try
		{
			this.items = this.area.copyItems();
			offsetItems(this.items, this.area);
	
			if (this.items != null)
			{
				int			  count = this.items.size();
				CanvasShape symbol;
	
				for (int i = 0; i < count; i++)
				{
					symbol = (CanvasShape) this.items.get(i);
					// Items are prepared with no data here, so formatItem receives null.
					prepareItem(symbol, null);
					symbol.paintOverlay(graphics);
				}
			}
		}
		catch (RenderAbortException err)
		{}
	}

	/**
	    Set the item's values from the object passed.
	    */
	public void formatItem(CanvasShape item, Object o) {}

	/**
	 * The page renderer that owns this band; it supplies the page index, file name, rendered
	 * height, gap and bottom band.
	 */
	public final ReportPageRenderer context;
	
    public String toString()
    {
     	try
    	{
    		return this.area.toString();
    	}
    	catch (RenderAbortException err)
    	{
    		return null;
    	}
    }	
	
}
