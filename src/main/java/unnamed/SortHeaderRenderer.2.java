package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders each header cell with one of three shared buttons: an up arrow for an ascending sort
 * column, a down arrow for descending, and a plain button for other columns or when sortState is
 * null.
 */
public class SortHeaderRenderer implements TableCellRenderer {

    private static final LoggerFactory.Logger LOGGER;

    static {
        LoggerFactory.Logger tmpLogger;

        try {
            tmpLogger = LoggerFactory.getInstance().getLogger(
                    SortHeaderRenderer.class);
        } catch (RendererException e) {
            tmpLogger = null;
        }

        LOGGER = tmpLogger;
    }
    private SortState sortState = null;
    private JButton sortDownButton;
    private JButton sortUpButton;
    private JButton sortNoneButton;
    /**
     * Read once from the look-and-feel defaults when the class loads.
     */
    private static final Font HEADER_FONT;

    static {
        Font tmpHeaderFont = null;

        try {
            tmpHeaderFont = UIManager.getDefaults().getFont(
                    "TableHeader.font");
        } catch (RendererException e) {
            tmpHeaderFont = null;
        }

        HEADER_FONT = tmpHeaderFont;
    }

    /**
     * Zero margins and text placed left of the icon keep the header compact, with the arrow after
     * the title.
     */
    public JButton createButton(Icon icon) {
        JButton button = new JButton();
        button.setFont(HEADER_FONT);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setHorizontalTextPosition(JButton.LEFT);
        if (null != icon) {
            button.setIcon(icon);
        }
        return button;
    }

    public SortHeaderRenderer(SortState sortState) {
        this.sortState = sortState;
        IconLoader iconProvider = SchedulerApp.getIconProvider();

        sortDownButton = createButton(iconProvider.getImageIcon("Common/downArrow.gif"));
        sortUpButton = createButton(iconProvider.getImageIcon("Common/upArrow.gif"));
        // Only on Mac does the unsorted button get a blank icon; elsewhere it has none.
        Icon emptyIcon = OsUtils.isMac() ? (iconProvider.getImageIcon("Common/BlankIcon_S.gif")) : null;
        sortNoneButton = createButton(emptyIcon);
        LOGGER.log("Manager sort renderer");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // we've been asked to return the renderer component for a table header column
        JButton button = sortNoneButton;
        if (null != sortState) {
            // Are we currently sorting on this column?
            if (sortState.getSortColumn() == column) {
                // Yes
                button = (sortState.isAscending()) ? sortUpButton : sortDownButton;
            }
        }
        // One button instance serves many columns, so its text is reset on every call. value must
        // be non-null.
        button.setText(value.toString());
        return button;
    }
}
