/*
 * Unchecked exception with no members; TextBox methods catch it and discard it.
 */
package unnamed;

public class ElementException2 extends RuntimeException
{

}
