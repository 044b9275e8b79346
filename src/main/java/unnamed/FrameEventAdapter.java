package unnamed;

/**
 * State A starts the target and state B unregisters its listeners. All other states are ignored.
 */
public class FrameEventAdapter implements StateListener
{
// ---- Private Variables -----------
	private ElementLinkingFrame target = null;
 
// ---- Public Methods ------------
    @Override
    public void onStateA(FrameHolder f)
	{
		try
		{
			target.start();
		}
		catch(FrameEventException e)
		{
		}
	}

	@Override
	public void onStateB(FrameHolder f)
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
	public void onStateC(FrameHolder f)
	{    
	}

	@Override
	public void onStateD(FrameHolder f)
	{    
	}

	@Override
	public void onStateE(FrameHolder f)
	{
	}

    @Override
    public void onStateF(FrameHolder f)
	{
	}
	    
	@Override
	public void onStateG(FrameHolder f)
	{
	}
	
// ---- Public Constructors --------
	
	public FrameEventAdapter(ElementLinkingFrame t)
	{
		target = t;
	}
	
}
