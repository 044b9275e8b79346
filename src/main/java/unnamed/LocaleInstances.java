package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One shared instance per class and locale of the locale-bound helpers (DateFormatSymbols and
 * kin), made by the class's static getInstance(Locale) and kept for later calls.
 */
public class LocaleInstances {
   private static final Map<String, Object> instances = new HashMap<String, Object>();

   public static synchronized <T> T forLocale(Class<T> type, Locale locale) {
      String key = type.getName() + "|" + locale;
      Object instance = instances.get(key);
      if (instance == null) {
         try {
            instance = type.getMethod("getInstance", Locale.class).invoke(null, locale);
         } catch (Exception e) {
            throw new IllegalArgumentException(type.getName() + " has no getInstance(Locale)", e);
         }
         instances.put(key, instance);
      }
      return type.cast(instance);
   }
}
