/*
 * Unchecked exception with no state, caught by CategoryRegistry's guarded methods.
 */
package unnamed;

public class CategoryException2 extends RuntimeException
{
}
