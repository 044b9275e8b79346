package unnamed;

/** Unchecked exception that the strip view's methods catch and ignore.
 */

public class SilentSkipException
extends RuntimeException {

    /**
     * Carries no message or cause. Catchers drop it silently.
     */
    public SilentSkipException() {
    }

}
