/*
 * Picker over the given StripStyle values. Each style gets one entry named TEXTSTYLE_ plus the
 * style's name, with no tooltip or icon and the style itself as value. afterAction is overridden
 * to do nothing.
 */
package unnamed;

public class StripStylePicker extends PickerAction<StripStyle> 
{
	public StripStylePicker(StripStyle[] styles)
	{
		super("ACTION_STRIP_STYLE_PICKER_NAME", "ACTION_STRIP_STYLE_PICKER_TOOLTIP", null);		
		
		for (StripStyle style : styles)
		{
			addStyle(style);
		}		
	}
	
	private final void addStyle(StripStyle style)
	{
		try
		{
			addPicker(new ValueAction2(
				"TEXTSTYLE_" + style.getName(), 
				null, 
				null, 
				style
			));
		}
		catch (StyleListFault e)
		{
		}
	}
	
	public void afterAction()
	{			
	}	
}
