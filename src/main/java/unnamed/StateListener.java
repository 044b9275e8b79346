package unnamed;

/**
 * Each of the seven callbacks receives the FrameHolder it concerns.
 */
public interface StateListener  {

	public void onStateC( FrameHolder aFrameHolder );

	public void onStateA( FrameHolder aFrameHolder );
	public void onStateB( FrameHolder aFrameHolder );

	public void onStateD( FrameHolder aFrameHolder );
	public void onStateE( FrameHolder aFrameHolder );
	public void onStateF( FrameHolder aFrameHolder );
	public void onStateG( FrameHolder aFrameHolder );
	
}
