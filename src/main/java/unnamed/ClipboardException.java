package unnamed;

/**
 *  Application clipboard exception
 */

public class ClipboardException extends RuntimeException {
}
