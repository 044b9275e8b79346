package unnamed;

/**
 * A window or panel that the window manager starts when it is opened or brought to the front, and
 * stops when it is closed.
 */
public interface Lifecycle {

    void start();

    void stop();
}
