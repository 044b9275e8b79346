/*
 * Unchecked exception; SplashScreen methods catch it and return quietly.
 */
package unnamed;

public class SplashException extends RuntimeException {
}
