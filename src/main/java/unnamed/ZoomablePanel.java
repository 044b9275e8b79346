/*
 * Draws a panel's content enlarged or shrunk by a zoom factor and hands mouse events to listeners
 * with coordinates divided back by that factor. paint scales a copy of the Graphics before
 * painting the children, and getPreferredSize scales the unscaled size up. The content pane is a
 * ZoomAwareContainer, which turns child repaint requests into scaled regions of this panel.
 * Children are made non-opaque on addNotify, setContentPane and every paint, so the background is
 * painted once beneath the scaled content.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * Panel that paints its content scaled by a zoom factor and passes
 * mouse events to its listeners in unscaled coordinates.
 *
 * @see ZoomScrollPane
 */
public class ZoomablePanel extends ScrollableContentPanel implements Zoomable {
	/**
	 * A factor, not a percentage: 1 draws content at its own size and 1.5 draws it at 150%.
	 */
	private double zoom = 1;

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double value) {
		// The event uses "ZOOM", the same value as Zoomable.ZOOM_PROPERTY. It fires only when the
		// value really changes.
		double old = zoom;
		zoom = value;
		if (zoom != old) {
			firePropertyChange("ZOOM", old, zoom);
		}
		// Runs even when the zoom is unchanged, because the preferred size depends on the zoom.
		revalidate();
	}


	/**
	 * Repaints the given rectangle, given in unscaled coordinates,
	 * after scaling it to the current zoom.
	 */
	public void repaintScaled(Rectangle zoomedRect) {
		// At zoom 2, the rectangle (3,4,10,5) becomes (6,8,21,11): origins are floored and sizes
		// are ceiled plus one.
		repaint(scaleRectangle(zoomedRect));
	}

	/**
	 * Paints the children scaled by the current zoom.
	 */
	public void paint(Graphics g) {
		// Repeated on each paint so that children added since the last pass also stop painting
		// their own backgrounds.
		makeChildrenTransparent(this);
		// The background is painted in device coordinates before scaling, so it fills the panel at
		// any zoom.
		if (isOpaque()) paintBackground(g);

		if (g instanceof Graphics2D) {
			// Scaling a copy keeps the transform out of the caller's Graphics; the finally block
			// disposes the copy even if painting throws.
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				double zoomHere = zoom;
				g2.scale(zoomHere, zoomHere);
				super.paint(g2);
			} finally {
				g2.dispose();
			}
		} else {
			/* Without Java2D no scaling is possible, so a red cross
			 * is drawn instead.
			 */
			g.setColor(Color.RED);
			g.drawLine(0, 0, getWidth(), getHeight());
			g.drawLine(getWidth(), 0, 0, getHeight());
		}
	}

	/**
	 * The background is not painted by the super class; the child
	 * components are made transparent.
	 *
	 * @see #makeChildrenTransparent
	 */
	public boolean paintsBackground() {
		return false;
	}



	public Dimension getPreferredSize() {
		// A preferred size of 101x50 at zoom 1.5 becomes 152x75, because ceil(151.5) is 152.
		return scaleDimension(super.getPreferredSize());
	}




	public void addNotify() {
		super.addNotify();
		makeChildrenTransparent(this);
	}

	public void setContentPane(Container pane) {
		super.setContentPane(pane);
		makeChildrenTransparent(this);
	}



	public void addMouseListener(MouseListener l) {
		// Each call adds a new wrapper, so adding the same listener twice delivers each event to
		// it twice.
		super.addMouseListener(new ZoomMouseListener(l));
	}

	private class ZoomMouseListener implements java.awt.event.MouseListener {
		private MouseListener delegate;
		public ZoomMouseListener(MouseListener _delegate) { delegate = _delegate; }

		public void mouseClicked(MouseEvent e) {
			delegate.mouseClicked(convertEvent(ZoomablePanel.this, e));
		};
		public void mouseEntered(MouseEvent e) {
			delegate.mouseEntered(convertEvent(ZoomablePanel.this, e));
		};
		public void mouseExited(MouseEvent e) {
			delegate.mouseExited(convertEvent(ZoomablePanel.this, e));
		};
		public void mousePressed(MouseEvent e) {
			delegate.mousePressed(convertEvent(ZoomablePanel.this, e));
		};
		public void mouseReleased(MouseEvent e) {
			delegate.mouseReleased(convertEvent(ZoomablePanel.this, e));
		};

		/**
		 * Lets removeMouseListener find the wrapper by the identity of the listener it wraps.
		 */
		public MouseListener getDelegate() { return delegate; }
	}

	public void removeMouseListener(MouseListener l) {
		// Only the first wrapper whose delegate is the same object is removed, so a listener added
		// twice needs two removals.
		for (MouseListener ml : getMouseListeners()) {
			if (ml instanceof ZoomMouseListener) {
				ZoomMouseListener zl = (ZoomMouseListener) ml;
				if (zl.getDelegate() == l) {
					super.removeMouseListener(zl);
					return;
				}
			}
		}
		/* No wrapper found for this listener; remove it directly.
		 */
		super.removeMouseListener(l);
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		// Wrapped like mouse listeners, so drag and move coordinates also arrive unscaled.
		super.addMouseMotionListener(new ZoomMouseMotionListener(l));
	}

	private class ZoomMouseMotionListener implements MouseMotionListener {
		private MouseMotionListener delegate;
		public ZoomMouseMotionListener(MouseMotionListener _delegate) { delegate = _delegate; }

		public void mouseDragged(MouseEvent e) {
			delegate.mouseDragged(convertEvent(ZoomablePanel.this, e));
		}
		public void mouseMoved(MouseEvent e) {
			delegate.mouseMoved(convertEvent(ZoomablePanel.this, e));
		}

		public MouseMotionListener getDelegate() { return delegate; }
	}

	public void removeMouseMotionListener(MouseMotionListener l) {
		for (MouseMotionListener ml : getMouseMotionListeners()) {
			if (ml instanceof ZoomMouseMotionListener) {
				ZoomMouseMotionListener zl = (ZoomMouseMotionListener) ml;
				if (zl.getDelegate() == l) {
					super.removeMouseMotionListener(zl);
					return;
				}
			}
		}
		/* No wrapper found for this listener; remove it directly.
		 */
		super.removeMouseMotionListener(l);
	}


	//Scale/Unscale Graphical State
	public int scaleFloor(int p) {
		// At zoom 1.5, scaleFloor(7) gives 10 but unscaleFloor(10) gives 6, so scaling and
		// unscaling do not always round-trip.
		return (int)Math.floor(p * zoom);
	}

	public int unscaleFloor(int p) {
		return (int)Math.floor(p / zoom);
	}

	public int scaleCeil(int p) {
		// Ceiling is used for sizes so that scaled extents cover every pixel the content touches.
		return (int)Math.ceil(p * zoom);
	}

	public int unscaleCeil(int p) {
		return (int)Math.ceil(p / zoom);
	}

	public Point scalePoint(Point point) {
		return new Point(scaleFloor(point.x), scaleFloor(point.y));
	}

	public Point unscalePoint(Point point) {
		return new Point(unscaleFloor(point.x), unscaleFloor(point.y));
	}

	public Dimension scaleDimension(Dimension dim) {
		return new Dimension(scaleCeil(dim.width), scaleCeil(dim.height));
	}

	public Dimension unscaleDimension(Dimension dim) {
		return new Dimension(unscaleCeil(dim.width), unscaleCeil(dim.height));
	}

	public Rectangle scaleRectangle(Rectangle r) {
		// The extra pixel covers the fraction lost when the origin is floored.
		return new Rectangle(scaleFloor(r.x), scaleFloor(r.y), scaleCeil(r.width) + 1, scaleCeil(r.height) + 1);
	}

	public Rectangle unscaleRectangle(Rectangle r) {
		return new Rectangle(unscaleFloor(r.x), unscaleFloor(r.y), unscaleCeil(r.width) + 1, unscaleCeil(r.height) + 1);
	}



	// Container
	public Container createContentPane() {
		// Child repaint requests are routed through ZoomAwareContainer so they land on the scaled
		// area of this panel.
		return new ZoomAwareContainer();
	}

	public static class ZoomAwareContainer extends ValidatingPanel {
		public void repaint(long tm, int x, int y, int width, int height) {
			Container parent = getParent();
			// Scaling applies only when this container sits directly inside a ZoomablePanel;
			// otherwise the repaint passes through unchanged.
			if (parent instanceof ZoomablePanel == false) {
				super.repaint(tm, x, y, width, height);
			} else {
				ZoomablePanel mainPanel = (ZoomablePanel) parent;
				mainPanel.repaint(tm,
								  mainPanel.scaleFloor(x),
								  mainPanel.scaleFloor(y),
								  mainPanel.scaleCeil(width) + 1,
								  mainPanel.scaleCeil(height) + 1);
			}
		}
	}

	private final static void makeChildrenTransparent(Container cont) {
		Component[] llWindow = cont.getComponents();
		for (int ii = 0; ii < llWindow.length; ii++) {
			Component c = llWindow[ii];
			if (c.isOpaque()) {
				// Reports go to standard output, not to a logger.
				System.out.print("ZoomablePanel subcomponent ");
				if (!(c instanceof JComponent))
					System.out.print("is opaque");
				else {
					System.out.print("made non-opaque");
					((JComponent) c).setOpaque(false);
				}
				logComponent(": ", c);
				logComponent("  in ", c.getParent());
			}
			// Recurses into every container, including non-opaque ones, so nested opaque children
			// are found at any depth.
			if (c instanceof Container)
				makeChildrenTransparent((Container) c);
		}
	}


	private final static void logComponent(String prefix, Component c) {
		// The identity hash tells apart instances whose toString output is the same.
		System.out.println(prefix
						   + c.getClass().getName()
						   + "#" + System.identityHashCode(c)
						   + " (" + c + ")");
	}

	//Converts a mouse event to unscaled coordinates
	private final MouseEvent scaleMouseEvent(MouseEvent e) {
		// Keeps source, id, time, click count, popup flag and button, merges both modifier masks
		// with OR, and divides the coordinates by the zoom.
		MouseEvent ee = new MouseEvent(e.getComponent(),
									   e.getID(),
									   e.getWhen(),
									   e.getModifiers() | e.getModifiersEx(),
									   unscaleFloor(e.getX()),
									   unscaleFloor(e.getY()),
									   e.getClickCount(),
									   e.isPopupTrigger(),
									   e.getButton());
		return ee;
	}
	public static MouseEvent convertEvent(ZoomablePanel zp, MouseEvent e) {
		return zp.scaleMouseEvent(e);
	}
}
