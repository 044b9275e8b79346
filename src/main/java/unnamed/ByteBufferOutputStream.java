package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A byte array output stream that provides access to the backing
 * array of bytes contained in this output stream. The exposed bytes
 * allow the stream to be converted to a byte buffer for input.
 */
public class ByteBufferOutputStream extends ByteArrayOutputStream {

/******************************************************************************
 * PUBLIC METHODS                                                             *
 ******************************************************************************/

    public ByteBuffer toReadOnlyBuffer() {
        try {
            // The buffer shares the backing array and its limit is fixed at the current count, so
            // later writes past that count are not visible through it.
            return ByteBuffer.wrap(buf, 0, count).asReadOnlyBuffer();
        } catch (OutputBufferException ignored) {
            return null;
        }
    }

    public byte[] getBytes() {
        // This is the backing array itself. Only the first size() bytes are written data, and the
        // rest is spare capacity.
        return buf;
    }
}
