package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

// Table header renderer that shows an arrow on the sorted column
/**
 * Renders each header cell with one of three shared buttons: an up arrow for an ascending sort
 * column, a down arrow for descending, and a plain button for other columns. Without a sortState
 * the arrow follows the selected category.
 */
public class SortHeaderRenderer implements TableCellRenderer
{
	private static final	LogService.Log	LOG = LogService.getInstance().getLogger(SortHeaderRenderer.class);

	/**
	 * Zero margins and text placed left of the icon keep the header compact, with the arrow after
	 * the title.
	 * These three buttons are shared by every header cell. Each call overwrites the text of the
	 * button it returns.
	 */
	private JButton downButton;
	private JButton upButton;
	private JButton blankButton;

	private SortComparator sortState = null;

	/**
	 * Read once when the class loads. Later look-and-feel changes are not picked up.
	 */
	private static final Font headerFont = UIManager.getDefaults().getFont("TableHeader.font");
	/**
	 * Static, so one flag switches the arrows for all instances.
	 */
	private static boolean	  initialized	= true;

	// =========================== Constructor ===========================

	public SortHeaderRenderer()
	{
		super();
		IconLoader iconLoader = SchedulerApp.getIconLoader();
		downButton = createHeaderButton(iconLoader.getImageIcon("Common/downArrow.gif"));
		upButton = createHeaderButton(iconLoader.getImageIcon("Common/upArrow.gif"));
		// On Mac the unsorted button carries a blank icon. Elsewhere it has no icon.
		blankButton = createHeaderButton(PlatformUtils.isMac() ?
				iconLoader.getImageIcon("Common/BlankIcon_S.gif") : null);
		LOG.info(" Element sort renderer");
	}

	public SortHeaderRenderer(SortComparator sortState)
	{
		this();
		this.sortState = sortState;
	}

	// Header-font button with an optional icon
	public JButton createHeaderButton(Icon icon)
	{
		JButton button = new JButton();
		button.setFont(headerFont);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setHorizontalTextPosition(SwingConstants.LEFT);
		if (null != icon) {
			button.setIcon(icon);
		}
		return button;
	}

	// =========================== Public Methods ===========================

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col)
	{
	try{
	 JButton button = blankButton;

	 if (null != sortState) {
	   // Are we currently sorting on this column?
	   if (sortState.getSortColumn() == col) {
	     button = (sortState.isAscending()) ? upButton : downButton;
	   }
	   // One button instance serves many columns, so its text is reset on every call. value must
	   // be non-null.
	   button.setText(value.toString());
	   return button;
	 }

	 // Check for sort field and swap the icon.
	 Category node = EPacy.getSelectedCategory();
	 // An arrow is shown only when a category is selected, the flag is set, and this header's type
	 // index equals the category's type. The value must be a String.
	 if (null!=node && isInitialized() && Category.getTypeIndex((String)value) == node.getType()) {
	   // Shows the up arrow when the sort is ascending, otherwise the down arrow.
	   button = ElementStore.isSortAscending(node.getType()) ? upButton : downButton;
	 }
	 button.setText(value.toString());
	 
	 return button;
	}catch(RendererInitException e){return null;}
  }
  
  public static boolean isInitialized()
  {
    return initialized;
  }

  public static void setInitialized(boolean initialized)
  {
    SortHeaderRenderer.initialized = initialized;
  }
}
