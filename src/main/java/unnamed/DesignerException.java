package unnamed;

/**
 * Runtime exception used by the designer classes.
 */
public class DesignerException extends RuntimeException {

}
