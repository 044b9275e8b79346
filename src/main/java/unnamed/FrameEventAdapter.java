package unnamed;

/**
 * frameClosing saves the target's window settings and frameClosed unregisters its listeners.
 * All other events are ignored.
 */
public class FrameEventAdapter implements StateListener
{
// ---- Private Variables -----------
	private ElementLinkingFrame target = null;
 
// ---- Public Methods ------------
    @Override
    public void frameClosing(FrameHolder f)
	{
		try
		{
			target.saveWindowSettings();
		}
		catch(FrameEventException e)
		{
		}
	}

	@Override
	public void frameClosed(FrameHolder f)
	{
		try
		{
			target.unregisterListeners();
		}
		catch(FrameEventException e)
		{
		}
		
	}

	@Override
	public void frameOpened(FrameHolder f)
	{    
	}

	@Override
	public void frameIconified(FrameHolder f)
	{    
	}

	@Override
	public void frameDeiconified(FrameHolder f)
	{
	}

    @Override
    public void frameActivated(FrameHolder f)
	{
	}
	    
	@Override
	public void frameDeactivated(FrameHolder f)
	{
	}
	
// ---- Public Constructors --------
	
	public FrameEventAdapter(ElementLinkingFrame t)
	{
		target = t;
	}
	
}
