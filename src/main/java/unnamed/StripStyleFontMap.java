/*
 * HashMap from StripStyle to FontSetting; keys compare by identity because StripStyle does not
 * override equals.
 */
package unnamed;

import java.util.HashMap;

public class StripStyleFontMap extends HashMap<StripStyle, FontSetting>
{
}
