package unnamed;

/**
 * Unchecked exception that MouseActionEvent.clone catches, returning null.
 */
public class EventCloneFailure extends RuntimeException {
}
