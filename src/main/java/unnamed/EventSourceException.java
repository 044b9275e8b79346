/*
 * Unchecked exception type; SourceEvent.getEventSource returns null when catching it.
 */
package unnamed;

public class EventSourceException extends RuntimeException {

}
