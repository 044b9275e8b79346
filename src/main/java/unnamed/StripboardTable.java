package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Iterator;

import javax.swing.table.TableModel;

/**
 * Table whose cells each render one date's strip collection. Selection comes from an external
 * SelectionModel, and changeSelection is a no-op, so JTable's own row and column selection never
 * changes.
 */
public class StripboardTable<T extends StripboardCellRenderer> extends RendererTable<T> {
    
    // Constants -------------------------------------------------------------
    
    /** Drop index that marks a drop at the edge of a cell. */
    public static final int MAX_INDEX = Integer.MAX_VALUE;
    
    // Instance Variables ----------------------------------------------------
    
    /** Selection source. */
    private SelectionModel scheduleSource;
    
    /** Handles schedule source events. */
    private SelectionListener scheduleListener;
    
    /** Board kind. */
    private BoardType kind;
    
    /** Handles display events. NULL if not listening. */
    private SchedulerEventListener displayListener;
    
    // *** Constructor - public            ***
    /**
     * Create a stripboard table.
     *
     * @param kind The board kind.
     * @param scheduleSource The item selection source.
     */
    public StripboardTable(final BoardType kind, final SelectionModel scheduleSource) {
        // The cast and setSource call below need getRenderer() to return a StripboardCellRenderer
        // once super() returns; a null renderer throws NullPointerException here.
        super();
        this.kind  = kind;
        this.scheduleSource = scheduleSource;
        
        // Set the renderer's selection source.
        ((StripboardCellRenderer)getRenderer()).setSource(scheduleSource);
        
        // Repaints only the area of the item whose selection changed, not the whole table.
        scheduleListener = new SelectionListener() {
            @Override
            public final void onSelectionChanged(final SelectionEvent event) {
                // Only StripboardTableException is swallowed. An AssertionError from getItemBounds
                // for an unsupported item class still propagates into the selection source's
                // notification.
                try {
                    repaintItem(event.getItem());
                } catch (final StripboardTableException rx) {
                    // Something freaky happened.
                }
            }
        };
        
        // Registered at construction for the table's whole life, unlike displayListener, which
        // follows addNotify and removeNotify.
        scheduleSource.addListener(scheduleListener);
    }
    
    // *** Public Methods                  ***
    // *** addNotify                       ***
    /*
     * Set up display event handler.
     */
    @Override
    public void addNotify() {
        // setListening registers at once only when already displayable, so this covers listening
        // that was turned on before the table was shown.
        if (displayListener != null) {
            // Forward to listener.
            displayListener.register();
        }
        super.addNotify();
    }
    
    // *** removeNotify                    ***
    /*
     * Tear down display event handler.
     */
    @Override
    public void removeNotify() {
        super.removeNotify();
        
        // The field is kept after unregistering, so a later addNotify registers the same listener
        // again.
        if (displayListener != null) {
            // Forward to listener.
            displayListener.unregister();
        }
    }
    
    // *** getBoardType                    ***
    /**
     * Return the board kind.
     *
     * @return Item.
     */
    public BoardType getBoardType() {
        return kind;
    }
    
    // *** getTheme                        ***
    /**
     * Get the renderer's paint theme.
     *
     * @return Theme.
     */
    public FlagPaints getTheme() {
        try {
            // Returns null when the renderer raises StripboardTableException, so callers must
            // accept a null theme.
            return ((StripboardCellRenderer)getRenderer()).getTheme();
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** setTheme                        ***
    /**
     * Set the renderer's paint theme.
     *
     * @param theme Theme.
     */
    public void setTheme(final FlagPaints theme) {
        try {
            ((StripboardCellRenderer)getRenderer()).setTheme(theme);
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
        }
    }
    
    // *** getSelectionSource              ***
    /**
     * Return the item selection source.
     *
     * @return Item.
     */
    public SelectionModel getSelectionSource() {
        return scheduleSource;
    }
    
    // *** setModel                 ***
    /**
     * Set data model.
     */
    @Override
    public void setModel(final TableModel model) {
        try {
            // A model that is not a StripboardTableModel fails this cast with ClassCastException,
            // which is not caught because only StripboardTableException is.
            super.setModel((StripboardTableModel)model);
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
        }
    }
    
    // *** applyOptions                    ***
    /**
     * Set formatting options to be applied during cell rendering.
     *
     * @param options Item.
     */
    public void applyOptions(final FormattedText options) {
        try {
            ((StripboardCellRenderer)getRenderer()).applyOptions(options);
            // Options change each cell's preferred size, so row heights are recomputed after
            // applying them.
            updateRowHeights();
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
        }
    }
    
    // *** getCellSize                     ***
    /*
     * Return the preferred size for the cell at the given location.
     *
     * @param row Row index.
     * @param column Column index.
     *
     * @return Item. A 1x1 size if there is no renderer.
     */
    public Dimension getCellSize(final int row, final int column) {
        try {
            // Measures a cell by loading its value into the shared renderer and then restoring the
            // previous value. The renderer's model after the call is the same as before it.
            final StripboardCellRenderer renderer = (StripboardCellRenderer)getRenderer();
            
            if (renderer == null) {
                return new Dimension(1, 1);
            } else {
                final StripboardTableModel model = (StripboardTableModel)getModel();
                // The model's cell value is a Date. A null date, or a date with no collection, is
                // measured as the empty collection, never as null.
                final Date date = (Date)model.getValueAt(row, column);
                
                StripViewCollection cellValue = null;
                if (date != null) {
                    // Get the stripboard.
                    
                    cellValue = (StripViewCollection)model.getItem(date);
                }
                if (cellValue == null) {
                    // Use empty value.
                    
                    cellValue = StripList.empty();
                }
                // Swap in the value to render.
                final StripViewCollection oldValue = renderer.getModel();
                renderer.setCellValue(cellValue);
                
                final Dimension size = renderer.getPreferredSize();
                
                // Swap the model back out.
                renderer.setCellValue(oldValue);
                
                return size;
            }
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
            return null;
        }
    }
    // *** dropAt                          ***
    /*
     * Drop a drag into the view component.
     *
     * @param point Location where cursor released. Ignored if null.
     */
    public void dropAt(final Point point) {
        // A null point is ignored rather than passed to DropHelper.
        if (point != null) {
            PopupPlacer.scrollToPoint(this, point);
        }
    }
    
    // *** scrollToItems                   ***
    /**
     * Scroll the view to show a collection of items.
     *
     * @param items Item.
     *
     * @param <T> item class.
     * @throws NullPointerException Arg is null.
     */
    public <T extends ValueSupplier> void scrollToItems(
            final Iterable<T> items) {
        // Only the first item is used. An empty iterable, or a first item with no bounds, leaves
        // the view unscrolled.
        final Rectangle bounds = getFirstBounds(items);
        
        if (bounds != null) {
            scrollRectToVisible(bounds);
        }
    }
    
    
    
    
    
    
    
    // Overrides javax.swing.JTable ------------------------------------------
    
    // *** changeSelection                 ***
    /**
     * Ignore table selection changes.
     */
    @Override
    public void changeSelection(final int row, final int column, final boolean toggle, final boolean extend) {
    }
    
    
    
    
    // *** repaintItem                     ***
    /**
     * Repaint the area around an item.
     */
    public void repaintItem(final ValueSupplier item) {
        // Null bounds, for example when the item's date is not in the model, means nothing is
        // repainted.
        final Rectangle bounds = getItemBounds(item, false);
        
        if (bounds != null) {
            repaint(bounds);
        }
    }
    
    // *** getItemBounds                   ***
    /**
     * Return the rectangular area of the table taken up by a
     * schedule item.
     */
    public Rectangle getItemBounds(final ValueSupplier item,
            final boolean clip) {
        try {
            Rectangle bounds = null;
            
            // Only StripView3 items have bounds. Any other class throws AssertionError, which the
            // catch below does not handle. A null item reaches the else branch and throws
            // NullPointerException from getClass().
            if (item instanceof StripView3) {
                // Get an event's bounds.
                bounds = getEventBounds((StripView3)item, clip);
            } else {
                throw new AssertionError("Unsupported class: "
                        + item.getClass());
            }
            
            return bounds;
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    public ValueSupplier getItemAtPoint(final Point point) {
        try {
            // hitTest takes offsets from the cell's top-left corner plus the cell size, so the
            // point is made cell-local first.
            final int row = rowAtPoint(point);
            final int column = columnAtPoint(point);
            final Rectangle bounds = getCellRect(row, column, false);
            // prepareRenderer calls getTableCellRendererComponent, which installs this cell's
            // collection as the renderer's model. getItemAt then reads that model.
            final StripboardCellRenderer renderer = (StripboardCellRenderer)prepareRenderer(
                    getCellRenderer(row, column), row, column);
            
            // Get the item.
            
            return getItemAt((T)renderer, renderer.hitTest(
                    point.x - bounds.x, point.y - bounds.y,
                    bounds.width, bounds.height));
        } catch (final StripboardTableException rx) {
            return null;
        }
    }
    
    /** Return the item for a hit index in the renderer's cell value. */
    public ValueSupplier getItemAt(
            final T renderer,
            final int hitKind) {
        try {
            final StripViewCollection cellValue = renderer.getModel();
            
            // A hit index becomes an item only if the collection reports it editable. Read-only
            // hits and a renderer with no model give null.
            if ((cellValue == null) || !cellValue.isEditable(hitKind)) {
                // Return null if no model, or model is read-only.
                return null;
            } else {
                // Return item at point.
                return cellValue.get(hitKind);
            }
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** getEventBounds                  ***
    /**
     * Return the rectangular area of the table taken up by an
     * activity.
     */
    public Rectangle getEventBounds(final StripView3 event,
            final boolean clip) {
        try {
            final Date date = event.getStrip().getDate();
            final StripboardTableModel model = (StripboardTableModel)getModel();
            // locateDate returns the cell with x as the model column and y as the row. Null means
            // the date is not in the table.
            final Point point = model.locateDate(date);
            
            if (point != null) {
                // Get the index in the stripboard.
                
                point.x = convertColumnIndexToView(point.x);
                // The renderer and the cell rectangle are looked up with the view column converted
                // above.
                final StripboardCellRenderer renderer =
                        (StripboardCellRenderer)getCellRenderer(point.y, point.x);
                final Rectangle bounds = getCellRect(point.y, point.x, false);
                final StripViewCollection cellValue =
                        (StripViewCollection)model.getItem(date);
                
                if (cellValue != null) {
                    // Translate to whole-table coordinates.
                    
                    final Rectangle rect = renderer.getRowBounds(
                            cellValue.indexOf(event),
                            clip, bounds.width, bounds.height);
                    
                    // getRowBounds returns cell-local coordinates, so adding the cell origin gives
                    // table coordinates. For example, a row at (4, 20) in a cell at (300, 60) maps
                    // to (304, 80).
                    if (rect != null) {
                        rect.x += bounds.x;
                        rect.y += bounds.y;
                        return rect;
                    }
                }
            }
            
            return null;
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** setListening                    ***
    /**
     * Specify whether the view should listen to display events
     * or not.
     */
    public void setListening(final boolean f) {
        if (f) {
            // Turning listening on twice keeps the existing listener. It is registered now only if
            // the table is displayable; otherwise addNotify registers it later.
            if (displayListener == null) {
                displayListener = new SchedulerEventListener() {
                    @Override
                    public final void dispatch(
                            final int id,
                            final ReportSettings event) {
                        // Each display event feeds the default format's options to the renderer, which
                        // also recomputes row heights.
                        try {
                            // Set formatting options of the default format.
                            applyOptions(SchedulerApp.getDocument().getController().getDefaultFormat().getSettings());
                        } catch (final StripboardTableException rx) {
                            // Something freaky happened.
                        }
                    }
                };
                
                // Register immediately, if displayable.
                
                if (isDisplayable()) {
                    displayListener.register();
                }
            }
        } else if (displayListener != null) {
            // Unregister.
            displayListener.unregister();;
            // Clearing the field makes isListening false and stops addNotify and removeNotify from
            // forwarding.
            displayListener = null;
        }
    }
    
    // *** isListening                     ***
    /**
     * Specify whether the view is listening to display events
     * or not.
     */
    public boolean isListening() {
        return (displayListener != null);
    }
    
    // *** canDrop                         ***
    /**
     * Check if a given item can be dropped at the specified location.
     */
    public boolean canDrop(final unnamed.DropLocation loc, final DragPayload item) {
        // Not allowed by default.
        
        return false;
    }
    
    // *** getFirstBounds                  ***
    /*
     * Get the location of the first item.
     */
    public <T extends ValueSupplier> Rectangle getFirstBounds(
            final Iterable<T> items) {
        try {
            // Get the first item.
            final Iterator<T> iterator = items.iterator();
            // An empty iterable gives null. A null iterable throws NullPointerException, as
            // documented.
            if (iterator.hasNext()) {
                return getItemBounds(iterator.next(), false);
            } else {
                // No items.
                return null;
            }
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // Initialization --------------------------------------------------------
    
    // *** createDefaultDataModel          ***
    /**
     * Return a table model appropriate to the implementation.
     *
     * @return Item.
     */
    @Override
    public TableModel createDefaultDataModel() {
        try {
            // Starts empty. Any replacement passed to setModel must also be a
            // StripboardTableModel.
            return new StripboardTableModel<>();
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** createRenderer                  ***
    /**
     * Create a new renderer/editor.
     *
     * @return Instance.
     */
    @Override
    public T createRenderer() {
        try {
            // The unchecked cast to T is not verified here. The table's renderer is always a plain
            // StripboardCellRenderer.
            return (T)new StripboardCellRenderer();
        } catch (final StripboardTableException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** updateRowHeights                ***
    /*
     * Set row heights for the table.
     */
    public void updateRowHeights() {
        // Each row gets the tallest preferred cell height across all model columns plus the
        // vertical intercell spacing. For example, cells of 18, 42 and 30 with spacing 1 give a
        // row height of 43.
        final TableModel model = getModel();
        final int spacing = getIntercellSpacing().height;
        final int rows = model.getRowCount();
        for (int row = 0; row < rows; ++row) {
            // With no columns and zero spacing the height stays 0, which JTable.setRowHeight
            // rejects with IllegalArgumentException.
            int height = 0;
            final int columns = model.getColumnCount();
            for (int col = 0; col < columns; ++col) {
                // Update the row's height.
                
                height = Math.max(height, getCellSize(row, col).height);
            }
            height += spacing;
            setRowHeight(row, height);
        }
    }
}
