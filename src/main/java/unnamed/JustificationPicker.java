/*
 * Abstract picker over alignment codes. It registers left, centered and right entries carrying
 * FontSetting's codes 20, 22 and 21, each with action-key name and tooltip plus an icon, and then
 * sets LEFT as the current value.
 */
package unnamed;

public abstract class JustificationPicker extends PickerAction<Integer>
{
	public JustificationPicker()
	{
		super("ACTION_JUSTIFICATION_PICKER_NAME", "ACTION_JUSTIFICATION_PICKER_TOOLTIP", null);
		
		addJustification("LEFT", "Design/Justify/Justify_Left_L.gif", FontSetting.LEFT);
		addJustification("CENTERED", "Design/Justify/Justify_Center_L.gif", FontSetting.CENTERED);
		addJustification("RIGHT", "Design/Justify/Justify_Right_L.gif", FontSetting.RIGHT);

		setValue(FontSetting.LEFT);
	}
	
	private final void addJustification(String key, String iconPath, int code)
	{
		try
		{
			addPicker(new ValueAction2(
				"ACTION_JUSTIFICATION_" + key + "_NAME",
				"ACTION_JUSTIFICATION_" + key + "_TOOLTIP",
				iconPath,
				code
			));
		}
		catch (JustifyFault e)
		{
		}
	}
}
