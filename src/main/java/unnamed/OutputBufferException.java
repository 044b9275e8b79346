package unnamed;

/**
 * Unchecked exception that ByteBufferOutputStream catches and ignores.
 */
public class OutputBufferException extends RuntimeException {
}
