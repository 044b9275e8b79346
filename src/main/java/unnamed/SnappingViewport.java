package unnamed;

import java.awt.Point;

import javax.swing.JViewport;

/**
 * Viewport whose view position snaps to a grid, so scrolling always stops at the start of a
 * strip. Until setGridSize is called the grid is one pixel each way and nothing snaps.
 */
public class SnappingViewport extends JViewport {

	/** Horizontal step of the grid, in pixels. */
	private int horizontalStep = 1;

	/** Vertical step of the grid, in pixels. */
	private int verticalStep = 1;

	/**
	 * Sets the steps the view position snaps to and snaps the current position. Steps below 1
	 * count as 1.
	 *
	 * @param horizontal the horizontal step, the strip width when strips stand side by side
	 * @param vertical the vertical step, the strip height when strips lie one under another
	 */
	public void setGridSize(int horizontal, int vertical) {
		this.horizontalStep = Math.max(1, horizontal);
		this.verticalStep = Math.max(1, vertical);
		setViewPosition(getViewPosition());
	}

	@Override
	public void setViewPosition(Point p) {
		super.setViewPosition(new Point(p.x - p.x % horizontalStep, p.y - p.y % verticalStep));
	}
}
