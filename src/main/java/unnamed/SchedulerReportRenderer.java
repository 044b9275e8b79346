/*
 * Fills report items for a scheduler report from a breakdown record. Special fields are handled
 * first by the base class logic. The report name and record count are then fetched once, kept in
 * fields and handed to TemplateParser for later template expansions. Text boxes are expanded as
 * templates; category and quantity labels show the name and count; other fields read breakdown
 * properties, chosen by group id.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class SchedulerReportRenderer extends ReportRenderer2
{
	/**
	 * Empty until the first non-special item is formatted; after that it holds the report name.
	 */
	public String name = "";

	public String count = "";

	public SchedulerReportRenderer(
		DesignArea area, ReportPageRenderer context)
	{
		super( area, context );
	}

	/**
	 Set the item's data from the breakdown passed, or from the report name
	 and record count.
	 */
	@Override
	public void formatItem(CanvasShape item, Object o)
	{
		try
		{
			if ( item == null ) throw new NullPointerException();
			
			if ( fillSpecialField( item ) )
			{
				return;
			}
	
			// Trimming means a name of only spaces is fetched again.
			if ( name.trim().length() == 0 )
			{
				name = this.context.getReportName();
				TemplateParser.setReportName( name );
			}
		
			if ( count.trim().length() == 0 )
			{
				// Number of records the report's filter found.
				count = Integer.toString(
					this.context.reportModel.countItems() ); 
				TemplateParser.setOccurrences( count );
			}
			
			Breakdown reportBreakdown = null;
			
			// Type 0 text boxes expand their current data against the breakdown, which stays null
			// unless o is a Breakdown; other type 0 items are left as they are.
			if ( item.type == 0 )
			{
				if ( item instanceof TextBox )
				{
					String text = (String) item.getData();
					
					if ( o != null && o instanceof Breakdown )
					{
						reportBreakdown = (Breakdown)o;
						String note = (String) reportBreakdown.getProperty(ReportColumns.EST_TIME_TOTAL_LABEL);
											
						if ( note != null )
						{
							TemplateParser.setEstTimeTotal( note );
						}
					}
				
					item.setData( TemplateParser.expandWithRecord( text, reportBreakdown ) );
				}
				
				return;
			}
	
			// Both labels are matched ignoring case.
			if (item.getLabel().equalsIgnoreCase(ReportColumns.CATEGORY_LABEL))
			{
				item.setData(name);
				return;
			}
			else if (item.getLabel().equalsIgnoreCase(ReportColumns.QUANTITY_LABEL))
			{
				item.setData(count);
				return;
			}
			else if (o == null)
			{
				return;
			}
	
			int gid = item.getGroupId();
			reportBreakdown = (Breakdown) o;
	
			if (gid == 9)
			{
				// Group 9 looks up the property named by the item's board-label display mode.
				item.setData(
					reportBreakdown.getProperty(new BoardLabel(item).getDisplayMode()));
			}
			else if (gid == 10)
			{
				new StripLabel(item);
				
				item.setData(reportBreakdown.getCastEntries());
			}
			else
			{
				item.setData(reportBreakdown.getProperty(item.getLabel()));
			}
		}
		catch (TextAbortException err)
		{}
	}
}
