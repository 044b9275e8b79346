/*
 * Unchecked exception type with no fields, constructors or methods of its own.
 */
package unnamed;

public class PanelGuardException3 extends RuntimeException
	{}
