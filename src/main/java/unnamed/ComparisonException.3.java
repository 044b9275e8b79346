package unnamed;

/**
 * Unchecked exception without a message; comparator methods turn it into EQUAL.
 */
public class ComparisonException extends RuntimeException {
public ComparisonException() {super();}
}
