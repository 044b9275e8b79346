/*
 * Lists the installed physical font families and a fixed set of size strings, and maps Java
 * logical fonts such as Dialog or Serif to physical ones. The static block builds both lists once
 * at class load, and the getters hand out copies. toPhysicalFont returns a non-logical font
 * unchanged. For a logical font it asks a lazily created platform config, which reads a properties
 * file under java.home/lib on first use and caches the parsed logical-to-physical table.
 */
package unnamed;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

public final class FontUtility {
	private static final String[] LOGICAL_FAMILIES = {
		"Default", "Dialog", "DialogInput",
		"Monospaced", "SansSerif", "Serif"
	};
	/**
	 * Holds each logical name both as written and in lowercase, so both "Serif" and "serif" match
	 * but other casings such as "SERIF" do not.
	 */
	private static final HashSet logicalFamilyNames = new HashSet();
	private static final String[] physicalFamilyNames;
	private static final String[] fontSizes;

	static {
		for (int i = 0, n = LOGICAL_FAMILIES.length; i < n; i++) {
			logicalFamilyNames.add(LOGICAL_FAMILIES[i]);
			logicalFamilyNames.add(LOGICAL_FAMILIES[i].toLowerCase());
		}
		String[] allFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		java.util.List physicalFamilies = new ArrayList();
		for (int i = 0, n = allFamilies.length; i < n; i++) {
			// An installed family that matches a logical name in either of these casings is left
			// out, so only physical families remain.
			if (logicalFamilyNames.contains(allFamilies[i]) == false) {
				physicalFamilies.add(allFamilies[i]);
			}
		}
		physicalFamilyNames = (physicalFamilies.size() > 0) ? (String[])physicalFamilies.toArray(new String[0]) : new String[0];
		fontSizes = new String[]{
			"6", "7", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "32", "36", "48", "64", "72"
		};
	}

	private FontUtility() {
	} 

	public static String[] getPhysicalFamilyNames() {
		try {
			// Returns a copy, so a caller can change the array without altering the shared static
			// list; getFontSizes does the same.
			String[] familyNames = new String[physicalFamilyNames.length];
			System.arraycopy(physicalFamilyNames, 0, familyNames, 0, familyNames.length);
			return familyNames;
		} catch (FontException f) {
		}
		return null;
	} 

	public static String[] getFontSizes() {
		try {
			String[] fontSizesOld = new String[fontSizes.length];
			System.arraycopy(fontSizes, 0, fontSizesOld, 0, fontSizesOld.length);
			return fontSizesOld;
		} catch (FontException f) {
		}
		return null;
	} 

	public static boolean isLogicalFont(Font f) {
		try {
			// Matches the family name exactly against the set, so "Dialog" and "dialog" count as
			// logical and "DIALOG" does not.
			return logicalFamilyNames.contains(f.getFamily());
		} catch (FontException e) {
		}
		return false;
	} 

	public static Font toPhysicalFont(Font f) {
		try {
			if (isLogicalFont(f) == false) {
				return f;
			}
			return FontConfig.getInstance().toPhysicalFont(f);
		} catch (FontException e) {
		}
		return null;
	} 

	private static abstract class FontConfig {
		/**
		 * Both caches are static, so the one parsed table is shared by all callers. It is filled
		 * on the first getFontProperties call, whatever file name that call passes.
		 */
		private static FontConfig instance = null;
		private static Properties properties = null;

		private static FontConfig createInstance() {
			if (instance == null) {
				// The subclass is picked once: WindowsFontConfig when PlatformUtils.isWindows() is
				// true, UnixFontConfig on every other platform.
				instance = PlatformUtils.isWindows() ? new WindowsFontConfig() : new UnixFontConfig();
			}
			return instance;
		} 

		public abstract Properties parseLogicalFontProperties(Properties props);
		public abstract Font toPhysicalFont(Font f);

		public static FontConfig getInstance() {
			return createInstance();
		} 

		public final Properties getFontProperties(String filename) {
			if (properties == null) {
				Properties props = new Properties();
				// The cache becomes an empty table before the read, so if the file can't be opened
				// it stays empty and the file is never read again.
				properties = new Properties();

				// For example, with java.home /opt/jdk on Unix this gives
				// /opt/jdk/lib/psfontj2d.properties.
				String path = System.getProperty("java.home") + File.separator + "lib" + File.separator + filename;
				BufferedInputStream bis = null;
				try {
					bis = new BufferedInputStream(new FileInputStream(path));
					props.load(bis);
					properties = parseLogicalFontProperties(props);
				} catch (IOException e) {
					Tracer.traceWithContext("FontUtility: font properties file \"" + path + "\" was not found", getClass().getName(), "getFontProperties");
				} finally {
					// Closing in finally frees the stream after both a successful load and a
					// failed one; an error while closing is ignored.
					if (bis != null) {
						try {
							bis.close();
						} catch (IOException e2) {
						}
					}
				}
			}
			return properties;
		}
	} 

	private static final class UnixFontConfig extends FontConfig {
		private static final String PROPERTIES_FILE = "psfontj2d.properties";
		/**
		 * Fallback physical names used when the file has no entry; the first column is the
		 * lowercase logical name, which also serves as the key in the parsed table.
		 */
		private static final String[][] LOGICAL_TO_PHYSICAL = {
			{ "monospaced", "Courier" },
			{ "sansserif", "Helvetica" },
			{ "serif", "Times-Roman" }
		};
		private static final String[][] FALLBACK_ALIASES = {
			{ "dialog", "sansserif" },
			{ "dialoginput", "monospaced" }
		};

		private UnixFontConfig() {
		} 

		public final Properties parseLogicalFontProperties(Properties props) {
			try {
				Properties properties = new Properties();

				for (int i = 0, n = LOGICAL_TO_PHYSICAL.length; i < n; i++) {
					String logicalName = LOGICAL_TO_PHYSICAL[i][0];
					// Keys look like "serif.latin1.plain". A value that is present is trimmed; a
					// missing one falls back to the default and is traced.
					String key = logicalName + ".latin1.plain";
					String physicalName = props.getProperty(key);
					if (physicalName != null) {
						physicalName = physicalName.trim();
					} else {
						physicalName = LOGICAL_TO_PHYSICAL[i][1];
						Tracer.traceWithContext("FontUtility: value for key \"" + key + "\" not found -- defaulting to \"" + physicalName + "\"", getClass().getName(), "parseLogicalFontProperties");
					}
					properties.put(logicalName, physicalName);
				}
		
				for (int i = 0, n = FALLBACK_ALIASES.length; i < n; i++) {
					// dialog and dialoginput copy the values already stored for sansserif and
					// monospaced, so this loop has to run after the first one.
					properties.put(FALLBACK_ALIASES[i][0], properties.getProperty(FALLBACK_ALIASES[i][1]));
				}
				return properties;
			} catch (FontException f) {
			}
			return null;
		} 

		public final Font toPhysicalFont(Font f) {
			try {
				Properties properties = getFontProperties(PROPERTIES_FILE);
				// Table keys are lowercase, so the family is lowercased first: "Dialog" becomes
				// "dialog" and gets the sansserif value, Helvetica by default. "default" has no
				// entry, so its name comes back null.
				return new Font(properties.getProperty(f.getFamily().toLowerCase()), f.getStyle(), f.getSize());
			} catch (FontException e) {
			}
			return null;
		}
	} 

	private static final class WindowsFontConfig extends FontConfig {
		private static final String FONTCONFIG_FILE = "fontconfig.properties.src";
		/**
		 * Windows fallbacks, keyed by the logical name in its usual capitalisation.
		 */
		private static final String[][] FAMILY_FONTS = {
			{ "Dialog", "Arial" },
			{ "DialogInput", "Courier New" },
			{ "Monospaced", "Courier New" },
			{ "SansSerif", "Arial" },
			{ "Serif", "Times New Roman" }
		};

		private WindowsFontConfig() {
		} 

		public final Properties parseLogicalFontProperties(Properties props) {
			Properties properties = new Properties();
			for (int i = 0, n = FAMILY_FONTS.length; i < n; i++) {
				String logicalName = FAMILY_FONTS[i][0];
				String key = logicalName;
				String physicalName = props.getProperty(key);
				if (physicalName != null) {
					// Only the text before the first comma is kept, so a value of
					// "Arial,ANSI_CHARSET" gives "Arial". A comma at index 0 is not cut, and the
					// result is then trimmed.
					int commaIndex = physicalName.indexOf(",");
					if (commaIndex > 0) {
						physicalName = physicalName.substring(0, commaIndex);
					}
					physicalName = physicalName.trim();
				} else {
					physicalName = FAMILY_FONTS[i][1];
					Tracer.traceWithContext("FontUtility: value for key \"" + key + "\" not found -- defaulting to \"" + physicalName + "\"", getClass().getName(), "parseLogicalFontProperties");
				}
				properties.put(logicalName, physicalName);
			}
			return properties;
		} 

		public final Font toPhysicalFont(Font f) {
			try {			
				Properties properties = getFontProperties(FONTCONFIG_FILE);
				// The family is looked up as given, without lowercasing, so a lowercase logical
				// name such as "serif" finds no entry and gets a null name.
				String phyFontName = properties.getProperty(f.getFamily());
				return new Font(phyFontName, f.getStyle(), f.getSize());
			} catch (FontException e) {
			}
			return null;
		} 
	} 
}
