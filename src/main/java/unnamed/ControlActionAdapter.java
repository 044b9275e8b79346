/*
 * XmlSink that routes each of its four callbacks (start, end, element and text) to refreshFlags on
 * the dialog it was given. The sender is ignored, and ActionFault3 thrown by the refresh is
 * swallowed.
 */
package unnamed;

public class ControlActionAdapter implements XmlSink
{
	/**
	 * Set once by the constructor; every callback dereferences it.
	 */
	private RedFlagEntryDialog controller = null;
	
	public ControlActionAdapter(RedFlagEntryDialog controller) 
	{
		super();
		
		this.controller = controller;
	}
	
	public void onStart(SchedulableElement sender) 
	{	
		try
		{
			controller.refreshFlags();
		}
		catch (ActionFault3 e)
		{
		}
	} 

	public void onEnd(SchedulableElement sender) 
	{	
		try
		{
			controller.refreshFlags();
		}
		catch (ActionFault3 e)
		{
		}
	} 
	
	public void onElement(SchedulableElement sender) 
	{	
		try
		{
			controller.refreshFlags();
		}
		catch (ActionFault3 e)
		{
		}
	}     
	
	public void onText(SchedulableElement sender) 
	{	
		try
		{
			controller.refreshFlags();
		}
		catch (ActionFault3 e)
		{
		}
	}
}
