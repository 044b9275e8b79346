package unnamed;

/**
 * Forwards state A to start and state B to unregisterListeners on the dialog; states C to G are
 * ignored.
 */
public class ControlListenerAdapter implements StateListener
{
	private RedFlagEntryDialog controller = null;
	
	public ControlListenerAdapter(RedFlagEntryDialog controller)
	{		
		super();
		
		this.controller = controller;
	}	
	
	public void onStateA(FrameHolder sender) 
	{   
		try
		{
			controller.start();
		}
		catch (ControlFault e)
		{
		}
	}
	
	public void onStateB(FrameHolder sender) 
	{     
		try
		{
			controller.unregisterListeners();
		}
		catch (ControlFault e)
		{
		}
	}
	
	public void onStateC(FrameHolder sender) 
	{   
	}
	
	public void onStateD(FrameHolder sender) 
	{     
	}
	
	public void onStateE(FrameHolder sender) 
	{     
	}
	
	public void onStateF(FrameHolder sender) 
	{     
	}
	
	public void onStateG(FrameHolder sender) 
	{
	}	
}
