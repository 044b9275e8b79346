/*
 * Unchecked exception, no fields; every LogHelper method catches and drops it.
 */
package unnamed;

public class LogHelperException extends RuntimeException{
}
