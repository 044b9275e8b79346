package unnamed;

import java.util.EventListener;

/**
 * Callback handed to an image entry, notified once its image has been loaded.
 */
public interface ImageLoadedCallback extends ImageLoadedListener, EventListener {
}
