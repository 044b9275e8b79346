/*
 * Works out the next sheet number as one more than the largest numeric strip name in a list. Null
 * entries and empty names are ignored, and names that are not numbers are logged and skipped.
 * Negative numbers never raise the count above its start of 0.
 */
package unnamed;

import java.util.ArrayList;

public class SheetNumbering {
  private static final LogService.Log LOG = LogService.getInstance().getLogger(SheetNumbering.class);
  public static final int MAX_SHEET_NUMBER = 99999999;

  public String nextSheetNumber(ArrayList strips) {
    String result = "";
    try {
      int number = 0;
      Strip next = null;
      for (int i = 0; i < strips.size(); ++i) {
        try {
          next = (Strip) strips.get(i);
          if (null != next) {
            String temp = next.getName();
            if (!Utility.isEmpty(temp)) {
              int nextSheetNumber = Integer.parseInt(temp);
              if (nextSheetNumber > number) {
                number = nextSheetNumber;
              }
            }
          }
        } catch (NumberFormatException nfex) {
          LOG.error("Sheet number was not numeric");
        }
      }
      //if we got to 99999999 don't bother counting anymore
      if (number < MAX_SHEET_NUMBER) {
        // Example: names "3", "x" and "12" give "13", and an empty list gives "1". When the
        // largest is already MAX_SHEET_NUMBER, the result stays empty.
        result = Integer.toString(number + 1);
      }
    } catch (Throwable t) {
      //default to blank number if any problem occurs.
      result = "";
    }
    return result;  // END OF METHOD            				
  }

}
