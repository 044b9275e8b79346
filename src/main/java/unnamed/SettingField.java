/*
 * Links one XML key to a StripStyleFontMap of font settings. load reads all styles at once through
 * ReportDesignXml.readTextStyles and marks the field changed when that returns true. loadValue
 * reads a single style type, seeded with its current value. applyTo hands the whole map to a
 * BasePrintable. Only load sets changed, and MapAccessException from map access is swallowed,
 * which makes getValue return null.
 */
package unnamed;

import org.dom4j.Element;

public class SettingField {

	private StripStyleFontMap values;
	private String key;
	private boolean changed;

	public SettingField(String key, StripStyleFontMap values) {
		this.key = key;
		this.values = values;
		this.changed = false;
	}

	public void load(Element data) throws SeverityException {
		if (ReportDesignXml.readTextStyles(key, data, values))
			changed = true;
	}

	public void loadValue(StripStyle type, Element data, String attr, String def) throws SeverityException {
		// With null data the map entry is left untouched. Otherwise the current value is passed
		// in, so readTextStyle can fall back to it together with def.
		if (data != null) {
			FontSetting value = getValue(type);
			value = ReportDesignXml.readTextStyle(key, data, attr, def, value);
			setValue(type, value);
		}
	}

	public void applyTo(BasePrintable set) {
		try {
			set.setStyles(values);
		} catch (MapAccessException ex) {
		}
	}

	public FontSetting getValue(StripStyle type) {
		try {
			return values.get(type);
		} catch (MapAccessException ex) {
		}
		return null;
	}

	public void setValue(StripStyle type, FontSetting value) {
		try {
			values.put(type, value);
		} catch (MapAccessException ex) {
		}
	}

	public boolean isChanged() {
		return changed;
	}
}
