/*
 * Abstract picker over integer border codes. The constructor registers four entries through
 * addBorder, and each is wrapped in a ValueAction2 whose name and tooltip keys come from the key
 * and whose icon path comes from the caption.
 */
package unnamed;

public abstract class BorderPicker extends PickerAction<Integer>
{
	/**
	 * The side codes are single bits, so they combine with bitwise OR; ALL is 15, which is
	 * 1|2|4|8.
	 */
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	
	public static final int NONE = 0;
	public static final int ALL = 15;
	
	public BorderPicker()
	{
		super("ACTION_BORDER_PICKER_NAME", "ACTION_BORDER_PICKER_TOOLTIP", null);

		addBorder("NONE", "None", NONE);
		addBorder("ALL", "All", ALL);
		addBorder("TOP", "Top", TOP);
		addBorder("BOTTOM", "Bottom", BOTTOM);
	}
	
	private final void addBorder(String key, String caption, int code)
	{
		try
		{
			// For the caption "Top" this gives Design/Border/Border_Top_L.gif.
			String iconPath = "Design/Border/" + "Border_" + caption + "_L.gif";
			
			addPicker(new ValueAction2(
				"ACTION_BORDER_" + key + "_NAME",
				"ACTION_BORDER_" + key + "_TOOLTIP",
				iconPath,
				code
			));
		}
		catch (BorderFault e)
		{
		}
	}	
}
