package unnamed;

/**
 *  This exception is caught in the AlphaNumericComparator class
 */

 public class ComparisonException extends RuntimeException {
}
