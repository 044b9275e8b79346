/*
 * Abstract picker over three text flow codes, 10 to 12. Each entry gets name and tooltip keys with
 * the key between ACTION_ and _TEXTFLOW, such as ACTION_LEFT_TO_RIGHT_TEXTFLOW_NAME, and an icon
 * under Design/Orientation.
 */
package unnamed;

public abstract class TextFlowPicker extends PickerAction<Integer>
{
	/**
	 * These values differ from the justification codes 20 to 22 and the border bits, so a code
	 * alone shows which picker produced it.
	 */
	public static final int LEFT_TO_RIGHT = 10;
	public static final int BOTTOM_TO_TOP = 11;
	public static final int TOP_TO_BOTTOM = 12;
	
	public TextFlowPicker()
	{
		super("ACTION_TEXTFLOW_PICKER_NAME", "ACTION_TEXTFLOW_PICKER_TOOLTIP", null);
		
		addFlow("LEFT_TO_RIGHT", "Design/Orientation/Text_Flow_Left_To_Right_L.gif", LEFT_TO_RIGHT);
		addFlow("BOTTOM_TO_TOP", "Design/Orientation/Text_Flow_Bottom_To_Top_L.gif", BOTTOM_TO_TOP);
		addFlow("TOP_TO_BOTTOM", "Design/Orientation/Text_Flow_Top_To_Bottom_L.gif", TOP_TO_BOTTOM);
	}
	
	private final void addFlow(String key, String iconPath, int code)
	{
		try
		{
			addPicker(new ValueAction2(
				"ACTION_" + key + "_TEXTFLOW_NAME",
				"ACTION_" + key + "_TEXTFLOW_TOOLTIP",
				iconPath,
				code
			));
		}
		catch (TextFlowFault e)
		{
		}
	}
}
