/*
 * Splits a string into a kind plus letter, digit and numeric parts for AlphaNumericComparator. The
 * constructor stores the text, and parse then picks one of three routines by the first character;
 * each routine sets kind, letters, digits and number. The static compare builds two keys and ranks
 * them with a comparator shared by all callers, created on first use when none has been set.
 */
package unnamed;

/**
 *  This class represents a key for comparing strings made of
 *  alpha and numeric portions
 */

public class AlphaNumericKey {
    /**
     * The numeric values of these kinds do not set the sort order; AlphaNumericComparator ranks
     * digit-first kinds first, then letter-first kinds, then EMPTY last.
     */
    public static final int EMPTY = 0;
    public static final int ALPHA_NUMERIC = 1;
    public static final int ALPHA = 2;
    public static final int NUMERIC = 3;  
    public static final int NUMERIC_ALPHA = 4; 

    private String letters = "";   // The alpha portion of the key
    private String digits = "";     // The numeric portion of the key
    private int number = 0;         // The numeric value of the key
    private String text = "";       // The original string value 
    private int kind = EMPTY;       // One of the key types listed above
    private static AlphaNumericComparator comparator = null;
    
    /**
     *  Used to compare two strings as keys
     */
    public static int compare(String s1, String s2) {
        AlphaNumericKey k1;
        AlphaNumericKey k2;
        AlphaNumericComparator comp;
        
        k1 = new AlphaNumericKey(s1);
        k2 = new AlphaNumericKey(s2);
        // getComparator returns whatever setComparator last stored; only when that is null is a
        // new comparator made and kept for later calls.
        comp = getComparator();
        if (comp == null) {
            comp = new AlphaNumericComparator();
            setComparator (comp);
        }
        return comp.compare(k1, k2);
    }
    /**
     *  Public interface 
     */
    public AlphaNumericKey(String source) {
        text = source;
        parse (text);
    }
    /**
     *  hidden constructor
     */
    private AlphaNumericKey() {
    }
    
    /**
     *  Accessors
     */
    public int getKind() {
        return kind;
    }
    
    public String getLetters() {
        return letters;
    }
    
    public String getDigits() {
        return digits;
    }
    
    public int getNumber() {
        return number;
    }
    
    public String getText() {
        return text;
    }
    
    /**
     *  Attempt to parse a numeric string
     */
    private final int parseNumber (String s) {
        // Any parse failure, including overflow or a non-digit character, gives 0: "99999999999"
        // and "12cd" both yield 0, so such keys compare by value as 0.
        int x = 0;
        try {
            x = Integer.parseInt(s);
        } catch (Exception e) {}
        return x;
    }
    
    private final void parseAlphaFirst (String s) {
        int len;
        String ss;
        int p;
        
        kind = ALPHA;
        letters = s;
        digits = "";
        number = 0;
        try {
            ss = s;
            len = ss.length();
            p = 0;
            // Only split at the first non-letter; an all-letter string stays ALPHA
            for (int i = 0; i < len; i++) {
                // The first non-letter splits the string, and everything after it goes to digits,
                // not just the digit run. "ab12cd" gives letters "ab", digits "12cd", kind
                // ALPHA_NUMERIC and number 0.
                if (!Character.isLetter(ss.charAt(i))) {
                    p = i;
                    letters = ss.substring(0, p > 0 ? p : 0);
                    digits = ss.substring(p);
                    if (digits == null) {
                        digits = "";
                    }
                    if (!digits.equals("")) {
                        kind = ALPHA_NUMERIC;
                        number = parseNumber(digits);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            Tracer.trace("Error in parsing Alpha numeric text");
        }
    }
    
    private final void parseDigitsFirst (String s) {
        int len;
        int p;
        String ss;
        
        kind = NUMERIC;
        letters = "";
        digits = s;
        number = 0;
        try {
            ss = s;
            len = ss.length();
            p = 0;
            // Only split at the first non-digit; an all-digit string stays NUMERIC
            for (int i = 0; i < len; i++) {
                // The split stops at the first non-digit: "12ab34" gives digits "12", letters
                // "ab34", kind NUMERIC_ALPHA and number 12.
                if (!Character.isDigit(ss.charAt(i))) {
                    p = i;
                    digits = ss.substring(0, p > 0 ? p : 0);
                    letters = ss.substring(p);
                    if (letters == null) {
                        letters = "";
                    }
                    if (!letters.equals("")) {
                        kind = NUMERIC_ALPHA;
                    }
                    break;
                }
            }
            // Parsing after the loop lets both the all-digit case and the split case set number
            // from the final digits string.
            number = parseNumber(digits);
        } catch (Exception e) {
            Tracer.trace("Error in parsing Alpha numeric text");
        }
    }   

    private final void parseEmpty (String s) {
        try {
            kind = EMPTY;
            // For a null source, letters and text stay null; the comparator never reads either of
            // them for EMPTY keys.
            letters = s;
            digits = "";
            number = 0;
        } catch (AlphaNumericException e) {}     
    }

    private final void parse(String s) {
        try {
            // Null and "" both become EMPTY, while a single space is not empty and goes to
            // parseDigitsFirst, which makes it NUMERIC_ALPHA.
            if (s == null || s.equals("")) {
                parseEmpty (s);
            }
            else if (Character.isLetter(s.charAt(0))) {
                parseAlphaFirst (s);
            }
            else {
                // Any string not starting with a letter comes here, including one starting with
                // punctuation: "-5" splits at index 0 into digits "", letters "-5", kind
                // NUMERIC_ALPHA and number 0.
                parseDigitsFirst(s);
            }
        } catch (AlphaNumericException e) {}
    }
    /**
     *  This is the key comparator
     */
    
    public static void setComparator(AlphaNumericComparator c) {
        comparator = c;
    }
    
    public static AlphaNumericComparator getComparator() {
        return comparator;
    }
}
