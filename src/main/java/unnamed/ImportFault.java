package unnamed;

/**
 * Caught by FdxDocument's import steps, which then skip their remaining work.
 */
public class ImportFault extends RuntimeException {
}
