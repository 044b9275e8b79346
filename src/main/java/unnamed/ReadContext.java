package unnamed;

import java.io.IOException;

/**
 * The reading side of a serializer: it reads the objects of a stream back, handing each persister
 * the values read for its object.
 */
public abstract class ReadContext {

    /**
     * Reads the objects of the stream and answers the root object, read into the given root when
     * there is one.
     */
    public abstract Object read(Object root) throws IOException;
}
