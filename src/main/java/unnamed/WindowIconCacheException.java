package unnamed;

/**
 * Unchecked exception that WindowIconCache catches and ignores.
 */
public class WindowIconCacheException extends RuntimeException {
}
