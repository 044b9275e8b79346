/*
 * Unchecked exception that ScriptModel's add methods catch and discard.
 */
package unnamed;

public class CollectionFault extends RuntimeException {
}
