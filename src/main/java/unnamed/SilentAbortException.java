package unnamed;

/** Unchecked exception that the window's UI methods catch and ignore.
 */

public class SilentAbortException
extends RuntimeException {

    /**
     * Carries no message or cause. Catchers drop it silently.
     */
    public SilentAbortException() {
    }

}
