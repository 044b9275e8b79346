/*
 * Orders AlphaNumericKey objects by kind first and by content second. The public compare reads the
 * first key's kind and hands both keys to one per-kind method. That method switches on the second
 * key's kind and either returns a fixed rank or calls a field-by-field helper. Across those
 * tables, keys starting with a digit or other non-letter sort first, keys starting with a letter
 * come next, and EMPTY keys come last. Within a kind, results carry the sign from String or
 * Integer compareTo, so only the sign is meaningful.
 */
package unnamed;

/**
 *  This is the comparator class. It's linked to the
 *  AlphaNumericKey class 
 */

public class AlphaNumericComparator {
    /**
     * These fixed ranks are used only between kinds; within a kind the magnitude from
     * String.compareTo is passed through, so callers must test the sign rather than equality with
     * LESS or GREATER.
     */
    private final int EQUAL = 0;
    private final int LESS = -1;
    private final int GREATER = 1;

    /**
     * Plain lexicographic order by UTF-16 code unit, so digit runs inside text are not read as
     * numbers: "a10" sorts before "a9" because '1' is below '9'.
     */
    private final int compareStrings(String s1, String s2) {
        try {
            return s1.compareTo(s2);
        }
        catch (ComparisonException e) {
            return 0;
        }
    }

    /**
     * Integer.compareTo does not subtract, so extreme values such as Integer.MIN_VALUE against 1
     * still give a negative result.
     */
    private final int compareInts(int x1, int x2) {
        try {
            return new Integer(x1).compareTo(new Integer(x2));
        } catch (ComparisonException e) {
            return 0;
        }
    }

    private final int compareRawStrings(String s1, String s2) {
        try {
            return s1.compareTo (s2);
        } 
        catch (ComparisonException e) {
            return 0;
        }
    }

    /**
     * Compares the whole original strings for an ALPHA key against an ALPHA or ALPHA_NUMERIC one,
     * so "ab" against "a1" is positive because 'b' (98) is above '1' (49).
     */
    private final int compareTexts (
                                            AlphaNumericKey key,
                                            AlphaNumericKey other) {
        try {
            return compareStrings(key.getText(), other.getText());
        } catch (ComparisonException e) {
            return 0;
        }
    }

    /**
     * For two NUMERIC keys the parsed value decides, and the digit string is compared only on a
     * tie, which separates leading zeros: "007" and "7" both give 7, then '0' below '7' puts "007"
     * first.
     */
    private final int compareNumberThenDigits (
                                            AlphaNumericKey key, 
                                            AlphaNumericKey other) {
        int n;

        n = compareInts (key.getNumber(), other.getNumber());
        if (n == EQUAL) {
            n = compareStrings (key.getDigits(), other.getDigits());
        }
        return n;
    }

    /**
     * Fixed result for an ALPHA key against a NUMERIC or NUMERIC_ALPHA key, placing the
     * letter-first key after it; the arguments are not read.
     */
    private final int alwaysGreater (
                                            AlphaNumericKey key, 
                                            AlphaNumericKey other) {
        return GREATER;
    }

    private final int alwaysLess (
                                            AlphaNumericKey key, 
                                            AlphaNumericKey other) {
        return LESS;
    }

    /**
     * For two NUMERIC_ALPHA keys: value, then digit string, then whole text, each consulted only
     * on a tie. "12a" and "12b" match on 12 and "12", and the text then puts "12a" first.
     */
    private final int compareFullKeys (

                                            AlphaNumericKey key, 

                                            AlphaNumericKey other) {
        int n;

        n = compareInts (key.getNumber(), other.getNumber());
        if (n == EQUAL) {
            n = compareStrings (key.getDigits(), other.getDigits());
            if (n == EQUAL) {
                n = compareStrings (key.getText(), other.getText());
            }
        }
        return n;
    }

    /**
     * For a NUMERIC key against a NUMERIC_ALPHA one, equal value and equal digits put the plain
     * number first, so "12" precedes "12a". Equal value with different digits falls to whole-text
     * order, so "07" against "7b" gives '0' below '7', a negative result.
     */
    private final int compareNumbersWithTieLess (
                                            AlphaNumericKey key,

                                            AlphaNumericKey other) {
        int n;

        n = compareInts(key.getNumber(), other.getNumber());
        if (n == EQUAL) {
            if (compareStrings(key.getDigits(), other.getDigits()) == 0) {
                n = LESS;
            }
            else {
                n = compareStrings (key.getText(), other.getText());
            }
        }
        return n;
    }

    /**
     * Mirrors compareNumbersWithTieLess for a NUMERIC_ALPHA key against a NUMERIC one, so swapping
     * the arguments flips the sign: "12a" against "12" is GREATER, and "7b" against "07" is
     * positive.
     */
    private final int compareNumbersWithTieGreater(
                                            AlphaNumericKey key, 

                                            AlphaNumericKey other) {
        int n;

        try {
            n = compareInts( key.getNumber(), other.getNumber());
            if (n == EQUAL) {

                if (compareStrings (key.getDigits(), other.getDigits()) == 0) {
                    n = GREATER;
                } else {
                    n = compareStrings (key.getText(), other.getText());
                }
            }
            return n;
        } catch (ComparisonException e) {
            return 0;
        }
    }

    /**
     *  ************************************
     *  *** Compare the various key types ***
     *  ************************************
     */

    private final int compareEmptyKeys (
                                            AlphaNumericKey key, 
                                            AlphaNumericKey other) {
        int n;

        // n starts at 0, so a second kind outside the five constants, or an exception such as a
        // NullPointerException from a null other key, yields EQUAL after the trace.
        n = 0;
        try {

            // An EMPTY key ranks after every non-empty key and equals only another EMPTY key, so
            // blank entries sort last.
            switch (other.getKind()) {

                case AlphaNumericKey.EMPTY:
                    n = EQUAL;
                    break;

                case AlphaNumericKey.ALPHA:
                    n = GREATER;
                    break;

                case AlphaNumericKey.ALPHA_NUMERIC: 
                    n = GREATER;
                    break;

                case AlphaNumericKey.NUMERIC:
                    n = GREATER;
                    break;

                case AlphaNumericKey.NUMERIC_ALPHA:
                    n = GREATER;
                    break;

            }
        } catch (Exception e) {
            Tracer.trace("Error in alpha numeric comparison!");
        }

        return n;
    }

    /**
     * An ALPHA key sorts ahead of EMPTY and after every digit-first key, and by whole text against
     * another letter-first key.
     */
    private final int compareAlphaKeys (
                                            AlphaNumericKey key, 

                                            AlphaNumericKey other) {
        int n;

        n = 0;
        try {

            switch (other.getKind()) {

                case AlphaNumericKey.EMPTY:
                    n = LESS;
                    break;

                case AlphaNumericKey.ALPHA_NUMERIC:
                    n = compareTexts (key, other);
                    break;

                case AlphaNumericKey.ALPHA:
                    n = compareTexts (key, other);
                    break;

                case AlphaNumericKey.NUMERIC:
                    n = alwaysGreater (key, other);
                    break;

                case AlphaNumericKey.NUMERIC_ALPHA:
                    n = alwaysGreater (key, other);
                    break;

            }
        } catch (Exception e) {
            Tracer.trace("Error in alpha numeric comparison!");
        }

        return n;
    }

    /**
     * A NUMERIC key ranks before EMPTY and every letter-first key; against digit-first keys, the
     * numeric helpers decide.
     */
    private final int compareNumericKeys ( 
                                            AlphaNumericKey key, 
                                            AlphaNumericKey other) {
        int n;

        n = 0;
        try {

            switch (other.getKind()) {

                case AlphaNumericKey.EMPTY:
                    n = LESS;
                    break;

                case AlphaNumericKey.ALPHA_NUMERIC:
                    n = LESS;
                    break;

                case AlphaNumericKey.ALPHA:
                    n = LESS;
                    break;

                case AlphaNumericKey.NUMERIC:
                    n = compareNumberThenDigits (key, other);
                    break;

                case AlphaNumericKey.NUMERIC_ALPHA:
                    n = compareNumbersWithTieLess (key, other);
                    break;
            }
        } catch (Exception e) {
            Tracer.trace("Error in alpha numeric comparison!");
        }

        return n;
    }

    /**
     * An ALPHA_NUMERIC key sorts like an ALPHA key: before EMPTY, after digit-first keys, and by
     * whole text among letter-first keys, so its parsed number is never used here.
     */
    private final int compareAlphaNumericKeys ( 
                                            AlphaNumericKey key,

                                            AlphaNumericKey other) {
        int n;

        n = 0;
        try {

            switch (other.getKind()) {

                case AlphaNumericKey.EMPTY:
                    n = LESS;
                    break;

                case AlphaNumericKey.ALPHA_NUMERIC:
                    n = compareStrings(key.getText(), other.getText());
                    break;

                case AlphaNumericKey.ALPHA:
                    n = compareStrings(key.getText(), other.getText());
                    break;

                case AlphaNumericKey.NUMERIC:
                    n = GREATER;
                    break;

                case AlphaNumericKey.NUMERIC_ALPHA:
                    n = GREATER;
                    break;
            }
        } catch (Exception e) {
            Tracer.trace("Error in alpha numeric comparison!");
        }

        return n;
    }

    /**
     * A NUMERIC_ALPHA key ranks before EMPTY and letter-first keys. Against digit-first keys it is
     * ordered by value, then digits, then text.
     */
    private final int compareNumericAlphaKeys (
                                            AlphaNumericKey key, 
                                            AlphaNumericKey other) {
        int n;

        n = 0;
        try {
            switch (other.getKind()) {

                case AlphaNumericKey.EMPTY:
                    n = LESS;
                    break;

                case AlphaNumericKey.ALPHA_NUMERIC:
                    n = LESS;
                    break;

                case AlphaNumericKey.ALPHA:
                    n = LESS;
                    break;

                case AlphaNumericKey.NUMERIC:
                    n = compareNumbersWithTieGreater (key, other);
                    break;

                case AlphaNumericKey.NUMERIC_ALPHA:
                    n = compareFullKeys (key, other);
                    break;
            }
        } catch (Exception e) {
            Tracer.trace("Error in alpha numeric comparison");
        }

        return n;
    }

    /**
     * key1's kind picks the table row and key2's kind the column. A null key1 throws
     * NullPointerException from getKind, which the ComparisonException handler does not catch. A
     * null key2 is caught inside the per-kind method and gives 0.
     */
    public int compare (
                                        AlphaNumericKey key1, 

                                        AlphaNumericKey key2) {
        int n;

        try {

            n = 0;
            switch (key1.getKind()) {

                case AlphaNumericKey.EMPTY:
                    n = compareEmptyKeys (key1, key2);
                    break;

                case AlphaNumericKey.ALPHA_NUMERIC:
                    n = compareAlphaNumericKeys (key1, key2);
                    break;

                case AlphaNumericKey.ALPHA:
                    n = compareAlphaKeys (key1, key2);
                    break;

                case AlphaNumericKey.NUMERIC:
                    n = compareNumericKeys (key1, key2);
                    break;

                case AlphaNumericKey.NUMERIC_ALPHA:
                    n = compareNumericAlphaKeys (key1, key2);
                    break;

            }

            return n;
        }
        catch (ComparisonException e) {
            return 0;
        }
    }
}
