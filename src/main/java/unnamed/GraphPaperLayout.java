/*
 * Lays out components on a fixed grid of equal cells, each component keeping a copied Rectangle of
 * cell column, row, width and height given when it is added. For preferred and minimum sizes, the
 * largest per-cell share that any constrained component needs is multiplied by the grid
 * dimensions, and the insets are added. At layout time the inner area is split evenly into cells,
 * and each constrained component is stretched over its cells.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out on a grid of equal cells, like graph paper. Each component is added with a
 * Rectangle constraint giving its cell column, row, width and height; EPUI.addLabeledRow and
 * EPUI.addComponentAt place their components that way.
 */
public class GraphPaperLayout implements LayoutManager2 {

	private final Dimension gridSize;
	private final Map<Component, Rectangle> constraints = new HashMap<Component, Rectangle>();

	public GraphPaperLayout(Dimension gridSize) {
		this.gridSize = gridSize;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraint) {
		if (!(constraint instanceof Rectangle)) {
			throw new IllegalArgumentException("GraphPaperLayout constraints must be a Rectangle");
		}
		// The copy keeps later changes to the caller's Rectangle from moving the component.
		constraints.put(comp, new Rectangle((Rectangle) constraint));
	}

	/**
	 * Components added by name alone get no constraint, so sizing and layout skip them.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	/** The cell size is the largest that any component needs for its share of its cells. */
	private Dimension cellSize(Container parent, boolean preferred) {
		int w = 0;
		int h = 0;
		for (Component c : parent.getComponents()) {
			Rectangle r = constraints.get(c);
			if (r == null) {
				continue;
			}
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			// Integer division rounds down: a preferred width of 151 over 2 cells needs 75 per
			// cell. A zero-width span is treated as 1.
			w = Math.max(w, d.width / Math.max(1, r.width));
			h = Math.max(h, d.height / Math.max(1, r.height));
		}
		return new Dimension(w, h);
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		Dimension cell = cellSize(parent, preferred);
		Insets in = parent.getInsets();
		return new Dimension(cell.width * gridSize.width + in.left + in.right,
				cell.height * gridSize.height + in.top + in.bottom);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		// With a width of 400, insets of 10 and a grid 4 wide, cells are 97 wide, so 2 pixels stay
		// unused at the right.
		int cellW = (parent.getWidth() - in.left - in.right) / Math.max(1, gridSize.width);
		int cellH = (parent.getHeight() - in.top - in.bottom) / Math.max(1, gridSize.height);
		for (Component c : parent.getComponents()) {
			Rectangle r = constraints.get(c);
			if (r != null) {
				c.setBounds(in.left + r.x * cellW, in.top + r.y * cellH, r.width * cellW, r.height * cellH);
			}
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
