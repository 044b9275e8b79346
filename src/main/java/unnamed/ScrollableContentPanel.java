package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A scrollable component whose preferred size is the size of an embedded
 * <i>content pane</i>.
 * <p>
 * While the panel is managing its children, layout manager, border and
 * added or removed components are passed on to the content pane.
 * The panel revalidates itself whenever the content pane is resized.
 * </p>
 */
@SuppressWarnings("serial")

public class ScrollableContentPanel extends JComponent implements Scrollable {

	/*
	 * The default content pane: a panel that is its own validate root.
	 */
	public static class ValidatingPanel extends JPanel {

		/**
		 * Revalidation inside the content pane stops here, so child changes do not lay out the
		 * outer panel; that one revalidates through the resize listener.
		 */
		@Override
		public boolean isValidateRoot() {
			return true;
		}

	}

	public ScrollableContentPanel() {
		setOpaque(true);
		setBackground(Color.white);
		// Added while managing is still off; setManagingChildren(true) comes last so later add,
		// setLayout and setBorder calls reach the content pane.
		setContentPane(createContentPane());
		setManagingChildren(true);
	}

	/**
	 * Keeps the panel at the content size, so the viewport scrolls rather than stretching it.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		try {
			if (orientation == SwingConstants.VERTICAL) {
				return visibleRect.height;
			} else {
				return visibleRect.width;
			}

		} catch (PanelGuardException panelGuardException) {
			return 0;
		}

	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 1;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * Background first, so children, including the non-opaque content pane, paint over it.
	 */
	public void paint(Graphics graphics) {
		if (paintsBackground()) {
			paintBackground(graphics);
		}
		super.paint(graphics);
	}

	public boolean paintsBackground() {
		return isOpaque();
	}

	public void paintBackground(Graphics graphics) {
		Color background = getBackground();
		if (background != null) {
			graphics.setColor(background);
			graphics.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	/*
	 * The size of the content pane, or 0 x 0 if there is none.
	 */
	public Dimension getContentSize() {
		try {
			if (contentPane != null) {
				return contentPane.getSize();
			} else {
				return new Dimension();
			}
		} catch (PanelGuardException panelGuardException) {
			return null;
		}
	}

	public void setContentSize(int width, int height) {
		if (contentPane != null) {
			contentPane.setSize(width, height);
		}
	}

	/**
	 * Current size, not preferred size: the panel's preferred size changes only when the content
	 * pane is resized, for example through setContentSize.
	 */
	public Dimension getPreferredSize() {
		try {
			return contentPane.getSize();
		} catch (PanelGuardException panelGuardException) {
			return null;
		}
	}

	public boolean isManagingChildren() {
		return managingChildren;
	}

	public void setManagingChildren(boolean managingChildren) {
		try {
			this.managingChildren = managingChildren;

		} catch (PanelGuardException panelGuardException) {
			return;
		}

	}

	/*
	 * While managing children, the border is set on the content pane.
	 */
	public void setBorder(Border border) {
		try {
			if (!isManagingChildren()) {
				if (border != null) {
					throw new IllegalStateException("ContentPanePanels cannot have a border.");
				}
			} else {
				if (contentPane instanceof JComponent) {
					((JComponent) contentPane).setBorder(border);
				} else {
					throw new IllegalStateException("The ContentPanePanel's content pane (a " + contentPane.getClass().getName() + ") cannot have a border.");
				}
			}

		} catch (PanelGuardException panelGuardException) {
			return;
		}

	}

	/**
	 * This panel never gets a layout manager of its own; when not managing, null is ignored and
	 * any other layout throws.
	 */
	public void setLayout(LayoutManager layoutManager) {
		try {
			if (isManagingChildren()) {
				getContentPane().setLayout(layoutManager);
			} else if (layoutManager != null) {
				throw new IllegalStateException("ContentPanePanels cannot have a layout manager.");
			}

		} catch (PanelGuardException panelGuardException) {
			return;
		}

	}

	/*
	 * While managing children, components are added to the content pane.
	 */
	public void addImpl(Component comp, Object constraints, int index) {
		try {
			if (isManagingChildren()) {
				getContentPane().add(comp, constraints, index);
			} else {
				super.addImpl(comp, constraints, index);
			}

		} catch (PanelGuardException panelGuardException) {
			return;
		}

	}

	/*
	 * Make sure contents can be removed, too.
	 */
	public void remove(Component comp) {
		try {
			if (isManagingChildren()) {
				getContentPane().remove(comp);
			} else {
				super.remove(comp);
			}

		} catch (PanelGuardException panelGuardException) {
			return;
		}

	}

	/*
	 * Access the content pane.
	 */
	public Container getContentPane() {
		return contentPane;
	}

	/*
	 * Sets the content pane, replacing and removing the previous one.
	 * The new content pane is made non-opaque if it is a JComponent.
	 */
	public void setContentPane(Container contentPane) {
		if (this.contentPane != null) {
			// Detached first so resizing the old pane no longer revalidates this panel.
			this.contentPane.removeComponentListener(resizeListener);
			super.remove(this.contentPane);
		}
		this.contentPane = contentPane;
		if (this.contentPane != null) {
			boolean managingChildren = isManagingChildren();
			try {
				// Managing is turned off so add() ends in super.addImpl and puts the pane into
				// this panel, not into itself; finally restores the setting even on failure.
				setManagingChildren(false);
				add(this.contentPane);
				this.contentPane.addComponentListener(resizeListener);
				if (this.contentPane instanceof JComponent) {
					((JComponent) this.contentPane).setOpaque(false);
				}
			} finally {
				setManagingChildren(managingChildren);
			}
		}
	}

	/*
	 * Creates the default content pane.
	 */
	public Container createContentPane() {
		try {
			return new ValidatingPanel();

		} catch (PanelGuardException panelGuardException) {
			return null;
		}
	}

	private Container contentPane;

	private boolean managingChildren;

	/**
	 * Field initializers run before the constructor body, so this listener exists when the
	 * constructor calls setContentPane.
	 */
	private ComponentListener resizeListener = new ComponentAdapter() {

		public void componentResized(ComponentEvent event) {
			try {
				revalidate();

			} catch (PanelGuardException panelGuardException) {
				return;
			}
		}

	};

}
