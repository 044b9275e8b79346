/*
 * A table model that lays a flat list of items out in a grid, filling it column by column. The row
 * count is set from outside, and the column count is derived from it and the item count, plus one
 * reserved trailing column that always reads empty. Both counts stay at -1 until setRowCount is
 * first called, and until then every cell reads as an empty string. setValueAt discards any value
 * it is given.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ItemTableModel extends AbstractTableModel
{
  private ArrayList items = null;

  private int rowCount = 0;

  private int columnCount = 0;

  /**
   * Number of empty trailing columns added to the computed column count.
   */
  private int reservedColumns = 1;

  private boolean editable = false;

  public ItemTableModel()
  {
    initState();
  }

  private final void initState()
  {
    try
    {
      this.items = new ArrayList();
      // -1 marks the model as not yet sized. getValueAt returns "" while either count is -1, and
      // setItems skips recomputing columns.
      this.rowCount = -1;
      this.columnCount = -1;
    } catch (ModelSkipSignal e) {
    }
  }

  @SuppressWarnings("rawtypes")
  public void setItems(ArrayList list)
  {
    try
    {
      // The list is kept by reference, not copied.
      this.items = list;
      if (this.rowCount != -1)
      {
        setColumnCount(computeColumnCount());
      }

      fireTableChanged(new TableModelEvent(this));
    } catch (ModelSkipSignal e) {
    }
  }

  @SuppressWarnings("rawtypes")
  public void removeItems(ArrayList items)
  {
    boolean found = false;

    // Uses contains and remove, so matching is by equals and the first equal occurrence goes for
    // each entry. Entries that aren't Selectable are skipped, and a single event fires only when
    // something was removed.
    for (int c = 0; c < items.size(); c++)
    {
      Object o = items.get(c);
      if (!(o instanceof Selectable))
      {
        continue;
      }
      Selectable item = (Selectable)o;

      if (this.items.contains(item))
      {
        this.items.remove(item);
        item = null;

        found = true;
      }
    }

    if (found)
      fireTableChanged(new TableModelEvent(this));
  }

  public boolean isEmpty()
  {
    try
    {
      boolean empty = true;
      if (this.items == null)
      {
        return empty;
      }
      return this.items.isEmpty();
    }
    catch (ModelSkipSignal e) {
    }
    return false;
  }

  public void clearItems() {
    try {
      if (isEmpty())
      {
        return;
      }
      this.items.clear();

      fireTableChanged(new TableModelEvent(this));
    } catch (ModelSkipSignal e) {
    }
  }

  @SuppressWarnings("rawtypes")
public ArrayList getItems() {
    return this.items;
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    try
    {
      Object val = "";
      if (this.items == null)
      {
        return val;
      }
      if ((row < 0) || (column < 0))
      {
        return val;
      }
      if ((this.rowCount == -1) || (this.columnCount == -1))
      {
        return val;
      }

      // the trailing reserved column stays empty
      if (column == this.columnCount - this.reservedColumns)
      {
        return val;
      }
      // items fill the table column by column
      int index = column * this.rowCount + row;
      // Example: with rowCount 5, row 2 of column 1 maps to index 7. Indexes past the end of the
      // list show an empty string.
      if (index < this.items.size())
      {
        return this.items.get(index);
      }
      return val;
    }
    catch (ModelSkipSignal e) {
    }
    // Reached only when a ModelSkipSignal is thrown.
    return null;
  }

  @Override
  public void setValueAt(Object object, int row, int column)
  {
  }

  public void setRowCount(int count)
  {
    try
    {
      this.rowCount = count;

      // No event is fired here; CustomTable removes and rebuilds its columns itself right after
      // calling this.
      setColumnCount(computeColumnCount());
    } catch (ModelSkipSignal e) {
    }
  }

  private final void setColumnCount(int count) {
    try {
      this.columnCount = count;
    } catch (ModelSkipSignal e) {
    }
  }

  /**
   * Computes items divided by rows, rounded up, plus the reserved columns. For example, 11 items
   * in 5 rows gives 2 full columns, 1 partial column and 1 reserved column, so 4 in total. The
   * result is 0 with no items or a row count of zero or less.
   */
  private final int computeColumnCount() {
    int cols = 0;
    try {
      if (this.items == null)
      {
        return cols;
      }
      if (this.items.isEmpty())
      {
        return cols;
      }
      if (this.rowCount <= 0)
      {
        return cols;
      }
      int itemCount = this.items.size();
      if (itemCount <= 0)
      {
        return cols;
      }

      cols = itemCount / this.rowCount;
      if (itemCount % this.rowCount > 0) {
        cols++;
      }

      cols += this.reservedColumns;
    }
    catch (Exception e)
    {
      Tracer.trace("Error in computing columns in data model!");
    }

    return cols;
  }

  @Override
  public int getColumnCount() {
    return this.columnCount;
  }

  /**
   * Returns -1 until setRowCount has been called.
   */
  @Override
  public int getRowCount() {
    return this.rowCount;
  }

  public int countItems() {
    int count = 0;
    if (this.items != null)
    {
      count = this.items.size();
    }
    return count;
  }

  /**
   * One flag covers every cell, and setValueAt discards values anyway.
   */
  @Override
  public boolean isCellEditable(int row, int column)
  {
    return this.editable;
  }

  public boolean isEditable()
  {
    return this.editable;
  }

  public void setEditable(boolean flag)
  {
    try
    {
      this.editable = flag;
    } catch (ModelSkipSignal e) {
    }
  }
}
