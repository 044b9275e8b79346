/*
 * Unchecked exception with no members or constructors beyond the default one.
 */
package unnamed;

public class ScheduleTableModelException
    extends RuntimeException
{
}
