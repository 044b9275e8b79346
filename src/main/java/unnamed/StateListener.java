/*
 * Callbacks for a frame holder's lifecycle: opened, closing, closed, iconified, deiconified,
 * activated and deactivated. Each callback receives the affected FrameHolder.
 */
package unnamed;

public interface StateListener  {

	public void frameOpened( FrameHolder aFrameHolder );

	public void frameClosing( FrameHolder aFrameHolder );
	public void frameClosed( FrameHolder aFrameHolder );

	public void frameIconified( FrameHolder aFrameHolder );
	public void frameDeiconified( FrameHolder aFrameHolder );
	public void frameActivated( FrameHolder aFrameHolder );
	public void frameDeactivated( FrameHolder aFrameHolder );
	
}
