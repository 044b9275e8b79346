package unnamed;

/**
 * Unchecked exception that configureEditor catches and ignores.
 * Unchecked exception used as a catch guard.
 */
public class ExceptionGuardA extends RuntimeException {

}
