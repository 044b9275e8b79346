package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.UIResource;

/*
 * A combo box whose renderer is wrapped so that the rendered
 * components, JLabels in particular, can be decorated.
 */
@SuppressWarnings("serial")
public class LabelDecoratingComboBox extends PopupComboBox {

	public LabelDecoratingComboBox(Object[] items) {
		super(items);
	}

	/**
	 * Implicitly calls the no-argument PopupComboBox constructor, which installs the focus
	 * handling.
	 */
	public LabelDecoratingComboBox() {
	}

	/*
	 * Decorate the cell area with the information for the
	 * current combo box value.
	 */
	public void decorate(Component component, JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		try {
			decorateComponent(component, value, isSelected);

		} catch (RendererGuardException rendererGuardException) {
			return;
		}

	}

	/*
	 * Decorates the component created by the delegate renderer
	 * with the information for the current cell value.
	 * The included implementation handles JLabel components;
	 * others are ignored.
	 */
	public void decorateComponent(Component component, Object value, boolean isSelected) {

		// Also skips null, which a delegate renderer may return.
		if (component instanceof JLabel) {
			decorateLabel((JLabel) component, value, isSelected);
		}
	}

	/*
	 * Decorate the JLabel as appropriate to the value and
	 * selection state.
	 */
	public void decorateLabel(JLabel component, Object value, boolean isSelected) {
	}

	/*
	 * Wraps the given renderer in a new decorating renderer.
	 */
	public ListCellRenderer wrapRenderer(ListCellRenderer renderer) {
		try {
			return new DecoratingRenderer(renderer);

		} catch (RendererGuardException rendererGuardException) {
			return null;
		}

	}

	/*
	 * Unwrap the given renderer, then wrap it for decoration.
	 */
	public void setRenderer(ListCellRenderer renderer) {
		if (renderer != null) {
			// Unwrapping first keeps repeated calls from nesting wrappers, so each install holds
			// exactly one DecoratingRenderer around the original. Null is passed on unwrapped.
			renderer = wrapRenderer(unwrap(renderer));
		}
		super.setRenderer(renderer);
	}

	/*
	 * Return the original renderer which is being wrapped by
	 * this object.
	 */
	public ListCellRenderer getUnwrappedRenderer() {
		try {
			return unwrap(getRenderer());

		} catch (RendererGuardException rendererGuardException) {
			return null;
		}

	}

	/*
	 * The preferred size doubles as the minimum size.
	 */
	public Dimension getMinimumSize() {
		// Layouts therefore never shrink the box below its preferred size.
		return getPreferredSize();
	}

	static public ListCellRenderer unwrap(ListCellRenderer listCellRenderer) {

		try {
			// Peels any number of nested wrappers; returns the first non-wrapper, or null if the
			// chain ends in null.
			while (listCellRenderer instanceof DecoratingRenderer) {
				listCellRenderer = ((DecoratingRenderer) listCellRenderer).getDelegate();
			}

			return listCellRenderer;
		} catch (RendererGuardException rendererGuardException) {
			return null;
		}

	}

	/**
	 * An inner class, so each wrapper calls decorate on the combo box that created it. Marked
	 * UIResource, so a look-and-feel change may replace it; any replacement set through
	 * setRenderer is wrapped again.
	 */
	protected class DecoratingRenderer implements ListCellRenderer, UIResource {

		public DecoratingRenderer(ListCellRenderer delegate) {
			this.delegate = delegate;
		}

		//implements ListCellRenderer

		/*
		 * Return a component that has been configured to
		 * paint the given value. Delegate first, decorate
		 * second.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			try {
				Component component = renderDelegate(list, value, index, isSelected, cellHasFocus);
				decorate(component, list, value, index, isSelected, cellHasFocus);
				return component;
			} catch (RendererGuardException rendererGuardException) {
				return null;
			}
		}

		/*
		 * Call the delegate to do the rendering.
		 */
		public Component renderDelegate(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			try {
				return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			} catch (RendererGuardException rendererGuardException) {
				return null;
			}

		}

		public ListCellRenderer getDelegate() {
			return delegate;
		}

		private ListCellRenderer delegate;

	}

}
