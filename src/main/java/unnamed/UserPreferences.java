/*
 * Keeps user preferences in one static Properties object shared by the whole process, read and
 * written through static contains, get and put. load2 fills it from a config file found by
 * AppSettings.findConfigFile, and save2 writes it to the file given by
 * AppSettings.getSettingsFile. Both report success as a boolean and log failures rather than
 * throwing them.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class UserPreferences
{
    private final static LogService.Log log;
    static {
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(UserPreferences.class);
        } catch (PreferencesException e) {
            //Do nothing
        }
        log = logger;  
    }
    
  private static final String PREFS_FILE_NAME  = "UserPreferencesMMS.ini";
  private static final String PREFS_CLASS_NAME = "com.ixsanor.scheduler.util.UserPreferences";
  /**
   * Single map used by every static method; load2 replaces its contents.
   */
  private static final Properties props = new Properties();

  public static boolean contains(String key)
  {
      boolean result;
      try {
          result = props.containsKey(key);
    
      } catch (PreferencesException e) {
          result = false;
      }
      return result;
  }
  
  public static String get(String key)
  {
      String result = null;
      try {
          result = get(key, null);
      } catch (PreferencesException e) {
          // Do nothing
      }
      return result;
  }
  
  /**
   * Returns def when the key is absent, so get with one argument yields null for a missing key.
   */
  public static String get(String key, String def)
  {
      String result = def;
      if (contains(key))
      {
          result = props.getProperty(key, def);
      }
      return result;
  }
  
  /**
   * Null values are dropped, leaving any earlier value for the key in place.
   */
  public static void put(String key, String val)
  {
      if (null != val)
          props.setProperty(key, val);
  }
  
  /**
   * An existing file that cannot be written is reported and left alone, and the result is false.
   * Otherwise the properties are written under a header comment and the stream is closed. Any
   * exception, including one from a null file returned by getSettingsFile, is logged and yields
   * false.
   */
  public static boolean save2()
  {
        boolean result = false;
        java.io.File usrPrefs = AppSettings.getSettingsFile(PREFS_FILE_NAME);
      try {
    
        if ((usrPrefs.exists())
            && ((usrPrefs.exists() && (!usrPrefs.canWrite()))))
          {
            log.warn("File is read only");
            AppLogger2.logInfo("164",
                               "78",
                               Messages.packArgs1((Object)usrPrefs.getAbsolutePath()));
            result = false;
          }
        else
          {
            try (FileOutputStream out = new FileOutputStream(usrPrefs)) {
              props.store(out,
                        "User Preferences MMS = x,y,width,height,iconified,maximized");
            }
            result = true;
          }
      } catch (Exception e) {
          log.error("UserPreferences.Error saving preferences file ");
          Tracer.traceError("UserPreferences.Error saving preferences file '"+usrPrefs+"'",
                                 PREFS_CLASS_NAME,
                                 "save()",
                                 e);
      }
    return result;
  }
  
  /**
   * Finding no config file counts as success and keeps the current entries. Otherwise the entries
   * are cleared before loading, so a failed read returns false and can leave the map empty or only
   * partly filled.
   */
  public static boolean load2()
  {
        File usrPrefs = null;
        boolean result = false;
        
          usrPrefs = AppSettings.findConfigFile(PREFS_FILE_NAME);
          if (usrPrefs != null) {
              try {
            
                  props.clear();
                  try (FileInputStream in = new FileInputStream(usrPrefs)) {
                      props.load(in);
                  }
                  result = true;
              } catch (Exception e) {
                  log.error("Can't load preferences file");
                  Tracer.traceError("Can't load preferences file '"+usrPrefs+"'",
                                         PREFS_CLASS_NAME,
                                         "load()",
                                         e);
                  result = false;
              }    
          }else {
              result = true;
          }    
    return result;
  }
  


}
