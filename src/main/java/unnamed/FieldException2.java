/*
 * Unchecked exception that PropertyEditor's methods catch, then returning null or zero, or doing
 * nothing.
 */
package unnamed;

public class FieldException2 extends RuntimeException
{
}
