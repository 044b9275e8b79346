package unnamed;

import java.util.StringTokenizer;

/**
 * Provides convenience methods for string conversions.
 */
public class StringConversions {

    /**
     * Converts a String so that every word starts with a (upper-case) capital letter and the rest
     * of each word is lower-case. A word is simply defined as a set of characters separated by the
     * (space) delimiter.
     *
     * @param aStr the string to convert
     * @return the converted string
     */
    static public String
    toTitleCase(final String aStr) {
        // The input is lower-cased before splitting, so only each word's first letter ends up
        // upper-case: "hELLO  wORLD" becomes "Hello World". StringTokenizer skips empty tokens, so
        // runs of spaces collapse to one. A null input throws NullPointerException.
        final StringBuffer lSb = new StringBuffer();
        //tokenise the input
        final StringTokenizer lSt = new StringTokenizer(aStr.toLowerCase(),
                                                        " ");
        //for every word
        while (lSt.hasMoreTokens()) {
            //remove any non-printable characters
            final String lWord = lSt.nextToken().trim();
            if (lWord.length() > 0) {
                //Strip the leading character and set to upper-case
                lSb.append(lWord.substring(0, 1).toUpperCase());
                //now append the rest in lower-case
                lSb.append(lWord.substring(1));
                //add the delimiter (space) if there are more tokens
                if (lSt.hasMoreTokens()) {
                    lSb.append(" ");
                }
            }
        }
        return lSb.toString();
    }

    /**
     * Removes double spaces from a string. A double space is defined as any number of white-space
     * (space) characters together in the string. It leaves the input string unharmed if it doesnt
     * contain double spaces.
     *
     * @param aInputStr the string to process
     * @return a double-space free string
     */
    static public String
    normalizeSpaces(final String aInputStr) {
        final StringBuffer lRet = new StringBuffer();
        boolean lTextStarted = false;
        boolean lWhiteSpace = false;
        char lCurr;

        if (!Utility.isEmpty(aInputStr)) {
            //for every character in the supplied string
            for (int lIdx = 0; lIdx < aInputStr.length(); lIdx++) {
                // Characters below space, such as tabs and newlines, are dropped outright. They
                // neither separate words nor count as spaces, so "a\tb" becomes "ab".
                lCurr = aInputStr.charAt(lIdx);

                //make sure that character is printable
                if (lCurr >= ' ') {
                    //if this is a space
                    if (' ' == lCurr) {
                        //only start registering the string afetr the first valid string.
                        //This prevents recording of spaces at beginning of a string
                        //and only records one space (the first space bar stroke).
                        if (lTextStarted && !lWhiteSpace) {
                            lRet.append(lCurr);
                        }
                        lWhiteSpace = true;
                    } else {
                        lTextStarted = true;
                        lRet.append(lCurr);
                        lWhiteSpace = false;
                    }
                }
            }
        }
        // Only one space is kept per run. The trim removes the single trailing space left when the
        // input ends in spaces.
        return lRet.toString().trim();
    }

    /**
     * Strips trailing characters at or below space, including control characters. An all-blank or
     * empty string ends with len at -1 and returns "".
     */
    public static String trimTrailing(String str) {
        try {
            int len = str.length();
            while (--len >= 0) {
                if (str.charAt(len) > ' ') {
                    break;
                }
            }
            return str.substring(0, len + 1);
        } catch (StringConversionFault ex) {
            return null;

        }
    }

    /**
     * A zero or negative count returns an empty string.
     */
    public static String repeat(int repeat, char ch) {
        try {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < repeat; i++) {
                buf.append(ch);
            }
            return buf.toString();
        } catch (StringConversionFault ex) {
            return null;

        }

    }

}
