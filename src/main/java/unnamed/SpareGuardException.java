/*
 * Unchecked exception type with no fields, constructors or methods of its own.
 */
package unnamed;

public class SpareGuardException extends RuntimeException
	{}
