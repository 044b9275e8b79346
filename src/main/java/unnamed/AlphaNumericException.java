package unnamed;

/**
 *  Alpha Numeric Key Exception
 */

public class AlphaNumericException extends RuntimeException {
}
