package unnamed;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Render a boolean as a radio button.
 * <P>
 * <B>NOTE</B>: This does not respect the setEnabled() behaviour of
 * {@link javax.swing.table.TableCellRenderer}. Client has to calculate
 * if a cell is editable and adjust the color accordingly.
 */
public class RadioCellRenderer extends JRadioButton
    implements TableCellRenderer
{

    /**
     * Border used when the cell does not have focus.
     */
    private static final Border EMPTY_BORDER = new EmptyBorder(1, 1, 1, 1);

    /** Border changes are ignored while a hierarchy event is processed. */
    private boolean hierarchyBusy = false;

    /**
     * Create new radio button renderer, displayed in middle of cell.
     */
    public RadioCellRenderer()
    {
        super();

        setHorizontalAlignment( SwingConstants.CENTER );

        // Needed for the border set per cell to be drawn.
        setBorderPainted(true);
    }
    
    /**
     * Calculate the value of the radio button.
     *
     * @param value If true, show radio as selected (like
     * JTable default).
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int col)
    {
        // One renderer instance paints every cell, so colours are set on each call.
        if( isSelected ) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // Only Boolean true selects; null or any other type shows unselected.
        setSelected( (value instanceof Boolean
            && ((Boolean)value).booleanValue()) );

        if (hasFocus) {
            setBorder(UIManager.getBorder(
                "Table.focusCellHighlightBorder") );
        } else {
            // 1 pixel empty on each side when the cell has no focus.
            setBorder(EMPTY_BORDER);
        }

        return this;
    }

    public void processHierarchyEvent(HierarchyEvent e) {
        // Set for the whole superclass call and reset in finally, even when it throws.
        hierarchyBusy = true;

        try {
            super.processHierarchyEvent( e );
        } finally {
            hierarchyBusy = false;
        }
    }

     public void setBorder( Border b ) {
        // Border changes made during hierarchy event processing are dropped, not queued.
        if( !hierarchyBusy )
            super.setBorder( b );
    }
}
