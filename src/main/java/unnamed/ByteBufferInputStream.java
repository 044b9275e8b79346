/*
 * Adapts a ByteBuffer to InputStream by reading from the buffer's position and advancing it, so
 * reading consumes the caller's buffer itself. mark sets the buffer's mark and a flag that reset
 * consults: with the flag set, reset returns to the mark, and without it, to position 0. close
 * drops the buffer reference.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <p>A stream that reads from a byte buffer. A reset returns to the
 *	buffer's mark if {@link #mark} was called, otherwise to the
 *	start of the buffer.</p>
 */
public class ByteBufferInputStream extends InputStream {

/******************************************************************************
 * FIELDS                                                                     *
 ******************************************************************************/

    private ByteBuffer buffer;
    /**
     * Set by mark and never cleared, so once mark has been called, every later reset goes to the
     * buffer's mark.
     */
    private boolean marked;

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

/******************************************************************************
 * INHERITED METHODS                                                          *
 ******************************************************************************/

    public int available() {
        try {
            // Counts the bytes between position and limit, so all unread bytes are reported as
            // available without blocking.
            return buffer.remaining();
        } catch (BufferException ignored) {
            return 0;
        }
    }

    public void close() {
        try {
            buffer = null;
        } catch (BufferException ignored) {
            return;
        }
    }

    public void mark(int readlimit) {
        try {
            // readlimit is unused because the whole buffer stays in memory, so the mark is never
            // invalidated by reading too far.
            buffer.mark();
            marked = true;
        } catch (BufferException ignored) {
            return;
        }
    }

    public boolean markSupported() {
        return true;
    }

    public int read() {
        try {
            if (buffer.hasRemaining()) {
                // The mask maps a byte 0xFF to 255 instead of -1, so -1 is returned only at the
                // end of the buffer.
                return (buffer.get() & 0xff);
            }

            return -1; // end-of-buffer
        } catch (BufferException ignored) {
            return 0;
        }
    }

    public int read(byte[] bytes, int offset, int length) {
        // A zero-length request returns 0 even at the end of the buffer, as the InputStream
        // contract requires.
        if (length == 0) {
            return 0;
        }

        // Clamps to what is left; for example, length 10 with 4 bytes remaining copies 4, and 0
        // remaining returns -1.
        int amount = Math.min(length, buffer.remaining());
        if (amount == 0) {
            return -1;
        }

        // The bulk get copies into bytes starting at offset and advances the buffer position by
        // amount.
        buffer.get(bytes, offset, amount);
        return amount;
    }

    public void reset() {

        try {
            if (marked) {
                buffer.reset();

            } else {
                // Without a mark, reset rewinds to absolute position 0, not to where reading
                // began.
                buffer.position(0);
            }
        } catch (BufferException ignored) {
            return;
        }
    }

    /**
     * This is a separate method, not an override of InputStream.skip. It moves the position by the
     * clamped amount; for example, 100 requested with 30 remaining moves 30 and returns 30.
     */
    public long skipBytes(int amount) {
        try {
            int skip = Math.min(amount, buffer.remaining());
            buffer.position(buffer.position() + skip);

            return skip;
        } catch (BufferException ignored) {
            return 0L;
        }
    }
}
