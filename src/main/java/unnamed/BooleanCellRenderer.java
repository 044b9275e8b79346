package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A <tt>TableCellRenderer</tt> that shows <tt>Boolean</tt> values as
 * checked or unchecked icons.
 * 
 */
public class BooleanCellRenderer extends DefaultTableCellRenderer {
    //
    // Instance Fields
    //

    /** Icon representing status of true */
    private ImageIcon checkedIcon = null;

    /** Icon representing status of false */
    private ImageIcon uncheckedIcon = null;

    /** Resource reader for color and style constants. */
    private static final UiPalette renderColors;

    /** Logging reference */
    private static final LogService.Log log;
    
    static {
        // Temporaries let each static final field be assigned exactly once, even when the try
        // block fails partway.
        LogService.Log tempLog = null;
        UiPalette tempPalette = null;
        
        try {
            tempPalette = new UiPalette("Table");
            tempLog = LogService.getInstance().getLogger(BooleanCellRenderer.class);
            
        } catch (InitException ie) {
            // InitException is swallowed. A failure leaves that field, and any assigned after it,
            // null.
            ;
        }
        
        renderColors = tempPalette;
        log = tempLog;
    }
    
    /**
     * Default constructor, uses the common checked and unchecked icons.
     */
    public BooleanCellRenderer() {
        // Icons are loaded once per renderer and reused for every cell it draws.
        IconLoader iconLoader = SchedulerApp.getIconLoader();
        
        checkedIcon = iconLoader.getImageIcon("Common/Checked_S.gif");
        uncheckedIcon = iconLoader.getImageIcon("Common/UnChecked_S.gif");
        
        // Centers the icon within the column.
        setHorizontalAlignment(CENTER);
        
        log.info("Rendering selected element");
    }

    /**
     * Constructor that takes in the resource names of an icon to associate
     * with <tt>true</tt> and an icon to associate with <tt>false</tt>.
     * 
     * @param checkedIconResourceName <tt>String</tt> path to resource of
     * icon to associated with <tt>true</tt>.
     * @param unchekedIconResourceName <tt>String</tt> path to resource of
     * icon to associated with <tt>false</tt>.
     */
    public BooleanCellRenderer(String checkedIconResourceName, String unchekedIconResourceName) {
        IconLoader iconLoader = SchedulerApp.getIconLoader();
        
        checkedIcon = iconLoader.getImageIcon(checkedIconResourceName);
        uncheckedIcon = iconLoader.getImageIcon(unchekedIconResourceName);
        
        setHorizontalAlignment(CENTER);
        
        log.info("Rendering selected element");
    }

    /**
     * Implementation of <tt>getTableCellRendererComponent</tt> of
     * <tt>TableCellRenderer</tt>; shows the checked or unchecked icon for a
     * <tt>Boolean</tt> value and no icon otherwise.
     * 
     * @param table <tt>JTable</tt> being rendered.
     * @param value value being rendered.
     * @param isSelected <tt>boolean</tt> with a <tt>true</tt> 
     * value if the cell to be rendered is selected.
     * @param hasFocus <tt>boolean</tt> with a <tt>true</tt> 
     * value if the cell to be rendered has focus.
     * @param rowIndex <tt>int</tt> representing
     * the row for which the rendered cell value is being drawn.
     * @param columnIndex <tt>int</tt> representing
     * the column for which the rendered cell value is being drawn.
     * @return <tt>Component</tt> A component configured to draw the cell based on
     * its value and attributes.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int rowIndex, 
                                                   int columnIndex) {
        // Background is chosen on each call from the selection state, because one renderer
        // instance draws every cell.
        setBackground(renderColors.getBackground(isSelected));
        
        // Null and non-Boolean values clear the icon, so an icon from a previously drawn cell does
        // not carry over.
        if ((null != value) && (value instanceof Boolean)) {
            boolean isOn = ((Boolean) value).booleanValue();
            
            setIcon(isOn ? checkedIcon : uncheckedIcon);
        } else {
            setIcon(null);
        }
        
        // Returns this shared component, so every property it shows must be set on each call.
        return this;
    }
}
