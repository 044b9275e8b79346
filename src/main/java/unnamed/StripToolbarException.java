/*
 * Unchecked exception with no fields; StripLayoutToolbar's methods catch and discard it.
 */
package unnamed;

public class StripToolbarException extends RuntimeException
{
}
