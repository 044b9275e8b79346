/*
 * Concrete picker over five tool codes. Each entry gets name and tooltip keys in the form
 * ACTION_<key>_TOOL and an icon under Design/Shapes. The constructor adds the entries in code
 * order and then calls getItem with SELECTION; afterAction is overridden to do nothing.
 */
package unnamed;

public class ToolPicker extends PickerAction<Integer>
{
	/**
	 * The codes 0 to 4 match the order in which the constructor adds the entries.
	 */
	public static final int SELECTION = 0;
	public static final int RECTANGLE = 1;
	public static final int HORIZ_LINE = 2;
	public static final int VERT_LINE = 3;

	public static final int TEXT_BOX = 4;
	
	public ToolPicker()
	{
		super("ACTION_TOOL_PICKER_NAME", "ACTION_TOOL_PICKER_TOOLTIP", null);
		
		addTool("SELECTION", "Design/Shapes/Design_Selection_L.gif", SELECTION);
		addTool("RECTANGLE", "Design/Shapes/Design_Rectangle_L.gif", RECTANGLE);
		addTool("HORIZ_LINE", "Design/Shapes/Design_Horiz_Line_L.gif", HORIZ_LINE);
		addTool("VERT_LINE", "Design/Shapes/Design_Vertical_Line_L.gif", VERT_LINE);
		addTool("TEXT_BOX", "Design/Shapes/Design_Text_L.gif", TEXT_BOX);		
		
		// This runs after all five entries exist, so index 0 refers to the selection entry.
		getItem(SELECTION);				
	}
	
	private final void addTool(String key, String iconPath, int code)
	{
		try
		{
			addPicker(new ValueAction2(
				"ACTION_" + key + "_TOOL_NAME",
				"ACTION_" + key + "_TOOL_TOOLTIP",
				iconPath,
				code
			));
		}
		catch (ToolFault e)
		{
		}
	}

	public void afterAction()
	{		
	}	
}
