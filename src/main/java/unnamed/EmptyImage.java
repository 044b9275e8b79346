/*
 * A zero-size Image held in the singleton EMPTY, used to mark an image that is still loading.
 * ImageStrip sizes it as a square cell, and ThumbnailIcon paints the loading placeholder for it.
 * It reports 0 width and height and no properties.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

public class EmptyImage extends Image {
  public static EmptyImage EMPTY;

  public void flush()
  {
  }

  public Object getProperty(String name, ImageObserver observer)
  {
    return null;
  }

  public int getHeight(ImageObserver observer)
  {
    return 0;
  }

  public int getWidth(ImageObserver observer)
  {
    return 0;
  }

  /**
   * Throws UnsupportedOperationException, so nothing can draw into EMPTY.
   */
  public Graphics getGraphics()
  {
    try
    {
      throw new UnsupportedOperationException();
    } catch (ImageException e) {
      return null;
    }
  }

  public ImageProducer getSource()
  {
    try {
      throw new UnsupportedOperationException();
    } catch (ImageException e) {
      return null;
    }
  }

  static {
    try {
      EMPTY = new EmptyImage();
    } catch (ImageException e) {
    }
  }
}
