/*
 * Models a rectangle on a design surface together with a stacking order. Moves and resizes all go
 * through setBounds on the integer Rectangle held in bounds. containsPoint and containsShape test
 * one point after clamping negative coordinates to zero, and for a shape that point is only its
 * top-left corner. containsOffsetShape instead requires a shape's whole rectangle, shifted and
 * resized by the given deltas, to fit inside. Each constructor writes an info message to the class
 * logger.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class DesignerArea
{
	/**
	 * Set once by the static block; it stays null only if getLogger throws AreaFailure.
	 */
	private static final LogService.Log log;
	public int zOrder;
	/**
	 * Public and also returned as is by getBounds, so callers share and can change this very
	 * Rectangle.
	 */
	public Rectangle bounds;

	static {
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(DesignerArea.class); 
            
        } catch (AreaFailure e) {
        } finally {
        }
        log = logger;
    }
	
	public DesignerArea(final int zOrder)
	{
		this.bounds = new Rectangle();
		this.zOrder = zOrder;
		
		log.info(" Designer area");
	}
	
	public DesignerArea(final DesignerArea rect)
	{
		this.bounds = new Rectangle();
		this.zOrder = rect.zOrder;
		// The copy gets its own Rectangle, so later changes to either area do not affect the
		// other.
		this.bounds = new Rectangle(rect.bounds);

		log.info("Designer area");
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
	    try {
	        this.bounds.setRect(x, y, width, height);
	        
	    } catch (AreaFailure e) {
	    } finally {
	    }
	}

	public Rectangle getBounds()
	{
		return bounds;
	}
	
	public void moveVertically(final int dy)
	{
		try {
			
			// Only y changes; for example (10, 20, 100, 50) moved by -5 becomes (10, 15, 100, 50).
			this.setBounds(this.bounds.x, this.bounds.y + dy, this.bounds.width, this.bounds.height);
			
		} catch (AreaFailure e) {
		} finally {
		}
	}
	
	public void resizeBy(final int width, final int height)
	{
        try {

            // The top-left corner stays fixed; 100 x 50 resized by (10, -20) becomes 110 x 30. A
            // result of zero or less makes the area contain nothing.
            setBounds(this.bounds.x, this.bounds.y, this.bounds.width + width, this.bounds.height + height);

        } catch (AreaFailure e) {
        } finally {
        }
	}
	
	public boolean containsShape(final CanvasShape shape)
	{
		boolean contains;
		
		try {
            // Only the shape's top-left corner is tested, so a shape that runs past the right or
            // bottom edge still counts as contained.
            final Rectangle2D bounds = shape.getBounds2();
            contains = this.containsClamped(bounds.getX(), bounds.getY());
            
        } catch (AreaFailure e) {
            contains = false;
            
        } finally {
        }
		
		return contains;
	}
    
    public boolean containsPoint(final Point2D p)
	{
		boolean contains;
		
		try {
            contains = this.containsClamped(p.getX(), p.getY());
		}
		catch (AreaFailure e) 
		{
			contains = false;
        } finally {
        }
		
		return contains;
	}
	
	// Negative coordinates are clamped to zero before the test.
	private final boolean containsClamped(final double x, final double y)
	{
		boolean contains;
		
		try {
            // Edges are half-open: with bounds (0, 0, 100, 100), the point (-3, 40) is tested as
            // (0, 40) and is inside, while (100, 40) is outside.
            contains = this.bounds.contains(Math.max(x, 0.0), Math.max(y, 0.0));
            
        } catch (AreaFailure e) {
            contains = false;
        } finally {
        }
		
		return contains;
	}
	

	/**
	 * Returns true only when the shape's rectangle, moved by dx, dy and grown by dw, dh, lies
	 * wholly inside bounds. For example a 20 x 20 shape at (10, 10) moved by dx = 85 becomes (95,
	 * 10, 20, 20); its right edge at 115 is past 100, so the result is false.
	 */
	public boolean containsOffsetShape(final CanvasShape shape, final double dx, final double dy, final double dw, final double dh)
	{
		boolean violates;
		
		try {
			 final Rectangle2D newBounds = shape.getBounds2();
			 
			newBounds.setRect(newBounds.getX() + dx, newBounds.getY() + dy,
							newBounds.getWidth() + dw, newBounds.getHeight() + dh);
            
            violates = this.bounds.contains(newBounds);
            
        } catch (AreaFailure e) {
            violates = false;
        } finally {
        }
		
		return violates;
	}

	
}
