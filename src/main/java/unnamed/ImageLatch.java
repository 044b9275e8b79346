/*
 * Blocks a caller until an image-loaded callback arrives, then returns that image. The count
 * starts at one, so the first onImageLoaded releases every waiter.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Image;
import java.util.concurrent.CountDownLatch;

public class ImageLatch extends CountDownLatch implements ImageLoadedListener {
  private Image image;

  public ImageLatch() {
    super(1);
  }

  @Override
  public void onImageLoaded(ImageAttachment source, Image image) {
    try {
      this.image = image;
      countDown();
    } catch (ImageLatchException e) {
    } // end try/catch
  }

  public Image awaitImage() {
    while (true) {
      try {
        // Interruptions are swallowed and waiting resumes, so this returns only after a load was
        // reported.
        await();
        break;
      } catch (InterruptedException e) {
        // keep looping
      } // end try/catch
    } // end while
    return image;
  }
} // end of ImageLatch
