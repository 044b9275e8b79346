/*
 * Unchecked, memberless exception whose catch makes SelectionEvent.getModel return null.
 */
package unnamed;

public class SelectionEventGuardException extends RuntimeException
	{}
