/*
 * Abstract base for shapes placed on a DesignCanvas, holding the selection flag, resize handles,
 * layer, lock flag, stroke pattern and line width. draw() is the shared paint path: it paints the
 * subclass shape on a copy of the Graphics2D that carries getStroke, then paints the handles on
 * the original if the shape is selected. paintClipped wraps draw in the canvas clip for this
 * shape. Geometry comes from subclasses through setEndpoints, getBounds2, getTop and getHeight,
 * and setBounds, the two comparators and drawOrBreak are built on those.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class CanvasShape implements Cloneable {
	public static final double DEFAULT_TOLERANCE = 5D;
	public boolean selected;
	public ArrayList<HandleShape> handles;
	public static final int ANCHOR_NONE = 0;
	public static final int ANCHOR_TOP = 1;
	public static final int ANCHOR_RIGHT = 2;
	public static final int ANCHOR_BOTTOM = 3;
	public static final int ANCHOR_LEFT = 4;
	public static final int ANCHOR_CENTER = 5;
	public static final int ANCHOR_ALL = 6;
	public final int type;
	public DesignCanvas canvas;
	/**
	 * Starts at -1; drawOrBreak sets 0 when the shape fits and -1 when it does not.
	 */
	private int layer;
	private LinePattern strokeStyle;
	/**
	 * Defaults to 1.1; setLineWidth replaces a rounded result of zero or less with 1.0.
	 */
	public float lineWidth;
	private boolean locked;
	/**
	 * Raw comparators that cast both arguments to CanvasShape; compareByTop orders by the y of
	 * getBounds2, and compareByBottom orders by y plus height.
	 */
	public static final Comparator compareByTop;
	public static final Comparator compareByBottom;

	static {
		Comparator c = null;
		Comparator d = null;
		try {
			c = new Comparator() {

				public int compare(Object a, Object b) {
					try {
						return Double.compare((((CanvasShape) a).getBounds2()).getY(),
								(((CanvasShape) b).getBounds2()).getY());
					} catch (ShapeFault c) {

					}
					return 0;
				}
			};

			d = new Comparator() {

				public int compare(Object a, Object b) {
					try {
						Rectangle2D a2 = ((CanvasShape) a).getBounds2();
						Rectangle2D a3 = ((CanvasShape) b).getBounds2();
						return Double.compare(a2.getY() + a2.getHeight(), a3.getY() + a3.getHeight());
					} catch (ShapeFault c) {

					}
					return 0;
				}
			};
		} catch (ShapeFault e) {

		}
		compareByTop = c;
		compareByBottom = d;
	}

	public CanvasShape(int type, int handleCount) {
		selected = false;
		layer = -1;
		lineWidth = 1.1F;
		locked = false;
		this.type = type;
		handles = new ArrayList();
		// Each handle gets a back-reference to this shape, which clone later points at the copy.
		for (int i = 0; i < handleCount; i++) {
			handles.add(new HandleShape(this));
		}
		strokeStyle = LinePattern.Solid;
	}

	public final void setBoundsFrom(CanvasShape shape) {
		try {
			setBounds(shape.getBounds2());
		} catch (ShapeFault c) {
			
		}
	}

	/**
	 * Turns the rectangle into its top-left and bottom-right corners, so bounds (10,20,30,40)
	 * become endpoints (10,20) and (40,60).
	 */
	public void setBounds(Rectangle2D bounds) {
		try {
			setEndpoints(new Point2D.Double(bounds.getX(), bounds.getY()),
					new Point2D.Double(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight()));
		} catch (ShapeFault c) {
			
		}
	}

	public void paintClipped(Graphics2D g2) {
		// The clip is narrowed only when the canvas supplies bounds for this shape, and it is
		// restored only in that same case, so the caller's Graphics2D ends with its own clip.
		Shape save = g2.getClip();
		Rectangle bounds = null;
		if (canvas != null) {
			bounds = canvas.getBoundsFor(this);
			if (bounds != null) {
				g2.clip(bounds);
			}
		}
		draw(g2);
		if (canvas != null && bounds != null) {
			g2.setClip(save);
		}
	}

	public void drawOrBreak(Graphics2D g2, int absoluteY, int h) {
		// Example: absoluteY 100, getTop 40 and getHeight 1 give 141; with h 140 the shape moves
		// to layer -1 and is locked, and with h 141 or more it goes to layer 0 and its overlay is
		// painted.
		if (absoluteY + getTop() + getHeight() > h) {
			setLayer(-1);
			setLocked(true);
		} else {
			setLayer(0);
			paintOverlay(g2);
		}
	}

	public abstract void setEndpoints(Point2D point2d, Point2D point2d1);

	public abstract Shape getOutline();

	public abstract void translate(double x, double y);

	public void setScale(double realScale) {

	}

	public abstract void setAnchor(Point point);

	public abstract void resizeBy(double dx, double dy);

	public Object clone() {
		CanvasShape me = null;
		try {
			me = (CanvasShape) super.clone();
		} catch (CloneNotSupportedException e) {
			AppLogger2.logError("GUIShape.clone " + e.getMessage(), "APP_NAME");
		}
		// super.clone copies only the reference to the handle list, so the list is copied here and
		// each handle is replaced by its own clone pointing at the new shape; without this both
		// shapes would share handles tied to the original.
		me.handles = (ArrayList) handles.clone();
		int i = 0;
		for (int h = me.handles.size(); i < h; i++) {
			HandleShape hd = (HandleShape) me.handles.get(i).clone();
			hd.shape = me;
			me.handles.set(i, hd);
		}
		return me;
	}

	public void paintHandles(Graphics2D g2) {
		try {
			int i = 0;
			for (int h = handles.size(); i < h; i++) {
				HandleShape hd = handles.get(i);
				hd.paintClipped(g2);
			}
		} catch (ShapeFault c) {

		}
	}

	public void select() {
		try {
			selected = true;
			// Handles are refreshed as the shape is selected, so they are up to date before draw
			// paints them.
			refreshHandles();
		} catch (ShapeFault c) {
			
		}
	}

	public void deselect() {
		try {
			selected = false;
		} catch (ShapeFault c) {
			
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void onResize() {

	}

	public Rectangle2D getPaintBounds(Graphics2D g2) {
		return getBounds2();
	}

	public Rectangle2D getRenderBounds(Graphics2D g2, boolean includeStroke) {
		try {
			return getPaintBounds(g2);
		} catch (ShapeFault c) {
			
		}
		return null;
	}

	public ElementTool attachToCanvas(DesignCanvas canvas) {
		// The shape attaches to the canvas only when findHandle returns a tool, which then gets
		// the canvas bounds for this shape; a null result leaves canvas as it was.
		ElementTool rbs = findHandle(canvas);
		if (rbs != null) {
			this.canvas = canvas;
			rbs.bounds = this.canvas.getBoundsFor(this);
		}
		return rbs;
	}

	public abstract void paintShape(Graphics2D g2d);

	public void renderDragImage(Graphics2D g2, String testStr, int w, int h) {
		try {
			// Always ends in UnsupportedOperationException naming the concrete class, since only
			// ShapeFault is caught; subclasses that support drag images override this.
			throw new UnsupportedOperationException(getClass().getName() + ".renderToDragImage() not implemented.");
		} catch (ShapeFault c) {
			
		}
	}

	public abstract void refreshHandles();

	public final List<HandleShape> getHandles() {
		return handles;
	}

	public abstract Rectangle2D getBounds2();

	public abstract double getTop();

	public abstract double getHeight();

	public abstract Rectangle2D getExtendedBounds();

	public abstract ElementTool findHandle(DesignCanvas designcanvas);

	public abstract Point2D snapPoint(Point2D point2d);

	public abstract void paintOverlay(Graphics2D g2d);

	public Stroke getStroke() {
		try {
			// A new stroke is built from the pattern and width on each call, so a change to either
			// shows at the next draw.
			return strokeStyle.createStroke(lineWidth);
		} catch (ShapeFault c) {
		}
		return null;
	}

	public LinePattern getStrokeStyle() {
		return strokeStyle;
	}

	public void setStrokeStyle(LinePattern strokeStyle) {
		try {
			this.strokeStyle = strokeStyle;
		} catch (ShapeFault c) {
			
		}
	}

	public double getLineWidth() {
		try {
			return lineWidth;
		} catch (ShapeFault c) {
		}
		return 0.0D;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = (float) NumberRounder.round(lineWidth, 1);
		if (this.lineWidth <= 0.0F) {
			this.lineWidth = 1.0F;
		}
	}

	public void setData(Object obj) {

	}

	public String toString() {
		return "";
	}

	public Object getData() {
		return "";
	}

	public String getLabel() {
		return "";
	}

	public void setLabel(String s) {

	}

	public int getGroupId() {
		return -1;
	}

	public int getType() {
		return type;
	}

	public TextElement getEditor() {
		return null;
	}

	public final void draw(Graphics2D g2) {
		Graphics2D save = g2;
		Stroke stroke = getStroke();
		if (stroke != null) {
			// The stroke is set on a copy so the caller's Graphics2D keeps its stroke; the copy is
			// disposed right after painting, and handles are painted with the original.
			g2 = (Graphics2D) g2.create();
			g2.setStroke(stroke);
		}
		paintShape(g2);
		if (g2 != save) {
			g2.dispose();
		}
		if (selected) {
			paintHandles(save);
		}
	}

	public void setLayer(int layer) {
		try {
			this.layer = layer;
		} catch (ShapeFault c) {

		}
	}

	public int getLayer() {
		return layer;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		try {
			this.locked = locked;
		} catch (ShapeFault c) {

		}
	}
}
