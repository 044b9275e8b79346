package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * A single renderer instance is reused for every cell. Each configure or setCellValue call
 * replaces cellValue, so its state reflects the last cell prepared or measured.
 */
public class StripboardCellRenderer extends ListView<StripViewCollection> implements TableCellRenderer {
    
    // Instance Variables ----------------------------------------------------
    
    /** Selection source. */
    private SelectionModel source;
    
    /** Current cell value. */
    private StripViewCollection cellValue;
    
    // *** TableCellRenderer Support       ***
    // *** getTableCellRendererComponent   ***
    /**
     * Configure the renderer for rendering.
     */
    @Override
    public Component getTableCellRendererComponent(
            final JTable view, final Object value,
            final boolean selected, final boolean focus,
            final int row, final int column) {
        
        try {
            // Returns this renderer itself as the painted component, as TableCellRenderer allows.
            configure(view, value, selected, focus, row, column);
            
            return this;
        } catch (final StripboardCellRendererException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** configure                       ***
    /**
     * Configure the renderer for rendering.
     */
    public void configure(
            final JTable view, final Object value,
            final boolean selected, final boolean focus,
            final int row, final int column) {
        
        try {
            // Model is the date for the table cell.
            
            final StripboardTableModel model = (StripboardTableModel)view.getModel();
            StripViewCollection boardViewCollection = null;
            Date date = null;
            
            // Any value other than a Date, including null, renders the empty collection instead of
            // keeping the previous cell's value.
            if (value instanceof Date) {
                // It's the expected value.
                
                date = (Date)value;
                boardViewCollection = (StripViewCollection)model.getItem(date);
            }
            // getItem may return null for a date with no strips; that cell also gets the empty
            // collection.
            if (boardViewCollection == null) {
                // No collection for the value; use the empty one.
                
                boardViewCollection = StripList.empty();
            }
            setCellValue(boardViewCollection);
        } catch (final StripboardCellRendererException rx) {
            // Something freaky happened.
        }
    }
    
    // *** getModel                        ***
    /**
     * Return the current cell value.
     */
    @Override
    public StripViewCollection getModel() {
        return cellValue;
    }
    
    // *** setCellValue                    ***
    /**
     * Specify the current cell value.
     */
    public void setCellValue(final StripViewCollection value) {
        try {
            cellValue = value;
        } catch (final StripboardCellRendererException rx) {
            // Something freaky happened.
        }
    }
    
    // *** applyOptions                    ***
    /**
     * Set formatting options to be applied on rendering.
     */
    public void applyOptions(final FormattedText options) {
        try {
            // Options are stored on the painter. getOptionsEditor requires that painter to be a
            // ConflictMarkerPainter, or the cast throws ClassCastException.
            getOptionsEditor().setText(options);
        } catch (final StripboardCellRendererException rx) {
            // Something freaky happened.
        }
    }
    
    // *** repaint                         ***
    /** Repaint through the parent. */
    @Override public void repaint(
            final long tm,
            final int x, final int y,
            final int width, final int height) {
        // Repaint the parent if not null.
        final Component parent = getParent();
        
        // Repaint requests are mapped into the parent's coordinates and forwarded to it. A
        // renderer with no parent ignores them.
        if (parent != null) {
            // Get the bounds in the remote space.
            
            final Rectangle bounds = new Rectangle(x, y, width, height);
            final Rectangle rect =
                    SwingUtilities.convertRectangle(this, bounds, parent);
            parent.repaint(tm, rect.x, rect.y, rect.width, rect.height);
        }
    }
    
    // *** Public Methods                  ***
    // *** getSelectionSource              ***
    /**
     * Return the current selection source.
     *
     * @return Source.
     */
    @Override
    public SelectionModel getSelectionSource() {
        return source;
    }
    
    // Initialization --------------------------------------------------------
    
    // *** createDefaultRenderer           ***
    /**
     * Create the repository renderer.
     */
    @Override
    public StripRenderer createDefaultRenderer() {
        try {
            // A new painter is created on every call.
            return new ConflictMarkerPainter();
        } catch (final StripboardCellRendererException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** getOptionsEditor                ***
    /*
     * Return the options editor.
     */
    public ConflictMarkerPainter getOptionsEditor() {
        try {
            return (ConflictMarkerPainter)getRenderer();
        } catch (final StripboardCellRendererException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** setSource                       ***
    /**
     * Set the selection source.
     */
    public final void setSource(final SelectionModel source) {
        try {
            this.source = source;
        } catch (final StripboardCellRendererException rx) {
            // Something freaky happened.
        }
    }
}
