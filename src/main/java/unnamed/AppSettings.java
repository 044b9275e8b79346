package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Locale;
import java.util.Properties;

/**
 * The application settings kept in Config.ini: directories last used, recent schedules, auto save, the welcome
 * screen, toolbar and font options, where new strips go, and the debug switches. The defaults ship
 * as the Config.ini resource; initialize reads them, then the user's own Config.ini in the
 * settings directory over them, and saveSettings writes the user's file back.
 */
public class AppSettings {

	public static final String CONFIG_FILE_NAME = "Config.ini";

	private static final String OPEN_DIR = "OpenDir";
	private static final String TEMPLATE_DIR = "TemplateDir";
	private static final String REPORT_DIR = "ReportDir";
	private static final String IMPORT_DIR = "ImportDir";
	private static final String AUTO_SAVE_MINS = "AutoSaveMins";
	private static final String WELCOME_SCREEN_SHOW = "WelcomeScreenShow";
	private static final String NEW_ELEMENT_WARNING = "NewElementWarning";
	private static final String END_OF_AREA_MARKER = "EndOfAreaMarker";
	private static final String AT_ACTIVE_POINT = "AtActivePoint";
	private static final String TOOLBAR_TEXT_OPTION = "ToolbarTextOption";
	private static final String TOOLBAR_ICON_OPTION = "ToolbarIconOption";
	private static final String FONT_NAME = "FontName";
	private static final String FONT_SIZE = "FontSize";
	private static final String FONT_STYLE = "FontStyle";
	private static final String EXPORT_MESSAGE = "ExportMessage";
	private static final String SPLASH_TIME_MS = "SplashTimeMs";
	private static final String AUTO_DAY_BREAK_HOURS = "AutoDayBreakEstA";
	private static final String AUTO_DAY_BREAK_MINUTES = "AutoDayBreakEstB";
	private static final String PAGES_PER_DAY = "PagesPerDay";

	private static final String[] TEMPLATE_EXTENSIONS = {Utility.mstFileType, Utility.mmstFileType, Utility.epstFileType};
	private static final String[] SCHEDULE_EXTENSIONS = {Utility.msdFileType, Utility.mmsdFileType, Utility.epsdFileType, Utility.mmsFileType};

	private static final Properties props = new Properties();
	private static int exportFileCount = 0;

	private AppSettings() {
	}

	/**
	 * Reads the shipped defaults, then the user's Config.ini over them. False when neither is
	 * found or one can't be read.
	 */
	public static boolean initialize() {
		boolean found = false;
		try (InputStream in = AppSettings.class.getResourceAsStream("/" + CONFIG_FILE_NAME)) {
			if (in != null) {
				props.load(in);
				found = true;
			}
			File user = findConfigFile(CONFIG_FILE_NAME);
			if (user != null) {
				try (InputStream userIn = new FileInputStream(user)) {
					props.load(userIn);
				}
				found = true;
			}
			RecentSchedules recent = SchedulerApp.getDocumentManager().getRecentSchedules();
			if (recent != null) {
				recent.loadFrom(props);
			}
		} catch (Exception e) {
			Tracer.traceError("Can't read " + CONFIG_FILE_NAME, "AppSettings", "initialize", e);
			return false;
		}
		return found;
	}

	/**
	 * Writes the settings to the user's Config.ini. A failure is traced, and shown when
	 * reportErrors is set; the result is false then.
	 */
	public static boolean saveSettings(boolean reportErrors) {
		File file = getSettingsFile(CONFIG_FILE_NAME);
		try {
			RecentSchedules recent = SchedulerApp.getDocumentManager().getRecentSchedules();
			if (recent != null) {
				recent.saveTo(props);
			}
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				props.store(out, "Application settings");
			}
			return true;
		} catch (Exception e) {
			Tracer.traceError("Can't save " + file, "AppSettings", "saveSettings", e);
			if (reportErrors) {
				AppLogger2.logError("Can't save " + file.getPath(), "APP_NAME");
			}
			return false;
		}
	}

	/** The folder the program runs from, which holds its help and sample files. */
	public static String getAppDir() {
		return System.getProperty("user.dir");
	}

	/** The user's copy of a settings file, whether or not it exists yet. */
	public static File getSettingsFile(String name) {
		return new File(getDataDir(), name);
	}

	/** The user's copy of a settings file, else the one beside the program, else null. */
	public static File findConfigFile(String name) {
		File file = getSettingsFile(name);
		if (!file.isFile()) {
			file = new File(getAppDir(), name);
		}
		return file.isFile() ? file : null;
	}

	public static String getProperty(String key, String def) {
		return props.getProperty(key, def);
	}

	public static boolean getBooleanProperty(String key, boolean def) {
		String value = props.getProperty(key);
		return (value == null || value.trim().length() == 0) ? def : Boolean.parseBoolean(value.trim());
	}

	private static int getIntProperty(String key, int def) {
		try {
			return Integer.parseInt(props.getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static void setProperty(String key, Object value) {
		props.setProperty(key, String.valueOf(value));
	}

	private static String getDir(String key, String def) {
		String dir = props.getProperty(key, "");
		return (dir.trim().length() == 0) ? def : dir;
	}

	/** Where the user's schedules, templates and settings live. */
	private static String getDataDir() {
		return System.getProperty("user.home") + File.separator + "MMData" + File.separator + "MM Scheduling";
	}

	public static String getOpenDir() {
		return getDir(OPEN_DIR, getDataDir());
	}

	public static void setOpenDir(String dir) {
		setProperty(OPEN_DIR, dir);
	}

	public static String getTemplateDir() {
		return getDir(TEMPLATE_DIR, getDataDir() + File.separator + "Templates");
	}

	public static void setTemplateDir(String dir) {
		setProperty(TEMPLATE_DIR, dir);
	}

	public static String getReportDir() {
		return getDir(REPORT_DIR, getDataDir());
	}

	public static void setReportDir(String dir) {
		setProperty(REPORT_DIR, dir);
	}

	/** Empty until an import has chosen a folder. */
	public static String getImportDir() {
		return props.getProperty(IMPORT_DIR, "");
	}

	public static void setImportDir(String dir) {
		setProperty(IMPORT_DIR, dir);
	}

	/** Minutes between automatic saves; 0 turns them off. */
	public static int getAutoSaveMins() {
		return getIntProperty(AUTO_SAVE_MINS, 0);
	}

	public static void setAutoSaveMins(int minutes) {
		setProperty(AUTO_SAVE_MINS, minutes);
	}

	public static boolean isWelcomeScreenShow() {
		return getBooleanProperty(WELCOME_SCREEN_SHOW, true);
	}

	public static void setWelcomeScreenShow(boolean show) {
		setProperty(WELCOME_SCREEN_SHOW, show);
	}

	/** Whether typing a new element name asks before the element is made. */
	public static boolean isNewElementWarning() {
		return getBooleanProperty(NEW_ELEMENT_WARNING, true);
	}

	public static void setNewElementWarning(boolean warn) {
		setProperty(NEW_ELEMENT_WARNING, warn);
	}

	/** Whether new strips go to the end of the area. */
	public static boolean isEndOfAreaMarker() {
		return getBooleanProperty(END_OF_AREA_MARKER, false);
	}

	public static void setEndOfAreaMarker(boolean atEnd) {
		setProperty(END_OF_AREA_MARKER, atEnd);
	}

	/** Whether new strips go where the active strip is. */
	public static boolean isAtActivePoint() {
		return getBooleanProperty(AT_ACTIVE_POINT, true);
	}

	public static void setAtActivePoint(boolean atActive) {
		setProperty(AT_ACTIVE_POINT, atActive);
	}

	/** ValueConstants.VALUE_ONE shows toolbar captions, VALUE_TWO hides them. */
	public static int getToolbarTextOption() {
		return getIntProperty(TOOLBAR_TEXT_OPTION, ValueConstants.VALUE_ONE);
	}

	public static void setToolbarTextOption(int option) {
		setProperty(TOOLBAR_TEXT_OPTION, option);
	}

	/** ValueConstants.VALUE_THREE gives small toolbar icons, VALUE_FOUR large ones. */
	public static int getToolbarIconOption() {
		return getIntProperty(TOOLBAR_ICON_OPTION, ValueConstants.VALUE_FOUR);
	}

	public static void setToolbarIconOption(int option) {
		setProperty(TOOLBAR_ICON_OPTION, option);
	}

	public static String getFontName() {
		return props.getProperty(FONT_NAME, "Arial");
	}

	/** Stores the font name that getFontName gives. */
	public static void ignoreLegacyPath(String fontName) {
		setProperty(FONT_NAME, fontName);
	}

	public static int getFontSize() {
		return getIntProperty(FONT_SIZE, 12);
	}

	/** Stores the font size that getFontSize gives. */
	public static void ignoreLegacyCount(int fontSize) {
		setProperty(FONT_SIZE, fontSize);
	}

	/** 0 plain, 1 bold, 2 italic. */
	public static int getFontStyle() {
		return getIntProperty(FONT_STYLE, 0);
	}

	/** Stores the font style that getFontStyle gives. */
	public static void ignoreLegacyLimit(int fontStyle) {
		setProperty(FONT_STYLE, fontStyle);
	}

	/** Non-zero while the notice about exporting for older versions is still to be shown. */
	public static int getExportMessage() {
		return getIntProperty(EXPORT_MESSAGE, 1);
	}

	public static void setExportMessage(int show) {
		setProperty(EXPORT_MESSAGE, show);
	}

	public static int getSplashTimeMs() {
		return getIntProperty(SPLASH_TIME_MS, 2000);
	}

	/** The hours of the time per day that auto day breaks fill. */
	public static int getAutoDayBreakHours() {
		return getIntProperty(AUTO_DAY_BREAK_HOURS, 0);
	}

	public static void setAutoDayBreakHours(int hours) {
		setProperty(AUTO_DAY_BREAK_HOURS, hours);
	}

	/** The minutes of the time per day that auto day breaks fill. */
	public static int getAutoDayBreakMinutes() {
		return getIntProperty(AUTO_DAY_BREAK_MINUTES, 0);
	}

	public static void setAutoDayBreakMinutes(int minutes) {
		setProperty(AUTO_DAY_BREAK_MINUTES, minutes);
	}

	/** The pages a day that auto day breaks fill. */
	public static float getPagesPerDay() {
		try {
			return Float.parseFloat(props.getProperty(PAGES_PER_DAY, "").trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static void setPagesPerDay(float pages) {
		setProperty(PAGES_PER_DAY, pages);
	}

	/** A name for a schedule not saved yet: Untitled1.msd, Untitled2.msd and so on. */
	public static String nextExportFileName() {
		exportFileCount++;
		return "Untitled" + exportFileCount + "." + Utility.msdFileType;
	}

	/**
	 * The name with the template (mst) or schedule (msd) extension. A schedule or template
	 * extension it has is replaced; other names get the extension added.
	 */
	public static String withExtension(String name, boolean template) {
		String extension = template ? Utility.mstFileType : Utility.msdFileType;
		if (DisplayUtils.getLastSegment(name).equalsIgnoreCase(extension)) {
			return name;
		}
		if (hasExtension(name, TEMPLATE_EXTENSIONS) || hasExtension(name, SCHEDULE_EXTENSIONS)) {
			name = DisplayUtils.getPackagePrefix(name);
		}
		return name + "." + extension;
	}

	/**
	 * Whether the name is that of a schedule template (mst, mmst or epst), which the schedule
	 * opener takes as its template flag.
	 */
	public static boolean isScheduleFile(String name) {
		return hasExtension(name, TEMPLATE_EXTENSIONS);
	}

	private static boolean hasExtension(String name, String[] extensions) {
		String current = DisplayUtils.getLastSegment(name);
		for (String extension : extensions) {
			if (extension.equalsIgnoreCase(current)) {
				return true;
			}
		}
		return false;
	}

	/** The builder for dates in the default style of the locale. */
	public static DateFormatBuilder getDateFormat(Locale locale) {
		return DateFormatBuilder.forDateStyle(DateFormat.DEFAULT, locale);
	}
}
