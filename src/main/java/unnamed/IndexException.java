/*
 * Unchecked exception type that declares no members of its own.
 */
package unnamed;

public class IndexException extends RuntimeException
{ }
