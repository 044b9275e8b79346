/*
 * Unchecked exception that IdGenerator's static initializer catches and then ignores.
 */
package unnamed;

public class InitException2 extends RuntimeException
{
}
