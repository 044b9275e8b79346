/*
 * Lets an entry be dragged from a JList onto a DesignCanvas. The constructor registers this object
 * as the list's drag gesture listener and as the canvas's drop target listener. When a gesture
 * starts, the selected value must be Transferable; it is drawn as a small shape preview into
 * dragImage, and the drag is started. On Windows only, dragOver paints that preview straight onto
 * the canvas over existing elements and accepts the drag, or else erases it and rejects. drop
 * passes the event to the canvas. lastPoint, dropAccepted and dropBounds carry state from one
 * dragOver call to the next.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JList;

public final class ListDragHandler 
		implements DragSourceListener, DragGestureListener, DropTargetListener
{
	private final JList list;
	private final DesignCanvas target;
	private BufferedImage dragImage;
	/**
	 * Never changed after construction, so the preview's top-left corner sits exactly at the
	 * pointer.
	 */
	private final Point dragOffset;
	/**
	 * Canvas area covered by the last preview drawn; repainting it erases the preview.
	 */
	private final Rectangle dropBounds;
	/**
	 * lastPoint and dropAccepted let dragOver repeat its previous verdict without redrawing when
	 * the pointer has not moved.
	 */
	private java.awt.Point lastPoint;
	private boolean dropAccepted;
	
	public ListDragHandler(final JList list, final DesignCanvas designCanvas)
	{
		dragOffset = new Point();
		dropBounds = new Rectangle();
		lastPoint = new Point();
		dropAccepted = false;
		this.list = list;
		this.target = designCanvas;
		// The acceptDrag calls below use the same action.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(list, DnDConstants.ACTION_MOVE, this);
		new DropTarget(designCanvas, this);
	}
	
	@Override
	public void dragGestureRecognized(final DragGestureEvent e)
	{
		final Object selectedValue = this.list.getSelectedValue();
		// Without a selection, or with a value that is not Transferable, no drag starts.
		if (selectedValue == null || !(selectedValue instanceof Transferable)) {
			return;
		}
		final String s = selectedValue.toString();
		final Point dragOrigin = e.getDragOrigin();
		// The gesture must start over a row; locationToIndex gives -1 when the list is empty.
		final int locationToIndex = this.list.locationToIndex(dragOrigin);
		if (locationToIndex < 0) {
			return;
		}
		// The preview image is 50 by 17 pixels.
		final int n = 0x32;
		final int n2 = 0x11;
		String keyPath = null;
		final BasePrintable target = this.target.getTarget();
		// keyPath stays null unless the target is a type-three report whose design is a cast list;
		// then it is the first criterion value, or "" when there is none. A non-null keyPath
		// switches the text box's second argument from 1 to 9.
		if (target instanceof ReportDesign) {
			final ReportDesign reportDesign = (ReportDesign)target;
			if (reportDesign.isTypeThree() && reportDesign.getDesignOrDefault() instanceof CastMemberList) {
				keyPath = "";
				final SortSelectCriteria dataSource = reportDesign.getDataSource();
				if (dataSource != null && dataSource.getCriterionCount() > 0) {
					final SelectCriteria criterion = dataSource.getCriterion(0);
					keyPath = (String)criterion.getValue();
				}
			}
		}
		Object keyPath2 = null;
		CanvasShape sfx;
		// Code 11 from the entry text gives an image element; every other code gives a text box
		// labelled with that text.
		switch (DesignCanvas.typeCodeOf(s)) {
			default: {
				final int type = 1;
				final int n3 = 1;
				sfx = new TextBox(type, (keyPath != null) ? 9 : n3, s);
				break;
			}
			case 11:
				sfx = new ReportImageElement(target.getReportType());
				break;
		}
		// With alpha, pixels the shape does not draw stay transparent.
		this.dragImage = new BufferedImage(n, n2, BufferedImage.TYPE_INT_ARGB_PRE);
		final Graphics2D graphics = this.dragImage.createGraphics();
		graphics.setFont(target.getAreaFont());
		graphics.setColor(Color.black);
		// The shape draws on a child context, so its changes to colour, font or transform do not
		// reach the border drawn afterwards.
		final Graphics2D graphics2D = (Graphics2D)graphics.create();
		sfx.renderDragImage(graphics2D, keyPath, n, n2);
		graphics2D.dispose();
		// The border covers the image's outermost pixels, from (0, 0) to (49, 16).
		graphics.drawRect(0, 0, n - 1, n2 - 1);
		graphics.dispose();
		e.startDrag(null, this.dragImage, new Point(0, 0), (Transferable)selectedValue, this);

	}
	
    @Override
    public void dragDropEnd(final DragSourceDropEvent e)
    {
    }
    
    @Override
    public void dragEnter(final DragSourceDragEvent e)
    {
    }
    
    @Override
    public void dragExit(final DragSourceEvent e)
    {
    }
    
    @Override
    public void dragOver(final DragSourceDragEvent e)
    {
    }
    
    @Override
    public void dropActionChanged(final DragSourceDragEvent e)
    {
    }
    
	@Override
	public void dropActionChanged(final DropTargetDragEvent e)
    {
    }
    
    @Override
    public void dragOver(final DropTargetDragEvent e)
	{
	    // Drop feedback runs on Windows only; elsewhere this method neither accepts nor rejects.
	    if (!PlatformUtils.isWindows()) {
	        return;
	    }
	    final Point location = e.getLocation();
	    if (location.equals(this.lastPoint)) {
	        if (this.dropAccepted) {
	            e.acceptDrag(2);
	        } else {
	            e.rejectDrag();
	        }
	        return;
	    }
	    this.lastPoint = new Point(location);
	    // The element test uses the unscaled canvas point, while the preview is placed at the raw
	    // pointer location.
	    if (this.target.hasElementAt(this.target.unscalePoint(e.getLocation()))) {
	        Graphics2D graphics = (Graphics2D)this.target.getGraphics();
	        final DesignCanvas target = this.target;
	        
	        // Erases the old preview before dropBounds is moved; doing this after the move would
	        // repaint the wrong area and leave a trail.
	        target.paintImmediately(this.dropBounds);
	        
	        // A pointer at (120, 80) gives preview bounds (120, 80, 50, 17).
	        this.dropBounds.setBounds(location.x - this.dragOffset.x, location.y - this.dragOffset.y,
	        		dragImage.getWidth(), dragImage.getHeight());

	        // Drawn straight onto the canvas rather than through its paint method, so the next
	        // repaint of this area removes it.
	        graphics.drawImage(dragImage, AffineTransform.getTranslateInstance(this.dropBounds.x, this.dropBounds.y), null);
	        graphics.dispose();
	        this.dropAccepted = true;
	        e.acceptDrag(2);
	    } else {
	        // Only erases when a preview was drawn on the previous call.
	        if (this.dropAccepted) {
	            this.clearDropIndicator();
	        }
	        this.dropAccepted = false;
	        e.rejectDrag();
	    }
	}
	
	@Override
	public void drop(final DropTargetDropEvent e)
	{
		try {
			this.target.handleDrop(e);
		} catch (DropFailure x) {
		}
	}
	
	@Override
	public void dragEnter(final DropTargetDragEvent e)
	{
		try {
			// Entry is always accepted; dragOver may reject later depending on the position.
			e.acceptDrag(2);	    
		} catch (DropFailure x) {
		}
	}

	@Override
	public void dragExit(final DropTargetEvent e)
	{
		// Erases the last preview; dropBounds keeps its old value until the next draw.
		this.clearDropIndicator();
	}
	
	private final void clearDropIndicator()
	{
		try {
			// Unlike dragOver's immediate paint, this repaint is only queued.
			this.target.repaint(this.dropBounds);
		} catch (DropFailure x) {
		}
	}
}
