/*
 * Unchecked exception with only the implicit default constructor and nothing else.
 */
package unnamed;

public class ActionException4 extends RuntimeException
{
}
