/*
 * Three static methods that each sound the default AWT toolkit's beep once and discard any
 * DateFault thrown while doing so; all three behave the same.
 */
package unnamed;

import java.awt.Toolkit;

public class Beeper {
   public static void beep2() {
        try {
            Toolkit.getDefaultToolkit().beep();
        }
        catch (DateFault dtf) {
        }
   }
   
   public static void beepAlternate() {
        try {
            Toolkit.getDefaultToolkit().beep();
        }
        catch (DateFault dtf) {
        }
        
   }
   
   public static void beepDefault() {
        try {
            Toolkit.getDefaultToolkit().beep();
        }
        catch (DateFault dtf) {
        }
   }
}
