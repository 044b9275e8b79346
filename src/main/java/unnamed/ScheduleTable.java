/*
 * A JTable over a ConflictTableModel that picks each cell's renderer by the runtime class of the
 * cell's value. Scheduler events refresh the model's rows. The listeners are attached in addNotify
 * and detached in removeNotify, so they work only while the table is in a displayable hierarchy.
 * After every model change the grid turns light grey when the only row holds the empty-table
 * message.
 */
package unnamed;

import java.awt.Color;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ScheduleTable extends JTable {
	private ListenerAttachment rowListener;
	private SchedulerEventListener cellListener;

	public ScheduleTable() {
		this.rowListener = new ListenerAttachment() {
			@Override
			public void refresh() {
				// refresh rebuilds the model's rows, while reset below only repaints the existing
				// ones.
				ScheduleTable.refreshView(ScheduleTable.this);
			}

			@Override
			public void reset() {
				ScheduleTable.this.repaint();
			}
		};

		this.cellListener = new SchedulerEventListener() {
			@Override
			public void dispatch(int id, ReportSettings event) {
				ScheduleTable.refreshView(ScheduleTable.this);
			}
		};

		// The renderers are keyed by value class, and getCellRenderer looks them up by the class
		// of each cell's value.
		this.setDefaultRenderer(ColumnHeader.class, new IndentedCellRenderer());
		this.setDefaultRenderer(TaskWrapper.class, new StripCellRenderer());
		this.setDefaultRenderer(String.class, new ConflictCellRenderer());

		DefaultTableCellRenderer msgRenderer = new DefaultTableCellRenderer();
		msgRenderer.setBackground(new Color(254, 254, 254));
		msgRenderer.setHorizontalAlignment(JLabel.CENTER);
		// A disabled label draws its text in the look and feel's disabled colour, which greys out
		// the message.
		msgRenderer.setEnabled(false);
		this.setDefaultRenderer(EmptyTableMessage.class, msgRenderer);

		this.setUI(new GridTableUI());
	}

	@Override
	public void addNotify() {
		// The listeners start before super.addNotify, and removeNotify stops them only after
		// super.removeNotify, so they stay active while the peer exists.
		this.rowListener.startListening();
		this.cellListener.register();
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		this.rowListener.stopListening();
		this.cellListener.unregister();
	}

	public void setFilter(SelectionModel filter) {
		this.getModel2().setFilter(filter);
	}

	public void setDate(Date date) {
		this.getModel2().setDate(date);
	}

	@Override
	public void setModel(TableModel model) {
		// The cast makes a model other than ConflictTableModel fail here, not later in getModel2.
		super.setModel((ConflictTableModel) model);
	}

	public ConflictTableModel getModel2() {
		return (ConflictTableModel) this.getModel();
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		Object cellValue = this.getValueAt(row, column);
		if (cellValue != null) {
			// JTable's lookup walks up the superclasses. For example, a TaskWrapper gets
			// StripCellRenderer, and an unregistered class falls back to the Object renderer.
			return this.getDefaultRenderer(cellValue.getClass());
		} else {
			return this.getDefaultRenderer(Object.class);
		}
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// super runs first so the table has taken in the change before the model is checked.
		super.tableChanged(e);

		// Lighten the grid while only the empty-table message is shown
		ConflictTableModel model = this.getModel2();
		Color gridColor = Color.BLACK;
		// The first cell is read only when there is exactly one row, so it is always present.
		if (model.getRowCount() == 1 && model.getValueAt(0, 0) instanceof EmptyTableMessage) {
			gridColor = Color.LIGHT_GRAY;
		}

		this.setGridColor(gridColor);
	}

	@Override
	public TableModel createDefaultDataModel() {
		return new ConflictTableModel();
	}

	private final void refreshView() {
		this.getModel2().refreshRows();
	}

	/**
	 * A static entry point for the anonymous listeners, which call through the table they were
	 * created for.
	 */
	public static void refreshView(ScheduleTable table) {
		table.refreshView();
	}
}
