package unnamed;

/**
 * Callback handed to an image entry, notified once its image has been loaded.
 */
public interface ImageLoadedCallback extends ImageLoadedListener, ImageCallback {
}
