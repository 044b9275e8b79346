package unnamed;

/**
 * Unchecked exception used as a catch guard.
 */

public class ExceptionGuardA extends RuntimeException {
}
