package unnamed;

/**
 * Unchecked exception used as a catch guard.
 */

public class UiException extends RuntimeException {
}
