/*
 * Fills each item of a stripboard band with data before it is laid out or drawn. Items whose type
 * is not 1 are template text: their label is expanded against the strip passed, or against none.
 * Field items go first to the base class's special-field handling and then to the find-criteria
 * check. Any other field item takes a value from the strip, chosen by its group id.
 */
package unnamed;

/**
 Prepares stripboard reports for rendering.
 */
public class DataReportRenderer extends ReportRenderer2
{
    
	public DataReportRenderer(
		DesignArea area, ReportPageRenderer context)
	{
		super( area, context );
	}

	/**
	 Set the item's data from the strip passed, or from report-wide values.
	 */
	@Override
	public void formatItem(
		CanvasShape item, Object o)
	{
		if (item == null)
		{
			throw new NullPointerException();
		}

		Strip strip = null;

		// Here o may be null, so the template is expanded with a null strip.
		if (item.type != 1)
		{
			if (o != null)
			{
				strip = (Strip) o;
				
			}
			
			item.setData(
				TemplateParser.expandWithReport(
					item.getLabel(), strip));
					
			return;
		}

		if (fillSpecialField(item))
		{
			return;
		}
		else if (item.getLabel().equals(ReportColumns.FIND_CRITERIA_LABEL))
		{
			// The page renderer's report model must be a ReportSource, or the cast throws; a null
			// criteria leaves the item's data as it was.
			SortSelectCriteria c = (
			   (ReportSource)this.context.reportModel).getDataModel();
			
			if (c == null) return;
			item.setData(c.toString());
			return;
		}
		
		// Without a strip, any other field item keeps its existing data.
		if (o == null)
		{
			return;
		}

		int		gid = item.getGroupId();
		
		try
		{
			strip = (Strip) o;
		}
		catch (ClassCastException err )
		{
			throw new ClassCastException( err.getMessage() );
		}

		if (gid == 4)
		{
			item.setData( strip.cast );
		}
		else if ( gid == 6 )
		{
			// Group 6 gets this band's item list paired with the strip's cast.
			item.setData( new Object[] { items, strip.cast } );
		}
		else if (gid ==	8)
		{
	        item.setData( strip );
	    }
		else if (gid == 3) // named cast
		{
			String castName = "Cast Members";
			TextElement editor = item.getEditor();
		
			if ( editor instanceof SortedNameField )
			{
				castName = ((SortedNameField)editor).getLabel();
			}
	
			item.setData(strip.getCastFor(castName));
		}
		else if (gid == 9)
		{
			BoardLabel boardLabel = null;
		
			if ( item.getEditor() instanceof BoardLabel ) 
			{
				boardLabel =(BoardLabel) item.getEditor();
			}
		
			if (boardLabel != null && boardLabel.hasCategoryName() )
			{
				item.setData(strip.getCastSet());
			}
		}
		else if (gid == 10)
		{
			item.setData(strip.getCastList());
		}
		else if ( gid != 1)
		{
			// Any group id not matched above, other than 1, gets the cast names.
			item.setData(strip.getCastNames());
		}
		else if ( item.type == 1 )
		{
			// Only group 1 reaches here, and type is always 1 at this point, so the strip value is
			// looked up by the item's label.
			item.setData( strip.getValue( item.getLabel() ) );
		}
	}
}
