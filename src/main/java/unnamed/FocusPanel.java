/*
 * Paints the panel's whole visible area in a selection color while keyboard focus is inside it,
 * and paints normally otherwise. A FocusTracker is registered as the panel's container listener in
 * init. It listens to components as they are added and removed, and reports focus gains and losses
 * through applyFocus to setFocused. setFocused flips the focused flag and queues at most one
 * RepaintTask on the event thread. That task clears the pending slot and repaints only if the flag
 * now differs from its value when the task was queued.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel that fills itself with a selection background while this panel or any component inside it
 * holds keyboard focus. It implements StyledComponent so a ComponentStyle can set the selection
 * colors.
 */
public class FocusPanel extends JPanel implements StyledComponent {

	/**
	 * Shared by all panels and raised once per init, so panels are named EPPanel1, EPPanel2 and so
	 * on in creation order.
	 */
	private static int instanceCount = 0;

	private FocusTracker focusTracker = new FocusTracker(this);
	private boolean focused = false;
	/**
	 * Non-null while a repaint is queued but has not yet run. setFocused queues a new task only
	 * when this is null, which folds quick focus changes into one repaint.
	 */
	private RepaintTask repaintTask = null;
	/**
	 * Null means getBackgroundColor falls back to the EPUI secondary label color; a null
	 * selectedForeground likewise falls back to the secondary text color.
	 */
	private Color selectedBackground = null;
	private Color selectedForeground = null;
	/**
	 * Null means getInsets defers to the superclass, so setInsets(null) restores the normal
	 * insets.
	 */
	private Insets insets = null;

	// constructors -----------------------------------------------------------

	public FocusPanel() {
		super();

		init();
	}

	public FocusPanel(String title) {
		super();

		init();

		setBorder(EPUI.createTitledBorder(title));
	}

	public FocusPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);

		init();
	}

	public FocusPanel(LayoutManager layout) {
		super(layout);

		init();
	}

	public FocusPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);

		init();
	}

	private final void init() {

		try {
			instanceCount++;

			setName("EPPanel" + instanceCount);

			// Only the panel's own container events reach the tracker here; it starts listening to
			// children from componentAdded.
			addContainerListener(focusTracker);
		}
		catch (FocusPanelException e) {
		}
	}

	// StyledComponent -------------------------------------------------------

	public void setForeground(Color foreground) {

		Border border = getBorder();

		// A titled border draws its own title, so the title color is kept in step with the panel
		// foreground; other borders are left as they are.
		if (border instanceof TitledBorder) {
			TitledBorder titledBorder = (TitledBorder) border;

			titledBorder.setTitleColor(foreground);
		}

		super.setForeground(foreground);
	}

	public void setBackgroundColor(Color background) {

		try {
			selectedBackground = background;
		}
		catch (FocusPanelException e) {
		}
	}

	public void setForegroundColor(Color foreground) {

		try {
			selectedForeground = foreground;
		}
		catch (FocusPanelException e) {
		}
	}

	public Color getBackgroundColor() {

		try {
			return (selectedBackground != null) ? selectedBackground : EPUI.getSecondaryLabelColor();
		}
		catch (FocusPanelException e) {
		}

		return null;
	}

	public Color getForegroundColor() {

		return (selectedForeground != null) ? selectedForeground : EPUI.getSecondaryTextColor();
	}

	public void setFont(Font font) {

		Border border = getBorder();

		if (border instanceof TitledBorder) {
			TitledBorder titledBorder = (TitledBorder) border;

			titledBorder.setTitleFont(font);
		}

		super.setFont(font);
	}

	// focus ------------------------------------------------------------------

	private synchronized void setFocused(boolean isFocused) {

		try {
			if (focused != isFocused) {
				// A task already queued keeps its older wasFocused value. For example, false to
				// true to false before it runs leaves wasFocused false and focused false, so no
				// repaint is made.
				if (repaintTask == null) {
					// Passes the value before the change, because focused is only updated below.
					repaintTask = new RepaintTask(focused);

					SwingUtilities.invokeLater(repaintTask);
				}

				focused = isFocused;
			}
		}
		catch (FocusPanelException e) {
		}
	}

	/**
	 *  Checks whether this panel contains the keyboard focus.
	 *
	 * @return true if this panel contains the keyboard focus, or false otherwise.
	 */
	public boolean containsFocus() {

		return focused;
	}

	public void paintComponent(Graphics g) {

		if (!containsFocus()) {
			super.paintComponent(g);
		}
		else {
			// Fill the visible area of this panel with the focus background color if the panel has the keyboard focus.

			Color color = getBackgroundColor();

			g.setColor(color);

			Rectangle bounds = g.getClipBounds();

			// Only the clip area is filled and super.paintComponent is skipped, so the normal
			// background is not painted under the selection color.
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}

	// background color handling ----------------------------------------------

	public Color currentBackground() {

		try {
			// Gives the color the panel shows now: the selection color while focused, else the
			// component background.
			return containsFocus() ? getBackgroundColor() : getBackground();
		}
		catch (FocusPanelException e) {
		}

		return null;
	}

	public Insets getInsets() {

		try {
			return (insets == null) ? super.getInsets() : insets;
		}
		catch (FocusPanelException e) {
		}

		return null;
	}

	public void setInsets(Insets insets) {

		try {
			this.insets = insets;
		}
		catch (FocusPanelException e) {
		}
	}

	// static helpers ---------------------------------------------------------

	public static RepaintTask setRepaintTask(FocusPanel panel, RepaintTask task) {

		try {
			panel.repaintTask = task;

			return task;
		}
		catch (FocusPanelException e) {
		}

		return null;
	}

	public static void applyFocus(FocusPanel panel, boolean isFocused) {

		try {
			panel.setFocused(isFocused);
		}
		catch (FocusPanelException e) {
		}
	}

	// inner classes ----------------------------------------------------------

	private static class FocusTracker implements ContainerListener, FocusListener, ComponentAction {

		private FocusPanel panel;
		private boolean listening = false;

		public FocusTracker(FocusPanel panel) {

			this.panel = panel;
		}

		public void track(Component component) {

			// The listening flag is set by componentAdded or componentRemoved just before each
			// tree walk. This lets one method add listeners for added components and remove them
			// for removed ones. Containers also get the container listener, so their later
			// additions are followed too.
			if (listening) {
				component.addFocusListener(this);

				if (component instanceof Container) {
					Container container = (Container) component;

					container.addContainerListener(this);
				}
			}
			else {
				component.removeFocusListener(this);

				if (component instanceof Container) {
					Container container = (Container) component;

					container.removeContainerListener(this);
				}
			}
		}

		// ContainerListener methods ------------------------------------------

		public void componentAdded(ContainerEvent event) {

			try {
				listening = true;

				Component added = event.getChild();

				EPUI.applyToTree(added, null, this);
			}
			catch (FocusPanelException e) {
			}
		}

		public void componentRemoved(ContainerEvent event) {

			try {
				listening = false;

				Component removed = event.getChild();

				EPUI.applyToTree(removed, null, this);
			}
			catch (FocusPanelException e) {
			}
		}

		// FocusListener methods ----------------------------------------------

		public void focusLost(FocusEvent focusEvent) {

			try {
				handleFocus(focusEvent);
			}
			catch (FocusPanelException e) {
			}
		}

		public void focusGained(FocusEvent focusEvent) {

			try {
				handleFocus(focusEvent);
			}
			catch (FocusPanelException e) {
			}
		}

		private final void handleFocus(FocusEvent focusEvent) {

			// Any event id other than FOCUS_GAINED, such as FOCUS_LOST, counts as losing focus.
			FocusPanel.applyFocus(panel, (focusEvent.getID() == FocusEvent.FOCUS_GAINED));
		}
	}

	private class RepaintTask implements Runnable {

		private boolean wasFocused;

		private RepaintTask(boolean wasFocused) {

			this.wasFocused = wasFocused;
		}

		public void run() {

			// Clears the pending slot first, so a focus change that arrives during or after this
			// run queues a fresh task.
			FocusPanel.setRepaintTask(FocusPanel.this, null);

			if (containsFocus() != wasFocused) {
				repaint();
			}
		}
	}
}
