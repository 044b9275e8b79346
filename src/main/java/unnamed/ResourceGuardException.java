/*
 * Unchecked, memberless exception that ResourceUndoEdit's undo, redo and snapshot steps catch.
 */
package unnamed;

public class ResourceGuardException extends RuntimeException
	{}
