package unnamed;

/**
 * 
 * @description unchecked exception handled by the ByteUtils methods.
 * 
 */
public class ByteUtilsException extends RuntimeException{
}
