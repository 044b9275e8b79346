/*
 * Unchecked exception that many ExportNotesPane methods catch and ignore.
 */
package unnamed;

@SuppressWarnings("serial")
public class NotesPaneException extends RuntimeException {

}
