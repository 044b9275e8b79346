/*
 * Unchecked exception, no fields; LogLevel's static block and toString catch it.
 */
package unnamed;

public class LevelException extends RuntimeException{
}
