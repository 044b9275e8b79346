package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

public class StripboardDropHandler<T extends StripboardTable & DropAcceptor>
        extends StripDropListener {
    
    // Constructors ----------------------------------------------------------
    
    public StripboardDropHandler(final T view) {
        super(view);
    }
    
    // Methods ---------------------------------------------------------------
    
    /**
     * Compute a drop index from a cursor location.
     *
     * @param point location.
     * @param item.
     *
     * @return Item. Null if no drop is possible there.
     */
    @Override
    public DropLocation findTarget(final Point point,
            final DragPayload item) {
        // Maps a cursor point to a (row, model column, index) drop location. Null means the cell
        // has no date, no index was found, or the view refused the drop.
        try {
            final StripboardTable component = (StripboardTable)getComponent();
            
            // Find the stripboard.
            
            int row = component.rowAtPoint(point);
            int column = component.columnAtPoint(point);
            // The model column is used for dateAt and stored in DropLocation. The view column is
            // kept for cell geometry and renderer lookup.
            int modelColumn = component.convertColumnIndexToModel(
                    column);
            final StripboardTableModel model =
                    (StripboardTableModel)component.getModel();
            final Date date = model.dateAt(row, modelColumn);
            DropLocation loc = null;
            
            if (date != null) {
                // Get the strip hit.
                
                final Rectangle bounds =
                        component.getCellRect(row, column, false);
                // Cell-local coordinates, as hitTest and nearestIndex expect.
                final int x = point.x - bounds.x;
                final int y = point.y - bounds.y;
                final StripboardCellRenderer renderer =
                        (StripboardCellRenderer)component.getCellRenderer(row, column);
                final int kind =
                        renderer.hitTest(x, y, bounds.width, bounds.height);
                final StripViewCollection cellValue = (StripViewCollection)model.getItem(date);
                // -1 means no index. It stays -1 when the cell has no collection, unless a hit
                // kind below sets MAX_INDEX.
                int index = -1;
                
                if (cellValue != null) {
                    index = renderer.nearestIndex(x, y, bounds.width,
                            bounds.height, cellValue.size());
                }
                
                // Multi-column tables resolve edge hits horizontally; single-column tables resolve
                // them vertically.
                if (component.getColumnCount() != 1) {
                    // Adjust for other cells.
                    
                    switch (kind) {
                        case -5:
                        case -4:
                        case -1:
                            // A hit in the left half targets the edge of this cell. A hit in the
                            // right half targets the next column's cell, if there is one. For
                            // example, with width 120, x 60 picks this cell and x 61 the next.
                            if (x <= bounds.width/2) {
                                // Insert at the edge of this cell.
                                
                                index = StripboardTable.MAX_INDEX;
                            } else {
                                // Find the next column.
                                
                                column++;
                                
                                if (column < component.getColumnCount()) {
                                    index = StripboardTable.MAX_INDEX;
                                    
                                    // Use the next column's cell.
                                    
                                    modelColumn =
                                            component.convertColumnIndexToModel(
                                            column);
                                    model.dateAt(row, modelColumn);
                                }
                            }
                            break;
                        default:
                            // Other.
                            
                            break;
                    }
                } else {
                    // Adjust for 1-column tables.
                    
                    switch (kind) {
                        case -3:
                        case -2:
                        case -1:
                            // The top half targets the start of this cell; the bottom half moves
                            // to row + 1. For example, with height 50, y 25 stays on this row and
                            // y 26 moves down.
                            if (y <= bounds.height/2) {
                                // Insert at start of current cell.
                                
                                index = StripboardTable.MAX_INDEX;
                            } else {
                                // Insert at start of the next row.
                                
                                row++;
                                index = StripboardTable.MAX_INDEX;
                                
                                model.dateAt(row, modelColumn);
                            }
                            break;
                        default:
                            // Other.
                            
                            break;
                    }
                }
                // MAX_INDEX is non-negative, so edge drops pass this test. Only -1 yields no
                // location.
                if (index >= 0) {
                    // Create the drop location.
                    
                    loc = new DropLocation(row, modelColumn, index);
                    
                    // Check if a drop is allowed there.
                    
                    if (!component.canDrop(loc, item)) {
                        // Drop not allowed, don't create a drop
                        // location.
                        
                        loc = null;
                    }
                }
            }
            
            return loc;
        } catch (final StripboardDropHandlerException rx) {
            // Returns null when StripboardDropHandlerException is raised, the same as no drop.
            return null;
        }
    }
    
    /**
     * Show a drop indicator.
     *
     * @param dropLoc Location. Null to clear the indicator.
     */
    public void showDropIndicator(final DropLocation dropLoc) {
        // Compute the rectangle to mark.
        
        final StripboardTable component = (StripboardTable)getComponent();
        final DropIndicatorPanel layer =
                DropIndicatorPanel.forComponent(component);
        
        // Without an indicator layer for the component, nothing is shown or cleared.
        if (layer != null) {
            // We have a drop layer.
            
            Rectangle rect = null;
            
            if (dropLoc != null) {
                // Find the rectangle of the stripboard.
                
                int index = dropLoc.index;
                final int column =
                        component.convertColumnIndexToView(
                        dropLoc.column);
                final Rectangle bounds =
                        component.getCellRect(dropLoc.row,
                        column, false);
                final StripboardCellRenderer renderer =
                        (StripboardCellRenderer)component.getCellRenderer(dropLoc.row, column);
                
                // Edge drops draw a 5-pixel bar straddling the cell's left edge (multi-column) or
                // top edge (single-column), inset 2 pixels at each end. For example, a 120x50 cell
                // at (100, 40) gives (97, 42, 5, 46).
                if (index == StripboardTable.MAX_INDEX) {
                    // Mark one edge of the cell.
                    
                    if (component.getColumnCount() != 1) {
                        // Left edge.
                        
                        rect = new Rectangle(bounds.x-3, bounds.y+2, 5, bounds.height-4);
                    } else {
                        // Top edge.
                        
                        rect = new Rectangle(bounds.x+2, bounds.y-3, bounds.width-4, 5);
                    }
                } else if (index >= 0) {
                    // Get the marker rectangle for the existing item.
                    
                    rect = renderer.getMarkerRect(index, bounds.width,
                            bounds.height);
                    // The renderer may return null for an index it cannot place; then no indicator
                    // is drawn.
                    if (rect != null) {
                        // Translate to whole-table coordinates.
                        
                        rect.x += bounds.x;
                        rect.y += bounds.y;
                    }
                }
            }
            
            // rect is still null for a null location or an unplaced index. It is passed on anyway,
            // which clears the indicator.
            if (rect != null) {
                // Map indicator to local space.
                
                ScheduleTaskUtils.translateRectangle(rect,
                        component, layer);
            }
            
            // Show the indicator.
            
            layer.setIndicator(rect);
        }
    }
    
    /**
     * Show a drop indicator.
     *
     * @param loc Location.
     *
     * @throws ClassCastException Arg class is not what was expected.
     */
    @Override
    public void setTarget(final Object loc) {
        try {
            // An argument that is not a DropLocation throws ClassCastException, which is not
            // caught.
            showDropIndicator((DropLocation)loc);
        } catch (final StripboardDropHandlerException rx) {
            // Something freaky happened.
        }
    }
}
