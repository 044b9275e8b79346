/*
 * Unchecked exception with no message, caught by the calendar toolbar's setup code.
 */
package unnamed;

public class CalendarToolbarException extends RuntimeException{

	public CalendarToolbarException() {
		super();
	}
}
