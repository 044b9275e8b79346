/*
 * Text renderer bound to one ListItem2. It reads named properties from that item and expands
 * placeholders in text against it, offering the item to TemplateParser under each source type it
 * implements.
 */
package unnamed;

public abstract class BoundRenderer extends TextRenderer
{
	private ListItem2 source;
	
	public BoundRenderer(ListItem2 subject)
	{	
		this.source = subject;
	}
	
	public boolean isMeasured()
	{
		return true;
	}
	
	public ListItem2 getSource()
	{
		return source;
	}
	
	public Object getValue(String name)
	{
		try
		{
			return source.getProperty(name);
		}
		catch (SourceFault e)
		{					
		}
		// Reached only when getProperty throws SourceFault.
		return null;
	}
	
	public String resolvePlaceholders(String text)
	{
		Strip source1 = null;
		SheetCollection source2 = null;
		
		// Each instanceof check is independent, so an item that is both types is passed twice and
		// one that is neither passes two nulls. Subclasses can override either adaptSource
		// overload to substitute what is passed.
		if (source instanceof Strip)
		{
			source1 = adaptSource((Strip)source);
		}				
		if (source instanceof SheetCollection)
		{			
			source2 = adaptSource((SheetCollection)source);
		}
			
		return TemplateParser.expandAll(text,  source1, source2);
	}
	
	public Strip adaptSource(Strip source)
	{
		return source;
	}
	
	public SheetCollection adaptSource(SheetCollection source)
	{
		return source;
	}
}
