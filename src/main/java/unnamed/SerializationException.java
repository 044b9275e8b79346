package unnamed;

import java.io.IOException;

/**
 * Thrown when an object or one of its values cannot be written or read by the persisters. It is
 * an IOException, so writers that declare IOException pass it on.
 */
public class SerializationException extends IOException {

    public SerializationException(String message) {
        super(message);
    }
}
