/*
 * Checks that DropIndicatorPanel lays its wrapped view over its whole area, takes the view's
 * preferred and maximum sizes, and can be found again from the view. It adds an indicator child
 * the first time setIndicator gets a rectangle, and a later null hides that child without removing
 * it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JList;

import org.junit.Test;

/**
 * A view wrapped in a DropIndicatorPanel shows where a dragged strip would land.
 */
public class DropIndicatorPanelTest {

	@Test
	public void indicatorAppearsOverTheDropAreaAndGoesAgain() {
		JList list = new JList(new Object[] { "one", "two" });
		DropIndicatorPanel panel = new DropIndicatorPanel(list);
		panel.setSize(200, 100);
		panel.doLayout();

		assertSame(panel, DropIndicatorPanel.forComponent(list));
		assertEquals(new Rectangle(0, 0, 200, 100), list.getBounds());
		assertEquals(list.getPreferredSize(), panel.getPreferredSize());

		panel.setIndicator(new Rectangle(0, 20, 200, 4));
		// The indicator's child index relative to the view is not relied on, so it is taken as
		// whichever of the two children is not the list.
		Component indicator = panel.getComponent(0) == list ? panel.getComponent(1) : panel.getComponent(0);
		assertTrue(indicator.isVisible());
		assertEquals(new Rectangle(0, 20, 200, 4), indicator.getBounds());

		panel.setIndicator(null);
		assertFalse(indicator.isVisible());
		// Clearing only hides the indicator, so the panel still holds the view and the indicator.
		assertEquals(2, panel.getComponentCount());
	}

	@Test
	public void clearingBeforeAnyDropAddsNothing() {
		JList list = new JList();
		DropIndicatorPanel panel = new DropIndicatorPanel(list);

		panel.setIndicator(null);

		// A null indicator before any rectangle creates no indicator component, so the view stays
		// the only child.
		assertEquals(1, panel.getComponentCount());
		assertNotNull(panel.getMinimumSize());
		assertEquals(new Dimension(list.getMaximumSize()), panel.getMaximumSize());
	}
}
