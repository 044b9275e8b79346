/*
 * Static string helpers for slicing, filling, padding, replacing, digit checks, escaping single
 * quotes and quote-aware splitting, in a class that cannot be instantiated. Several helpers reject
 * a null string or a negative count with IllegalArgumentException, which their StringException
 * handlers do not catch.
 */
package unnamed;

import java.util.Vector;

public final class TextUtils {
	
    private TextUtils() {}

    /**
     * Returns the first n characters, or the whole string once n reaches its length: left("hello",
     * 2) gives "he".
     */
    public static String left(String str, int n) {
        try {
            if(str == null) {
                throw new IllegalArgumentException("Argument 1 is invalid");
            }

            if(n < 0) {
                throw new IllegalArgumentException("Argument 2 is invalid");
            }

            if(n > str.length()) {
                return str;
            }
            
            return str.substring(0, n);
            
        }
        catch(StringException _ex) {
            return null;
        }
    }

    /**
     * Returns the last n characters: right("hello", 2) gives "lo"; an n beyond the length returns
     * the string itself.
     */
    public static String right(String str, int n) {
        if(str == null)
            throw new IllegalArgumentException("Argument 1 is invalid");
        if(n < 0)
            throw new IllegalArgumentException("Argument 2 is invalid");
        if(n > str.length())
            return str;
        else
            return str.substring(str.length() - n);
    }

    /**
     * Returns up to len characters from index n, clipped at the end: mid("hello", 1, 3) gives
     * "ell", mid("hello", 3, 5) gives "lo", and a start at or past the end gives an empty string.
     */
    public static String mid(String str, int n, int len) {
        if(str == null)
            throw new IllegalArgumentException("Argument 1 is invalid");
        if(n < 0)
            throw new IllegalArgumentException("Argument 2 is invalid");
        if(len < 0)
            throw new IllegalArgumentException("Argument 3 is invalid");
        if(n >= str.length())
            return "";
        if(n + len >= str.length())
            return str.substring(n, str.length());
        else
            return str.substring(n, n + len);
    }

    public static String fill(int n, char c) {
        try {
            if(n < 0) {
                throw new IllegalArgumentException("Argument 1 is invalid");
            }

            // setLength pads the buffer with NUL characters, which replace then turns into c:
            // fill(3, 'x') gives "xxx", and n of zero gives an empty string.
            StringBuffer tmp = new StringBuffer(n);
            tmp.setLength(n);
            return tmp.toString().replace('\0', c);
        }
        catch(StringException _ex) {
            return null;
        }
    }
    
    /**
     * Removes only one trailing space, because lastIndexOf finds the final character when the
     * string ends in a space: "ab  " becomes "ab ". A null argument throws NullPointerException.
     */
    public static String removeTrailingSpace(String s) {
        if(s.endsWith(" ")) {
            int index = s.lastIndexOf(' ', s.length());
            if (index < 0)
                return s;
            else
               return s.substring(0,index);
        } else {
            return s;
        }
    }

    /**
     * Replaces only the first occurrence and returns base unchanged when token is absent:
     * ("a.b.c", ".", "-") gives "a-b.c".
     */
    public static String replaceFirst(String base, String token, String newToken) {
        try {
            int i = base.indexOf(token);

            if(i < 0) {
                return base;
            }

            StringBuffer out = new StringBuffer(base);
            out.replace(i, i + token.length(), newToken);
            return out.toString();
        }
        catch(StringException _ex) {
            return null;
        }
    }

    /**
     * Searches the unchanged base while editing a copy, so offset tracks how far later matches
     * have shifted in the copy; matches never overlap because the search resumes after each one.
     * For ("aXbXc", "X", "YY") the second X, found at 3, is replaced at 4, giving "aYYbYYc".
     */
    public static String replaceAll(String base, String token, String newToken) {
        int i = 0;
        int offset = 0;
        int lengthDiff = newToken.length() - token.length();
        StringBuffer out = new StringBuffer(base);
        int index;

        while((index = base.indexOf(token, i)) >= 0) {
            i = index + token.length();
            out.replace(index + offset, index + offset + token.length(), newToken);
            offset += lengthDiff;
        }

        return out.toString();
    }

    /**
     * Null and empty give false; Character.isDigit also accepts non-ASCII Unicode digits.
     */
    public static boolean isDigits(String s) {
        int len = (s == null) ? 0 : s.length();

        if(s == null || len == 0) {
            return false;
        }

        for(int i = 0; i < len; i++) {
            char c = s.charAt(i);

            if(!Character.isDigit(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Allows digits and at most one period: the post-increment lets the first period pass while
     * ndecimal is 0 and fails the second, so "12.5" and ".5" pass but "1.2.3" fails. Signs and
     * exponents are rejected.
     */
    public static boolean isDecimal(String s) {
        byte ndecimal = 0;
        int len = (s == null) ? 0 : s.length();

        if(s == null || len == 0) {
            return false;
        }

        for(int i = 0; i < len; i++) {
            char c = s.charAt(i);

            if(!Character.isDigit(c) && (c != '.' ||
                    ndecimal++ > 0)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Splits with trimming on and blank fields mapped to null.
     */
    public static String[] split(String str, char c) {
        try {
            return splitWith(str, c, true, true);
        }
        catch(StringException _ex) {
            return null;
        }
    }

    /**
     * A delimiter ends a field only outside single and double quotes; a quote of one kind inside
     * the other is plain text, and quote marks stay in the element. The appended delimiter flushes
     * the last field. With trim and nullempty, "a, 'b,c',,d" split on ',' yields "a", "'b,c'",
     * null, "d", and an empty string yields one null.
     */
    public static String[] splitWith(String str, char delim, boolean trim,
            boolean nullempty) {
        String element;
        StringBuffer temp = new StringBuffer(str);
        Vector v = new Vector();
        temp.append(delim);
        int len = 0;
        int n = 0;
        int start = 0;

        byte quote1 = 0;
        byte quote2 = 0;
        // If a quote is never closed, the appended delimiter falls inside it, and the text after
        // the last real delimiter produces no element.
        for(int i = 0; i < temp.length(); i++) {
            if(temp.charAt(i) == '\'' && !(quote2 != 0)) {
                quote1 = (byte) ((quote1 == 0) ? 1 : 0);
            }
            
            if(temp.charAt(i) == '"' && !(quote1 != 0)) {
                quote2 = (byte) ((quote2 == 0) ? 1 : 0);
            }

            if(temp.charAt(i) != delim || (quote1 != 0) || (quote2 != 0)) {
                len++;
            }
            else {
                if(len == 0) {
                    element = (nullempty) ? null : "";
                }
                else {
                    char datachars[] = new char[len];
                    temp.getChars(start, start + len, datachars, 0);
                    element = trim ? (new String(datachars)).trim() :
                        new String(datachars);

                    if(element.length() == 0 && nullempty) {
                        element = null;
                    }
                }

                v.addElement(element);
                n++;
                len = 0;
                start = i + 1;
            }
        }

        String arr[] = new String[v.size()];
        v.copyInto(arr);
        return arr;
    }

    /**
     * Longer strings keep maxWidth - 3 characters plus "...", so the result is exactly maxWidth
     * long: ("abcdefgh", 6) gives "abc...".
     */
    public static String abbreviate(String s, int maxWidth) {
        try {
            if(s == null) {
                throw new IllegalArgumentException("Argument 1 is invalid");
            }

            if(maxWidth < 0) {
                throw new IllegalArgumentException("Argument 2 is invalid");
            }

            if(s.length() > maxWidth) {
                return s.substring(0, maxWidth - 3) + "...";
            }
            else {
                return s;
            }
        }
        catch(StringException _ex) {
            return null;
        }
    }

    /**
     * Prepends padChar up to totalLength and never truncates longer input: ("7", '0', 3) gives
     * "007".
     */
    public static String leftPad(String stringIn, char padChar, int totalLength) {
        try {
            if(stringIn == null) {
                throw new IllegalArgumentException("Argument 1 is invalid");
            }

            if(totalLength < 0) {
                throw new IllegalArgumentException("Argument 3 is invalid");
            }

            if(stringIn.length() < totalLength) {
                String filler = fill(totalLength - stringIn.length(), padChar);
                stringIn = filler + stringIn;
            }

            return stringIn;
        }
        catch(StringException _ex) {
            return null;
        }
    }

    /**
     * Appends the filler instead of prepending it: ("7", ' ', 3) gives "7  ".
     */
    public static String rightPad(String stringIn, char padChar, int totalLength) {
        if(stringIn == null) {
            throw new IllegalArgumentException("Argument 1 is invalid");
        }

        if(totalLength < 0) {
            throw new IllegalArgumentException("Argument 3 is invalid");
        }

        if(stringIn.length() < totalLength) {
            String filler = fill(totalLength - stringIn.length(), padChar);
            stringIn = stringIn + filler;
        }

        return stringIn;
    }

    /**
     * Doubles each single quote and turns null into an empty string: "it's" becomes "it''s".
     */
    public static String escapeQuotes(String s) {
        if(s != null) {
            if(s.indexOf('\'') >= 0) {
                StringBuffer b = new StringBuffer(s);
                int len = b.length();

                for(int i = 0; i < len; i++) {
                    if(b.charAt(i) == '\'') {
                        // After each insert, i++ skips the new copy and len++ follows the buffer's
                        // growth, so each original quote is doubled once and never rescanned.
                        b.insert(i, '\'');
                        len++;
                        i++;
                    }
                }

                s = b.toString();
            }
        }
        else {
            s = "";
        }

        return s;
    }
}
