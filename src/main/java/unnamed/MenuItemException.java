package unnamed;

/**
 * Unchecked exception that BooleanMenuItem catches and ignores.
 */
public class MenuItemException extends RuntimeException {
}
