/*
 * Unchecked exception that ScheduleTasks catches to abandon a refresh quietly.
 */
package unnamed;

public class TaskRunException extends RuntimeException
{
}
