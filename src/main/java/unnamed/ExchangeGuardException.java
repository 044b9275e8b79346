/*
 * Unchecked, memberless exception that PageUndoEdit's undo and redo steps catch silently.
 */
package unnamed;

public class ExchangeGuardException extends RuntimeException
	{}
