package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;

/**
 * Maps mouse points to strip items and popup menus through the cell renderer's hit test, using
 * cell-local coordinates.
 */
public abstract class HitTester<T extends StripboardTable>
extends ListSelectionTool<T> {
    
    // Constructors ----------------------------------------------------------
    
    public HitTester(final T view, final ActionContext actions) {
        super(view, actions);
    }
    
    // Methods ---------------------------------------------------------------
    
    /**
     * Return the item at the specified point.
     *
     * @param point Location.
     *
     * @return Item. Null if no item found.
     */
    @Override
    public ValueSupplier itemAt(final Point point) {
        try {
            // Find the hit item.
            
            final StripboardTable component = (StripboardTable)getComponent();
            // The point is made cell-local before hitTest, as in StripboardTable.getItemAtPoint.
            final int row = component.rowAtPoint(point);
            final int column = component.columnAtPoint(point);
            final Rectangle bounds = component.getCellRect(row, column, false);
            final StripboardCellRenderer renderer =
                    (StripboardCellRenderer)component.getCellRenderer(row, column);
            
            // Get the hit id.
            
            return getItemAt(row, column, renderer.hitTest(
                    point.x - bounds.x, point.y - bounds.y,
                    bounds.width, bounds.height));
        } catch (final StripboardMouseHandlerException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    /* Return the item for a hit index in the given cell. */
    public ValueSupplier getItemAt(
            final int row, final int column,
            final int hitKind) {
        try {
            // The collection is read straight from the model, not from the renderer's last
            // configured value, so no prepareRenderer call is needed first.
            final StripViewCollection cellValue =
                    (StripViewCollection)((StripboardTableModel)((StripboardTable)getComponent()).getModel()).itemAt(row, column);
            ValueSupplier item = null;
            
            // Only editable hits yield an item. A cell with no collection, or a read-only hit,
            // gives null.
            if ((cellValue != null)
            && cellValue.isEditable(hitKind)) {
                // Return item at point.
                
                item = cellValue.get(hitKind);
            }
            
            return item;
        } catch (final StripboardMouseHandlerException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    /**
     * Return a popup menu for a location.
     *
     * @param point Click location.
     *
     * @return <tt>JPopupMenu</tt> instance. Null if no popup available.
     */
    @Override
    public JPopupMenu createPopupMenu(final Point point) {
        try {
            // Find the hit item.
            
            final StripboardTable component = (StripboardTable)getComponent();
            final int row = component.rowAtPoint(point);
            final int column = component.columnAtPoint(point);
            final Rectangle bounds = component.getCellRect(row, column, false);
            final StripboardCellRenderer renderer =
                    (StripboardCellRenderer)component.getCellRenderer(row, column);
            
            // Get the hit id.
            
            final int hitKind = renderer.hitTest(point.x - bounds.x,
                    point.y - bounds.y, bounds.width, bounds.height);
            
            // The popup is chosen from the hit kind alone; the item itself is not looked up.
            return getPopupMenu(hitKind);
        } catch (final StripboardMouseHandlerException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    /**
     * Handle a rubber-band selection.
     *
     * @param view View pane.
     * @param row Row index.
     * @param column Column index.
     * @param band Band rectangle.
     *
     * @return Indexes. Null if the band misses the cell.
     *
     * @throws NullPointerException Arg is null.
     */
    public int[] findOverlapRegions(final StripboardTable view,
            final int row, final int column, final Rectangle band) {
        try {
            final int width = view.getWidth();
            final int height = view.getHeight();
            
            final StripboardCellRenderer renderer =
                    (StripboardCellRenderer)view.getCellRenderer(row, column);
            final Rectangle bounds = view.getCellRect(row, column, false);
            // Only the part of the band inside this cell counts. A zero or negative intersection
            // means the band misses the cell.
            final Rectangle intersection = band.intersection(bounds);
            
            if ((intersection.width <= 0) || (intersection.height <= 0)) {
                // Doesn't intersect with visible part.
                
                return null;
            } else {
                // Check if any part of the band hits any event.
                
                intersection.x -= bounds.x;
                intersection.y -= bounds.y;
                
                return renderer.indexRangeInRect(intersection.x,
                        intersection.y, intersection.width,
                        intersection.height,
                        bounds.width, bounds.height);
            }
        } catch (final StripboardMouseHandlerException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    /**
     * Handle a rubber-band selection.
     *
     * @param table Component.
     * @param row Row index.
     * @param column Column index.
     * @param band Bounds rectangle.
     *
     * @return Indexes. Empty if the band misses the cell.
     */
    public int[] findOverlapRegionsOrEmpty(final StripboardTable table,
            final int row, final int column, final Rectangle band) {
        // Same geometry as findOverlapRegions, with two differences: a miss returns an empty array
        // instead of null, and hits come from hitItemsInRect. Exceptions are not caught here.
        int[] overlapRegions;
        final int width = table.getWidth();
        final int height = table.getHeight();
        
        final StripboardCellRenderer renderer =
                (StripboardCellRenderer)table.getCellRenderer(row, column);
        final Rectangle bounds = table.getCellRect(row, column, false);
        final Rectangle intersection = band.intersection(bounds);
        
        if ((intersection.width <= 0) || (intersection.height <= 0)) {
            // Doesn't intersect with visible part.
            
            overlapRegions = new int[0];
        } else {
            // Check if any part of the band hits any event.
            
            intersection.x -= bounds.x;
            intersection.y -= bounds.y;
            
            overlapRegions = renderer.hitItemsInRect(
                    intersection.x, intersection.y,
                    intersection.width, intersection.height,
                    bounds.width, bounds.height);
        }
        
        return overlapRegions;
    }
}
