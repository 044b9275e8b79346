/*
 * Holds public references to the designer's save, preview, page setup and settings actions and to
 * its tool, text flow, justification, border, font and line pickers; it has no logic, so whoever
 * fills it decides which stay null.
 */
package unnamed;

public class FontSettingsFields
{
	public BaseAction saveAction;
	public BaseAction printPreviewAction;
	public BaseAction pageSetupAction;
	public BaseAction designerSettingsAction;
	public ToolPicker toolPicker;
	public ToolPicker shownToolPicker;
	public TextFlowPicker flowPicker;
	public JustificationPicker justifyPicker;
	public GenericSetting transformSetting; 
	public GenericSetting arrangeSetting;
	public GenericSetting alignSetting;
	public BooleanAction growableSetting;
	public BooleanAction multilineSetting;
	public BorderPicker borderPicker;
	public FontSetterAction fontAction;
	public LineThicknessPicker thicknessPicker;
	public LinePatternPicker patternPicker;
}
