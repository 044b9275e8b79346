/*
 * Fills report items from a sheet collection. Type 0 items are template text: their label is
 * expanded against the collection, which is null when no model is passed. Field items go first to
 * the base class's special-field handling, and then take a collection property or the sheet list,
 * chosen by label and group id.
 */
package unnamed;

public class JobReportRenderer extends ReportRenderer2
{
	public JobReportRenderer(
		DesignArea area, ReportPageRenderer context)
	{
		super( area, context );
	}

	/**
	 Extract text and set field values.
	 */
	@Override
	public void formatItem(CanvasShape item, Object model)
	{
		try
		{
			SheetCollection set = null;
	
			if ( item.type != 1 )
			{
				// Non-field items of any type other than 0 are left untouched.
				if ( item.type == 0 )
				{
					if ( model != null )
					{
						set = (SheetCollection)model;
					}
					
					item.setData(
						TemplateParser.expandWithModel(item.getLabel(), set));
				}
				
				return;
			}
			else if ( fillSpecialField(item))
			{
				return;
			}
	
			String label = item.getLabel();
	
			// Without a collection, fields that are not special keep their existing data.
			if ( model == null ) return;
			
			int		gid = item.getGroupId();
			
			set = (SheetCollection)model;
			
			// This label is checked before the group id, so it takes the caption whatever the
			// item's group.
			if ( label.equals( ReportColumns.EST_TIME_TOTAL_LABEL ) )
			{
				item.setData(set.caption);
			}
			else if ( gid == 4)
			{
				item.setData(set.getProperty(ReportColumns.CATEGORY_LIST_LABEL));
			}
			else if ( gid == 6)
			{
				item.setData( new Object[] { this.items, 
					set.getProperty(ReportColumns.CATEGORY_LIST_LABEL) } );
			}
			else if ( gid == 9 )
			{
				BoardLabel boardLabel = null;
	
				if ( item.getEditor() instanceof BoardLabel ) 
				{
					boardLabel = (BoardLabel)item.getEditor();
				}
				
				if ( boardLabel != null && boardLabel.hasCategoryName() )
				{
					item.setData(set.getProperty(ReportColumns.CUSTOM_LIST_LABEL));
				}
			}
			else if (gid == 10)
			{
				item.setData(set.getSheets());
			}
			else
			{
				// Any remaining group looks up the item's label as a property of the collection.
				item.setData(set.getProperty(item.getLabel()));
			}
		}
		catch ( JobAbortException err )
		{}
	}
}
