package unnamed;

/** EventPostException is the exception for posting board events. */

public class EventPostException extends RuntimeException {
}
