/*
 * Implements every ImageConsumer callback with an empty body, so an ImageProducer can deliver
 * dimensions, properties, pixels and completion status to it and all of it is discarded; nothing
 * is stored or answered.
 */
package unnamed;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

public class NoOpImageConsumer implements ImageConsumer {

	public void setDimensions(int aWidth, int aHeight) {}

	public void setProperties(Hashtable<?, ?> aProperties) {}

	public void setColorModel(ColorModel aModel) {}

	public void setHints(int aHintFlags) {}

	public void setPixels(int aX, int aY, int aWidth, int aHeight, ColorModel aModel, byte[] aPixels, int aOff,
			int aScansize) {}

	public void setPixels(int aX, int aY, int aW, int aH, ColorModel aModel, int[] aPix, int aOff, int aScansize) {}

	public void imageComplete(int aStatus) {}

}
