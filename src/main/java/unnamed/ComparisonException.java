package unnamed;

/**
 * Unchecked fault, so methods can throw it without declaring it.
 * Unchecked exception without a message; comparator methods turn it into EQUAL.
 *  This exception is caught in the AlphaNumericComparator class
 */

 public class ComparisonException extends RuntimeException {
    public ComparisonException() {super();}
}
