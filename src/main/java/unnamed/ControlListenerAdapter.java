/*
 * StateListener that ties the dialog's cleanup to its frame's lifecycle. Settings are saved in the
 * closing callback and listeners are removed in the closed callback, so their order follows the
 * order in which FrameHolder fires these two events.
 */
package unnamed;

/**
 * Forwards frameClosing to saveWindowSettings and frameClosed to unregisterListeners on the
 * dialog; the other callbacks are ignored.
 */
public class ControlListenerAdapter implements StateListener
{
	private RedFlagEntryDialog controller = null;
	
	public ControlListenerAdapter(RedFlagEntryDialog controller)
	{		
		super();
		
		this.controller = controller;
	}	
	
	public void frameClosing(FrameHolder sender) 
	{   
		try
		{
			controller.saveWindowSettings();
		}
		catch (ControlFault e)
		{
		}
	}
	
	public void frameClosed(FrameHolder sender) 
	{     
		try
		{
			// ControlFault from either dialog call is caught here, so it does not propagate back
			// to the code firing the frame events.
			controller.unregisterListeners();
		}
		catch (ControlFault e)
		{
		}
	}
	
	public void frameOpened(FrameHolder sender) 
	{   
	}
	
	public void frameIconified(FrameHolder sender) 
	{     
	}
	
	public void frameDeiconified(FrameHolder sender) 
	{     
	}
	
	public void frameActivated(FrameHolder sender) 
	{     
	}
	
	public void frameDeactivated(FrameHolder sender) 
	{
	}	
}
