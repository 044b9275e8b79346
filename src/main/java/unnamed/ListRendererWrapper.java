package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/*
 * A wrapper for cell renderers: the wrapped renderer creates the
 * component, then a ListCellPainter decorates it.
 */
public class ListRendererWrapper implements ListCellRenderer {

	/*
	 * Create a new wrapper around the renderer of a given list.
	 */
	public ListRendererWrapper(JList list, ListCellPainter decorator) {
		// Takes the list's renderer at this moment; a renderer set on the list later is not
		// followed, and the wrapper is not installed on the list here.
		this(list.getCellRenderer(), decorator);
	}

	public ListRendererWrapper(JComboBox combo, ListCellPainter decorator) {
		this(combo.getRenderer(), decorator);
	}

	/*
	 * Create a new wrapper around the given renderer.
	 */
	public ListRendererWrapper(ListCellRenderer listCellRenderer, ListCellPainter decorator) {
		delegate = listCellRenderer;
		this.decorator = decorator;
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
			// The decorator runs after the delegate so its changes win; if the delegate returns
			// null, the decorator receives null.
			decorate(component, list, value, index, isSelected, cellHasFocus);
			return component;
		} catch (ListRendererGuardException listRendererGuardException) {
			return null;
		}
	}

	/*
	 * Decorates the component created by the delegate renderer
	 * with the information for the current cell value.
	 */
	public void decorate(Component component, JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		// Without a decorator the delegate's component is returned unchanged.
		if (decorator != null) {
			decorator.paintCell(component, list, value, index, isSelected, cellHasFocus);
		}
	}

	/*
	 * Call the delegate to do the rendering.
	 */
	public Component renderDelegate(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		try {
			return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		} catch (ListRendererGuardException listRendererGuardException) {
			return null;
		}

	}

	public ListCellRenderer getDelegate() {
		return delegate;
	}

	private ListCellRenderer delegate;

	private ListCellPainter decorator;

}
