/*
 * A JTable that shows an ItemTableModel's flat item list as a grid filled column by column and
 * sized to fit its viewport. Cell picking and checked-item tracking are handed to a
 * CheckSelectionModel. Construction creates that handler, turns off Swing's own selection,
 * auto-resize and automatic columns, registers the table as model and selection listener, and then
 * loads an empty list. Each model event rebuilds the layout: the viewport height sets the model's
 * row count, the columns are recreated from scratch with fixed widths, and the handler is reset.
 * Many methods catch exceptions and report them through Tracer instead of throwing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CustomTable extends JTable
  implements TableModelListener, ListSelectionListener
{
  /**
   * Width of the placeholder column shown when the model has no columns; setDefaultColumnWidth
   * ignores values of zero or less.
   */
  public int defaultColumnWidth = 200;

  /**
   * Preferred widths by column index; data columns past the tenth fall back to 50.
   */
  private int columnWidths[] = { 200, 
    200, 
    200, 
    100, 
    100, 
    50, 
    50, 
    50, 
    50, 
    50 };

  /**
   * Methods below check this for null and return a default instead of using it.
   */
  public CheckSelectionModel selectionHandler = null;

  public CustomTable(ItemTableModel itemModel)
  {
    super(itemModel);
    init();
  }

  /**
   * Order matters: the handler must exist before installSelectionPolicy adds a listener to it, and
   * the listeners must be registered before loadEmptyData so its model event reaches tableChanged
   * and builds the first layout. An exception stops the remaining steps and is only traced.
   */
  private void init()
  {
    try
    {
      createSelectionHandler();
      configureTable();
      addListeners();
      installSelectionPolicy();
      loadEmptyData();
    }
    catch (Exception e)
    {
      Tracer
        .trace("Error in initializing Custom Table!");
    }
  }

  private final void loadEmptyData()
  {
    try
    {
      @SuppressWarnings("rawtypes")
	  ArrayList items = null;
      items = new ArrayList();
      setData(items);
    }
    catch (TableSkipSignal e)
    {
    }
  }

  private final CheckSelectionModel getSelectionHandler()
  {
    return this.selectionHandler;
  }

  private final void createSelectionHandler()
  {
    if (this.selectionHandler != null)
    {
      this.selectionHandler = null;
    }

    this.selectionHandler = new CheckSelectionModel(this);
  }

  private final void installSelectionPolicy()
  {
    try
    {
      SelectionHandler2 policy = new SelectionHandler2();

      this.selectionHandler.addSelectionListener(policy);
    }
    catch (TableSkipSignal e)
    {
    }
  }

  private final void addListeners()
  {
    try
    {
      TableModel m = getModel();

      m.addTableModelListener(this);

      ListSelectionModel selmodel = getSelectionModel();
      selmodel.addListSelectionListener(this);
    }
    catch (Exception e)
    {
      Tracer.trace("Error in initializing listeners!");
    }
  }

  private void configureTable()
  {
    try
    {
      setShowHorizontalLines(false);
      // Swing's row, column and cell selection flags are turned off, while changeSelection still
      // reports clicks to the handler.
      setRowSelectionAllowed(false);
      setColumnSelectionAllowed(false);
      setCellSelectionEnabled(false);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Auto-resize is off, so preferred widths are kept.
      setAutoResizeMode(AUTO_RESIZE_OFF);

      this.tableHeader.setReorderingAllowed(false);

      // Columns are built by hand in refreshStructure, so Swing must not recreate default columns
      // on structure changes.
      setAutoCreateColumnsFromModel(false);
    }
    catch (Exception e)
    {
      Tracer.trace("Error in initializing Custom table properties!");
    }
  }

  /**
   * A model that isn't an ItemTableModel causes a ClassCastException here, which is only traced.
   */
  public void setData(ArrayList list)
  {
    try
    {
      ItemTableModel model = (ItemTableModel)getModel();
      model.setItems(list);
    }
    catch (Exception e)
    {
      Tracer
        .trace("Error in setting data list");
    }
  }

  private final void removeColumns()
  {
    try
    {
      TableColumnModel tcm = getColumnModel();
      if (tcm == null)
      {
        return;
      }

      int colCount = tcm.getColumnCount();

      // Removes column 0 repeatedly and rereads the count each pass until the column model is
      // empty.
      while (colCount > 0)
      {
        TableColumn tc = tcm.getColumn(0);
        tcm.removeColumn(tc);
        colCount = tcm.getColumnCount();
      }
    }
    catch (Exception e)
    {
      Tracer.trace("Error in removing columns!");
    }
  }

  /**
   * A single column bound to model column 0 with a blank header, using defaultColumnWidth.
   */
  private final void addPlaceholderColumn()
  {
    try
    {
      CheckCellRenderer renderer = new CheckCellRenderer();

      TableColumn column = new TableColumn(0);

      column.setHeaderValue("   ");
      column.setCellRenderer(renderer);

      column.setPreferredWidth(this.defaultColumnWidth);

      addColumn(column);
    }
    catch (TableSkipSignal e)
    {
    }
  }

  private final void addDataColumns()
  {
    try
    {
      CheckCellRenderer renderer = new CheckCellRenderer();

      int colCount = getModel().getColumnCount();

      int w = 50;

      for (int c = 0; c < colCount; c++)
      {
        TableColumn column = new TableColumn(c);

        column.setHeaderValue("   ");
        column.setCellRenderer(renderer);

        // The width comes from columnWidths when the index is in range, otherwise 50. For example,
        // with 12 columns, columns 10 and 11 get 50.
        w = 50;
        if (c < this.columnWidths.length)
        {
          w = this.columnWidths[c];
        }

        column.setPreferredWidth(w);

        addColumn(column);
      }
    }
    catch (Exception e)
    {
      Tracer.trace("Error in creating columns!");
    }
  }

  public void setDefaultColumnWidth(int w)
  {
    if (w <= 0)
    {
      return;
    }

    this.defaultColumnWidth = w;
  }

  /**
   * Copies only the overlapping prefix, so extra entries are ignored and at most ten widths are
   * kept. The new widths apply at the next refresh.
   */
  public void setColumnWidths(int[] widths)
  {
    for (int i = 0; (i < widths.length) && (i < this.columnWidths.length); i++)
    {
      this.columnWidths[i] = widths[i];
    }
  }

  public int getDefaultColumnWidth()
  {
    return this.defaultColumnWidth;
  }

  /**
   * Returns null when the table's parent isn't a JViewport, for example when it isn't inside a
   * scroll pane.
   */
  private final Dimension getViewportSize()
  {
    Dimension sz = null;
    try
    {
      Component p = getParent();
      if ((p instanceof JViewport))
      {
        sz = ((JViewport)p).getSize();
      }
    }
    catch (Exception e) {
      Tracer.trace(
        "Error in getting table size!");
    }

    return sz;
  }

  /**
   * Rows are the viewport height divided by the row height, rounded down. For example, 95 pixels
   * with 16-pixel rows gives 5, and the partly visible sixth row isn't counted. The result is 0
   * without a viewport or height, and also when the row height is 0, because the resulting
   * ArithmeticException is caught.
   */
  private final int computeVisibleRows()
  {
    int rows = 0;
    try
    {
      Dimension sz = getViewportSize();

      if (sz == null)
      {
        return rows;
      }
      if (sz.height <= 0)
      {
        return rows;
      }
      int vpHeight = sz.height;

      int rowh = getRowHeight();

      rows = vpHeight / rowh;
      if (vpHeight % rowh > 0) {
      }
    }
    catch (Exception e) {
      Tracer.trace(
        "Error in computing displayable table rows!");
    }

    return rows;
  }

  public void repaintTable()
  {
    resizeAndRepaint();
  }

  /**
   * The row count is set first because the model derives its column count from it; then all
   * columns are removed and rebuilt. With no handler, the table is left with no columns.
   */
  private final void refreshStructure()
  {
    try
    {
      ItemTableModel model = (ItemTableModel)getModel();
      int rows = computeVisibleRows();

      model.setRowCount(rows);

      removeColumns();

      if (this.selectionHandler == null)
      {
        return;
      }
      this.selectionHandler.reset();

      int colCount = model.getColumnCount();

      // With 0 rows or no items the model reports 0 columns, so a single placeholder column is
      // shown instead of data columns.
      if (colCount > 0)
      {
        if (rows == 0)
        {
          return;
        }
        addDataColumns();

        repaintTable();
      }
      else
      {
        addPlaceholderColumn();
        repaintTable();
      }
    }
    catch (Exception e) {
      Tracer.trace(
        "Error in updating table Structure!");
    }
  }

  public CheckSelectionModel getHandler()
  {
    return this.selectionHandler;
  }

  public void refresh()
  {
    refreshStructure();
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    // Any model event, whatever its kind, triggers a full structure rebuild.
    refresh();
  }

  public void selectCell(TableCell cell)
  {
    try
    {
      changeSelection(cell.getRow(), cell
        .getColumn(), false, false);
    }
    catch (TableSkipSignal e)
    {
    }
  }

  /**
   * Falls back to cell (0, 0) when the handler's anchor is unset, then repaints.
   */
  public void selectFirstCell()
  {
    TableCell cell = getCurrentCell();

    if (!cell.isSet())
    {
      cell.set(0, 0);
    }

    selectCell(cell);
    repaintTable();
  }

  /**
   * Unlike selectFirstCell, this resets the handler before selecting and doesn't repaint.
   */
  public void ensureCellSelected()
  {
    TableCell cell = getCurrentCell();

    if (!cell.isSet())
    {
      cell.set(0, 0);
    }

    if (this.selectionHandler == null)
    {
      return;
    }

    this.selectionHandler.reset();
    selectCell(cell);
  }

  public boolean isCellSelected(TableCell cell)
  {
    try
    {
      boolean validCell = false;

      if (this.selectionHandler == null)
      {
        return validCell;
      }

      return this.selectionHandler.isValidCell(cell);
    }
    catch (TableSkipSignal e) {
    }
    return false;
  }

  /**
   * Treats an item whose toString is empty as absent.
   */
  public boolean hasItem(Selectable item)
  {
    if ((item == null) || (item.toString().length() == 0))
    {
      return false;
    }
    return true;
  }

  public Selectable getItemAt(TableCell cell)
  {
    try
    {
      Selectable ci = null;
      if (!isCellSelected(cell))
      {
        return ci;
      }

      ci = this.selectionHandler.getCellItem(cell);

      return ci;
    }
    catch (TableSkipSignal e)
    {
    }
    return null;
  }

  /**
   * Swing's own handling runs first. Negative indices stop after it, without notifying the
   * selection handler.
   */
  @Override
  public void changeSelection(int row, int column, boolean toggle, boolean extend)
  {
    try
    {
      super.changeSelection(row, column, toggle, extend);

      if ((row < 0) || (column < 0))
      {
        return;
      }
      Object o = getValueAt(row, column);
      Object val = null;
      if (o != null)
      {
        val = o.toString();
        if (val.toString().length() == 0)
          val = null;
      }

      TableSelection cs = new TableSelection(row, column, toggle, extend);

      if (this.selectionHandler == null)
      {
        return;
      }

      this.selectionHandler.fireSelectionChanged(cs);
    }
    catch (Exception e)
    {
      Tracer.trace(
        "Error in handling selection change event!");
    }
  }

  /**
   * Checks every item through the handler, then repaints so the marks appear.
   */
  public void selectAll2()
  {
    try
    {
      if (this.selectionHandler == null)
      {
        return;
      }
      this.selectionHandler.checkAll();

      repaintTable();
    }
    catch (Exception e)
    {
      Tracer.trace(
        "Error in handling select All event!");
    }
  }

  /**
   * Sets the selected flag on each non-empty item directly; it neither consults the model nor
   * repaints. An element that isn't a Selectable throws ClassCastException, which isn't caught
   * here.
   */
  public void selectItems(@SuppressWarnings("rawtypes") ArrayList searchList)
  {
    try
    {
      for (Selectable item : (ArrayList<Selectable>)searchList)
      {
        if (item == null)
          continue;
        if (!hasItem(item))
          continue;
        item.setSelected(true);
      }
    }
    catch (TableSkipSignal e)
    {
    }
  }

  /**
   * Returns the model's own list object, so changes to it bypass the model's events.
   */
  @SuppressWarnings("rawtypes")
public ArrayList getAllItems()
  {
    ArrayList items = new ArrayList();
    try
    {
      ItemTableModel model = (ItemTableModel)getModel();

      if (model == null)
      {
        return items;
      }
      items = model.getItems();
    }
    catch (Exception e)
    {
      Tracer.trace(
        "Error in getting all items!");
    }
    return items;
  }

  public boolean isDataEmpty()
  {
    try
    {
      ItemTableModel model = (ItemTableModel)getModel();
      if (model == null)
      {
        return true;
      }
      return model.isEmpty();
    }
    catch (TableSkipSignal e)
    {
    }
    // Reached only when a TableSkipSignal is thrown.
    return false;
  }

  /**
   * Returns a fresh TableCell filled from the handler's anchor. The cell is unset when there is no
   * handler, and null only after a TableSkipSignal.
   */
  public TableCell getCurrentCell()
  {
    try
    {
      TableCell tc = new TableCell();

      if (this.selectionHandler == null)
      {
        return tc;
      }

      tc.copyFrom(this.selectionHandler.getAnchor());
      return tc;
    }
    catch (TableSkipSignal e)
    {
    }
    return null;
  }

  public Selectable getSelectedItem()
  {
    Selectable item = null;
    try
    {
      if (this.selectionHandler == null)
      {
        return item;
      }

      item = this.selectionHandler.getSelectedItem();
    }
    catch (Exception e)
    {
      Tracer.trace(
        "Error in getting currently selected item!");
    }

    return item;
  }

  @SuppressWarnings("rawtypes")
public ArrayList getSelectedItems()
  {
    ArrayList items = new ArrayList();
    try
    {
      if (this.selectionHandler != null)
      {
        this.selectionHandler.collectChecked(items);
      }
    }
    catch (Exception e) {
      Tracer
        .trace("Error in getting selected items!");
    }
    return items;
  }

  /**
   * The checked items are collected before removal. When something is removed, the model's event
   * already triggers a refresh, so the explicit call rebuilds the layout a second time.
   */
  public void removeSelectedItems()
  {
    @SuppressWarnings("rawtypes")
	ArrayList items = getSelectedItems();
    try
    {
      ItemTableModel model = (ItemTableModel)getModel();
      if (model != null)
      {
        model.removeItems(items);
        refresh();
      }
    }
    catch (Exception e)
    {
      Tracer
        .trace("Error in removing selected items!");
    }
  }

  public void removeAllItems()
  {
    try
    {
      ItemTableModel model = (ItemTableModel)getModel();
      if (model == null)
      {
        return;
      }
      // clearItems fires an event only when the list was non-empty, so the explicit refresh covers
      // the empty case too.
      model.clearItems();

      refresh();
    }
    catch (Exception e)
    {
      Tracer
        .trace("Error in removing All items!");
    }
  }
}
