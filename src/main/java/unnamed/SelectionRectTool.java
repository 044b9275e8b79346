package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectionRectTool extends RubberBandSelector {
	private static LogService.Log tracer3;
	static {
	try {
		tracer3 = LogService.getInstance(). getLogger(SelectionRectTool.class);
	} catch (ShapeException se) {
	}
}
	
	private HashMap<CanvasShape,ShapeState> shapeStates;
	private boolean selectInside;
	private Rectangle selectionRect;

	/**
	 * Creates a new selection rect tool.
	 *
	 * @param surface     The GUI surface that the selection rect is drawn on.
	 * @param start       The starting location of the selection rect.
	 * @param shapes      The shapes that are subject to being selected by the selection rect.
	 * @param selectInside  If true, shapes entering or leaving the selection rect toggle their selection;
	 *    if false, shapes in the selection rect are selected and shapes outside return to their initial state.
	 */
	public SelectionRectTool(DesignCanvas surface, Point start, List<CanvasShape> shapes, boolean selectInside) {
		super(surface);
		selectionRect = new Rectangle();
		// Starts as an empty rectangle at the press point.
		selectionRect.setFrameFromDiagonal(start,start);
		this.selectInside = selectInside;
		end = start;
		this.start = start;
		shapeStates = new HashMap<CanvasShape,ShapeState>();
		// Records each shape's selection at drag start; unhit shapes return to this state when
		// selectInside is false.
		for (CanvasShape shape : shapes) {
				shapeStates.put(shape, new ShapeState(surface.isSelected(shape)) );
 		}
	}

	/**
	 * Returns a copy of the selection rect.
	 */
	public Rectangle getSelectionRect() {
		try {
			return new Rectangle(selectionRect);
		}
		catch (ShapeException ie) {
			return null;
		}
	}

	@Override
	public final void applySelection(Point2D start,Point2D end){
		selectionRect.setFrameFromDiagonal(start, end);
		boolean changed = false;

		for (CanvasShape hitShape : surface.shapesIn(selectionRect))
		  shapeStates.get(hitShape).hit = true;

		for (Iterator iter2 = shapeStates.keySet().iterator(); iter2.hasNext(); ) {
		  CanvasShape shape = (CanvasShape) iter2.next();
		  ShapeState state = shapeStates.get(shape);

		  if (state.previousHit != state.hit) {
		    boolean selecting = false;
		    boolean deselecting = false;

		    // selectInside: crossing the edge in either direction flips the shape. Otherwise:
		    // inside means selected, and leaving deselects only shapes that were not selected at
		    // start.
		    if (selectInside) {
		      if (state.selected)
		        deselecting = true;
		      else
		        selecting = true;
		    }
		    else {
		      if (state.hit)
		        selecting = true;
		      else if (!state.initiallySelected)
		        deselecting = true;
		    }

		    if (selecting) {
		      surface.selectShape(shape);
               state.selected = true;
             }


		    if (deselecting) {
		      surface.deselectShape(shape);
		      state.selected = false;
		    }

		    if (selecting || deselecting)
		      changed = true;
		  }
		  // Remembers this pass's hit and clears it for the next call.
		  state.previousHit = state.hit;
		  state.hit = false;
		}

		// Repaints only when some selection actually changed.
		if (changed) {
			surface.repaint();

		}
		tracer3.info(" Drawing shape ");
	}

	private static class ShapeState {
		public boolean initiallySelected;
		public boolean selected;
		public boolean hit;
		public boolean previousHit;

		public ShapeState(boolean selected1) {
			this.initiallySelected = selected1;
			selected = selected1;
		}

	}

}
