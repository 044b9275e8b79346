/*
 * Checks the EPUI helpers against plain Swing components: styling a panel and the field it holds
 * from one EPUIDefaults, reading form values into a map keyed by parent name and field name and
 * writing them back, laying out a label with its field, widening buttons to the widest one, and a
 * focus lock under which Tab moves only between highlighted fields. Most tests build components
 * without showing them. The focus test shows a real frame and polls until focus has moved, so it
 * needs a display.
 */
package com.ep.xdiscclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import unnamed.EPTextField;
import unnamed.EPUIDefaults;
import unnamed.FocusCheckBox;
import unnamed.JobTestSupport;

/**
 * EPUI styles the shared EP widgets, lays out labelled rows and reads and fills forms.
 */
public class EPUITest {

	@Test
	public void defaultStylesReachFieldsAndPanels() {
		EPUIDefaults settings = new EPUIDefaults();
		JPanel panel = new JPanel();
		EPTextField field = new EPTextField("text");
		panel.add(field);

		EPUI.applyDefaultStyles(panel, settings);

		// The field takes the accent colour from the primary set, while the panel takes both its
		// colours from the secondary set, so a single call styles the container and the children
		// inside it.
		assertEquals(settings.primary.accentColor, field.getHighlightColor());
		assertEquals(settings.secondary.panelBackground, panel.getBackground());
		assertEquals(settings.secondary.panelForeground, panel.getForeground());
	}

	@Test
	public void fieldValuesGoOutAndComeBackByParentAndName() {
		JPanel form = new JPanel();
		form.setName("person");
		EPTextField name = new EPTextField();
		name.setName("name");
		FocusCheckBox active = new FocusCheckBox();
		active.setName("active");
		form.add(name);
		form.add(active);
		name.setText("Ann");
		active.setSelected(true);

		// Keys join the parent's name and the field's name with a dot, so "person" and "name" give
		// "person.name". A text field yields its text and a check box a Boolean.
		HashMap values = EPUI.getFieldValues(form);
		// Both fields are cleared before setFieldValues, so the later asserts prove that the
		// values came back from the map and were not simply left in place.
		name.setText("");
		active.setSelected(false);
		EPUI.setFieldValues(form, values);

		assertEquals("Ann", values.get("person.name"));
		assertEquals(Boolean.TRUE, values.get("person.active"));
		assertEquals("Ann", name.getText());
		assertEquals(true, active.isSelected());
	}

	@Test
	public void labelledRowLinksTheLabelToItsField() {
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel label = new JLabel("Name");
		EPTextField field = new EPTextField();

		EPUI.addLabeledRow(panel, 0, 0, 1, 0, label, field);

		assertSame(field, label.getLabelFor());
		assertEquals(2, panel.getComponentCount());
	}

	@Test(expected = IllegalArgumentException.class)
	public void labelledRowNeedsALabel() {
		// An EPTextField passed where the JLabel belongs is refused with IllegalArgumentException.
		EPUI.addLabeledRow(new JPanel(new GridBagLayout()), 0, 0, 1, 0, new EPTextField(), new EPTextField());
	}

	@Test
	public void buttonsAreMatchedToTheLargest() {
		JPanel bar = new JPanel();
		JButton small = new JButton("OK");
		JButton large = new JButton("A much longer caption");
		bar.add(small);
		bar.add(large);
		// The large button's preferred size is read before matching, so the expected width is that
		// caption's own width.
		Dimension largest = large.getPreferredSize();

		EPUI.matchButtonSizes(bar, EPUI.SIZE_MATCH_WIDTH);

		// With SIZE_MATCH_WIDTH only widths are checked: both the preferred width and the maximum
		// width of the small button must reach the large button's width.
		assertEquals(largest.width, small.getPreferredSize().width);
		assertEquals(largest.width, small.getMaximumSize().width);
	}

	@Test
	public void lockedFocusTabsOnlyBetweenFieldsInError() throws Exception {
		final EPTextField first = new EPTextField("1");
		final EPTextField valid = new EPTextField("2");
		final EPTextField last = new EPTextField("3");
		final JFrame frame = new JFrame();
		EventQueue.invokeAndWait(() -> {
			// First and last are marked as in error and valid is not; the frame places them North,
			// centre and South.
			first.setHighlightVisible(true);
			last.setHighlightVisible(true);
			frame.getContentPane().add(first, "North");
			frame.getContentPane().add(valid);
			frame.getContentPane().add(last, "South");
			frame.pack();
			frame.setVisible(true);
			first.requestFocus();
		});
		try {
			// requestFocus takes effect later on the event thread, so eventually polls until first
			// owns the focus before the lock is switched on.
			JobTestSupport.eventually(() -> assertSame(first, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
			// The lock is switched on inside invokeAndWait, like the other Swing calls in this
			// test.
			EventQueue.invokeAndWait(() -> EPUI.setFocusLocked(true));
			// A Tab press posted on first must skip valid, which has no highlight, and land on
			// last.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
					new KeyEvent(first, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t'));
			JobTestSupport.eventually(() -> assertSame(last, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
			// Shift+Tab from last goes back to first, again passing over valid.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(last, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_TAB, '\t'));
			JobTestSupport.eventually(() -> assertSame(first, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
		} finally {
			// Unlocking and disposing happen in finally, so a failed assertion leaves neither the
			// static lock on nor the frame open for later tests.
			EventQueue.invokeAndWait(() -> {
				EPUI.setFocusLocked(false);
				frame.dispose();
			});
		}
	}
}
