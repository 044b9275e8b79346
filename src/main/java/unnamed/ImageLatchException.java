package unnamed;

/**
 * Unchecked exception caught and ignored in ImageLatch.onImageLoaded.
 */
public class ImageLatchException extends RuntimeException {} // end of ImageLatchException
