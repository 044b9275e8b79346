/*
 * Unchecked exception with no state that DateField's methods catch and silently ignore.
 */
package unnamed;

public class DateFieldException extends RuntimeException{}
