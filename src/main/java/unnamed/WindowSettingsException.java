/*
 * Unchecked exception with no members, named in ElementWindowSettings catch clauses.
 */
package unnamed;

public class WindowSettingsException extends RuntimeException
{
}
