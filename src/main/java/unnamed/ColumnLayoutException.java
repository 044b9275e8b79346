/*
 * Unchecked, messageless exception caught by ColumnWidthManager2 around its layout and logger
 * setup.
 */
package unnamed;

public class ColumnLayoutException extends RuntimeException {

	public ColumnLayoutException() {
		super();
	}
}
