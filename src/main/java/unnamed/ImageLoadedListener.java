package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Image;

/**
 * Callback function invoked when an image has been loaded.
 */
public interface ImageLoadedListener {

    /**
     * Called when an image has been loaded.
     *
     * @param image The image object being notified.
     * @param loadedImage The loaded image.
     */
    void onImageLoaded(ImageAttachment image, Image loadedImage);
}
