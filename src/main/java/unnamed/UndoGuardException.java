/*
 * Unchecked, memberless exception that SelectionUndoEdit's undo, redo and swap steps catch.
 */
package unnamed;

public class UndoGuardException extends RuntimeException
	{}
