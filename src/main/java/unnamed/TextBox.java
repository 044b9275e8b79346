package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Rectangle element that hosts a text content element.
 */

public class TextBox extends HandledRectangle
{
	/**
	 * The content - can be any TextElement
	 */
	private transient TextElement content;

	public TextBox(final int handleType )
	{
		this( handleType, 1 );
	}

	public TextBox(
		final int handleType,
		final int type )
	{
		this( handleType, type, "" );
	}

	public TextBox(
		final int handleType,
		final int type,
		final String data )
	{
		this( 	handleType, 
				type,
				data,
				new Font( 
						"Arial", 
						Font.PLAIN, 
						10 ) );
	}

	public TextBox(
				final int handleType,
				final int type,
				final String data,
				final Font font,
				final int align )
	{
		this(	handleType, 
				type,
				data,
				font );
		
		this.content.setAlign( align );
	}
	
	public TextBox(
		final int handleType,
		final int type,
		final String data,
		final Font font )
	{
		super( handleType, true);
		// If type has no case in createContent, content stays null and the next calls throw
		// NullPointerException.
		this.createContent(type, data);
		this.content.setFieldName(data);
		// Only handle type 0 shows data as field text; other handle types start with empty text.
		this.content.fieldValue = handleType == 0 ? data : "";
		this.content.setFont(font);
	}

	//Creates the content element for the given type code
	private final void createContent( final int type, final String data )
	{
		// Type codes 1 to 6 and 8 to 10 have a content class; any other code leaves content null.
		if (type == 1)
			this.content = new TextElement(this);
		else if (type == 2)
			this.content = new CategoryView( this );
		else if (type == 3)
			this.content = new SortedNameField( this );
		else if (type == 4)
			this.content = new CategoryListField( this );
		else if (type == 6)
			this.content = new FilteredCategoryListField( this );
		else if (type == 5)
			this.content = new ListTextElement( this );
		else if (type == 8)
			this.content = new ValueFormatElement( this );
		else if (type == 9 )
			this.content = new BoardLabel( this );
		else if (type == 10 )
			this.content = new StripLabel( this );
		
	}
	
	@Override
	public TextElement getEditor() { return this.content; }
	public void setContent(TextElement content) { this.content = content; }
	
	@Override
	public void setEndpoints( final Point2D a, final Point2D b )
	{
	    try {
		super.setEndpoints( a, b );
		this.updateContentBounds(); }
	    catch ( ElementException2 e ) {}
	}
	
	private final void updateContentBounds()
	{
	    try {
		final Rectangle2D area = this.getBounds2();	    
		// Content is inset 1 pixel on each side: a 100x20 box at (10,5) gives content at (11,6)
		// sized 98x18.
		this.content.setLocation( (int) area.getX() + 1, (int) area.getY() + 1 );
		this.content.setSize( (int) area.getWidth() - 2, (int) area.getHeight() - 2 );
		this.content.revalidate(); }
	    catch ( ElementException2 e ) {}
	}
	
	public void attach( final CanvasShape con )
	{
	}
	
	/**
	 * Draw the looks of the thing on the canvas
	 */
	@Override
	public void paintOverlay( final Graphics2D g2d )
	{
	    try {
		this.content.drawContent( g2d ); }
	    catch ( ElementException2 e ) {}
	}
	
	@Override
	public void drawOrBreak( final Graphics2D g2d, final int paintX, final int paintY )
	{
	    try {
		this.content.paintWithin( g2d, paintX, paintY ); }
	    catch ( ElementException2 e ) {}
	}

	@Override
	public void renderDragImage(
		final Graphics2D g2d,
		final String x,
		final int width,
		final int height )
	{
		//Provide fresh information
		final TextElement pn = this.getEditor();
		
		// A null value keeps the editor's current value.
		if (x != null)
		    pn.onValueChanged( x );
		
		pn.setSize( width - 2, height - 2 );
		pn.paintComponent( g2d );
	}
	
	@Override
	public Object clone()
    {
	    try {
	    final TextBox clone = (TextBox) super.clone();
	    // The clone gets its own content bound to it, with bounds recomputed from the clone.
	    clone.content = (TextElement) this.content.cloneFor( clone );
	    clone.updateContentBounds();
	    return clone; }
	    catch ( ElementException2 e ) {}
	    return null;
    }	
	
	/**
	 * Translate the element by the given x, y values
	 */
	@Override
	public void translate( final double tx, final double ty )
	{
	    try {
		super.translate( tx, ty );
		this.updateContentBounds(); }
	    catch ( ElementException2 e ) {}
	}

	@Override
	public void setAnchor(final Point anchor)
	{
	    try {
		super.setAnchor(anchor);
		this.updateContentBounds(); }
	    catch ( ElementException2 e ) {}
	}

	@Override
	public void resizeBy( final double tx, final double ty )
	{
	    try {
		super.resizeBy( tx, ty );
		this.updateContentBounds(); }
	    catch ( ElementException2 e ) {}
	}
	
	public void setRect(Rectangle2D rect)
	{
	    try {
		super.setBounds(rect); }
	    catch ( ElementException2 e ) {}
	}

	@Override
	public Rectangle2D getPaintBounds( final Graphics2D g2d )
	{
	    try {
	    return this.getRenderBounds( g2d, false ); }
	    catch ( ElementException2 e ) {}
	    return null;
	}
	
	@Override
	public Rectangle2D getRenderBounds( final Graphics2D g2d, final boolean positionBounds )
	{
	    try {
	    final Rectangle2D neededBounds = this.content.computeBounds( g2d, positionBounds );
	    
        // Bounds reported by the content take priority; the box bounds are used only when the
        // content returns null.
        if ( neededBounds != null )
            return neededBounds; 
        return this.getBounds2(); }
        catch ( ElementException2 e ) {}
        return null;
    }
	
	/**
	 * Create an overlapper (handle shape) for the text element
	 */
	@Override
	public ElementTool findHandle(final DesignCanvas canvas)
	{
	    try {
	    return new TextBoxCreator(canvas); }
	    catch ( ElementException2 e ) {}
	    return null;
	}	
	
	/**
	 * Returns a human readable string version of the object
	 */
	@Override
	public String toString() 
	{
	    try {
	    return this.content.toString(); }
	    catch ( NullPointerException e ) { return ""; }
	    catch ( Exception e ) {}
	    return null;
	}
	
	/**
	 * Sets the raw field data for the element
	 * @param obj
	 */
	@Override
	public void setData( final Object obj )
	{
	    try {
	    this.content.setFieldValue( obj ); }
	    catch ( ElementException2 e ) {}
	}
	
	/**
	 * Gets the raw data from the element
	 * @return Object
	 */
	@Override
	public Object getData()
	{
	    try {
	    return this.content.getFieldValue(); }
	    catch ( ElementException2 e ) {}
	    return null;
	}

	/**
	 * Sets the label of the text element
	 * @param label
	 */
	@Override
	public void setLabel( final String label )
	{
	    try {
	    this.content.setFieldName(label);}
	    catch ( ElementException2 e ) {}
	}
	
	/**
	 * Gets the labelled name of the element ie/ "location"
	 * @return String The name of the field/element
	 */
	@Override
	public String getLabel()
	{
	    try {
	    return this.content.getFieldName(); }
	    catch ( ElementException2 e ) {}
	    return null;
	}
	
	/**
	 * Returns the field type of the content
	 * @return
	 */
	@Override
	public int getGroupId()
	{
	    try {
	    // The group id is the content's field type.
	    return this.content.fieldType; }
	    catch ( ElementException2 e ) {}
	    return 0;
	}
	/**
	 * Sets the order of the layers that are on top 
	 * of the thing
	 * @param layer
	 */	
	@Override
	public void setLayer( final int layer )
	{
	    try {
	    // The layer is stored as the content's scroll line, the same field the page renderer sets
	    // directly.
	    this.content.scrollLine = layer; }
	    catch ( ElementException2 e ) {}		
	}
	
	/**
	 * Returns the layer position of the element
	 * @return int
	 */	
	@Override
	public int getLayer()
	{
	    try {
	    return this.content.scrollLine; }
	    catch ( ElementException2 e ) {}
		return 0;
	}	

	/**
	 * Returns if the element is locked or not
	 * @return
	 */
	@Override
	public boolean isLocked()
	{
	    try {
	    // The locked state is the content's overflow flag.
	    return this.content.isOverflow(); }
	    catch ( ElementException2 e ) {}
	    return false;
	}
	
	/**
	 * Sets the status of the element to be locked
	 * @param locked
	 */
	@Override
	public void setLocked( final boolean locked )
	{
	    try {
	    this.content.setOverflow( locked ); }
	    catch ( ElementException2 e ) {}
	}
	
	/**
	 * An event that notifies the element that it is
	 * being deleted from the layout
	 */
	@Override
	public void onResize()
	{
	    try {
	    System.out.println( "Deleted!" ); }
	    catch ( ElementException2 e ) {}
	}
}
