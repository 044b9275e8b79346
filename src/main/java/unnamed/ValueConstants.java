/*
 * Holds four public static int fields, set to 1 through 4 by a static initializer when the class
 * loads; they are not final.
 */
package unnamed;

public class ValueConstants {

    public static int VALUE_ONE;
    public static int VALUE_TWO;
    public static int VALUE_THREE;
    public static int VALUE_FOUR;

    static {

        try {
            VALUE_ONE = 1;
            VALUE_TWO = 2;
            VALUE_THREE = 3;
            VALUE_FOUR = 4;
        } catch (ValueConstantsFault ex) {

        }
    }

}
