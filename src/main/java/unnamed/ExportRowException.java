/*
 * Unchecked exception that adds no members to RuntimeException.
 */
package unnamed;

@SuppressWarnings("serial")
public class ExportRowException extends RuntimeException {

}
