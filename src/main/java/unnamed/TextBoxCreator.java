/*
 * Design-canvas tool that builds a plain TextBox, moves it to the tool's start point, and adds the
 * box's editor to the surface.
 */
package unnamed;

/**
 *	Creator class for TextBox objects
 *	@see TextBox
 */
public class TextBoxCreator extends ElementTool
{			
	public TextBoxCreator(DesignCanvas canvas)
	{
		super( canvas );
	}
	
	/**
	 * @see ElementTool#createElement()
	 */
	@Override
	public CanvasShape createElement()
	{		
	    try {
	    CanvasShape shape = new TextBox( 0 );
	    shape.translate(this.start.getX(), this.start.getY());
		this.surface.add( shape.getEditor() );
	    return shape; }
	    catch ( CreateException e ) {}
	    return null;
	}
}
