/*
 * Debug logging calls whose output is discarded: the object overloads build a string and forward
 * it to the empty string overload.
 */
package unnamed;

public class DebugLog {


    private static final boolean debugEnabled = false;


    // debug output is disabled
    public static void log(String string) {
    }    
      
    public static void log(Object object) {
        try {
            // The object's toString still runs, though nothing is printed.
            log(object.toString());
        } catch (DebugLogException e) {}
    }
    
    public static void log(String string, Object object) {
        try {
            log(string + " " + object.toString());
        } catch (DebugLogException e) {}
    }


}
