package unnamed;

/**
 * Unchecked exception that configureEditor catches and ignores.
 */
public class ExceptionGuardA extends RuntimeException {

}
