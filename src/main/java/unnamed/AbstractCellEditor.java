/*
 * Base Swing table cell editor that holds one editor value and decides from a mouse event's click
 * count whether editing may start. It notifies registered CellEditorListeners when editing stops
 * or is canceled. The listeners live in one EventListenerList, and a single ChangeEvent is created
 * on the first notification and reused afterwards.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public abstract class AbstractCellEditor implements TableCellEditor {

	public EventListenerList listeners;
	public Object editorValue;
	public ChangeEvent changeEvent;

	/**
	 * Minimum click count a mouse event needs before isCellEditable allows editing. The
	 * constructor sets 0, so any click qualifies; a value of 2 would require a double-click.
	 */
	public int clickThreshold;

	public AbstractCellEditor() {
		super();

		listeners = new EventListenerList();
		changeEvent = null;
		clickThreshold = 0;
	}

	// ==== Cell Editor Implementation ===================

	public Object getCellEditorValue() {
		return editorValue;
	}

	public void setEditorValue(Object value) {
		try {
			editorValue = value;
		} catch (CellEditException ex) {}
	}

	/**
	 * Non-mouse events are accepted; only a MouseEvent with fewer clicks than clickThreshold is
	 * refused.
	 */
	public boolean isCellEditable(EventObject event) {
		boolean ok = true;

		try {
			if (event instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) event;

				if (me.getClickCount() < clickThreshold) {
					ok = false;
				}
			}
		} catch (CellEditException ex) {
			ok = false;
		}

		return ok;
	}

	public boolean shouldSelectCell(EventObject event) {
		return true;
	}

	/**
	 * Returns false only when a CellEditException escapes while listeners are being notified.
	 */
	public boolean stopCellEditing() {
		boolean stopped = true;

		try {
			fireEditingStopped();
		} catch (CellEditException ex) {
			stopped = false;
		}

		return stopped;
	}

	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	public void addCellEditorListener(CellEditorListener listener) {
		try {
			listeners.add(CellEditorListener.class, listener);
		} catch (CellEditException ex) {}
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		try {
			listeners.remove(CellEditorListener.class, listener);
		} catch (CellEditException ex) {}
	}

	// ==== Event Methods ================================

	public void fireEditingStopped() {
		Object[] list = listeners.getListenerList();

		// EventListenerList stores [class, listener] pairs, so stepping back by two from the end
		// visits listeners in reverse order of registration.
		for (int i = list.length - 2; i >= 0; i-=2) {
			if (list[i] == CellEditorListener.class) {
				// Created only once a listener is found, then kept, so every listener and every
				// later firing receive the same event object.
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}

				((CellEditorListener) list[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	public void fireEditingCanceled() {
		Object[] list = listeners.getListenerList();

		for (int i = list.length - 2; i >= 0; i-=2) {
			if (list[i] == CellEditorListener.class) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}

				((CellEditorListener) list[i + 1]).editingCanceled(changeEvent);
			}
		}
	}
}
