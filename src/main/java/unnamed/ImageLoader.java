package unnamed;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.swing.filechooser.FileFilter;

/**
 * Minimalist wrapper for ImageReader class.
 */
public class ImageLoader {

    /**
     * imageReader and inputStream are either both set or both null. close relies on this when it
     * checks only the reader.
     */
    private ImageInputStream inputStream;
    private ImageReader imageReader;
    private Image image;

    /**
     * Constructs a new ImageLoader.
     *
     * @param source Object identifying the image to load.
     * @throws IOException If the input source cannot be opened.
     */
    public ImageLoader(Object source) throws IOException {
        if ((source instanceof File) && !((File) source).canRead())
            // unreadable files are treated as having no source:
            return;
        ImageInputStream imageStream = ImageIO.createImageInputStream(source);
        // Without a stream the loader holds nothing: hasReader is false and readImage returns
        // null.
        if (imageStream == null)
            // couldn't create an input stream:
            return;
        Iterator readers = ImageIO.getImageReaders(imageStream);
        // The stream is closed when no reader matches, so a loader without a reader keeps nothing
        // open.
        if (!readers.hasNext())
            // no readers for this source:
            imageStream.close();
        else {
            imageReader = (ImageReader) readers.next();
            inputStream = imageStream;
        }
    }

    /**
     * Ensures that the input source is closed when the object
     * gets finalized.
     */
    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public boolean hasReader() {
        return imageReader != null;
    }

    /**
     * Reads only the first image (index 0) and returns null when there is no reader. The sRGB
     * destination type is searched only for readers that are not forward-only. The call blocks
     * until the image source reports imageComplete.
     */
    public Image readImage() throws IOException {
        if (imageReader != null) {
            imageReader.setInput(inputStream);
            ImageReadParam readParam = imageReader.getDefaultReadParam();
            if (!imageReader.isSeekForwardOnly()) {
                // find an sRGB image type:
                Iterator typeSpecs = imageReader.getImageTypes(0);
                int idx = 0;
                while (typeSpecs.hasNext()) {
                    ImageTypeSpecifier specs = (ImageTypeSpecifier) typeSpecs.next();
                    if (specs.getColorModel().getColorSpace().isCS_sRGB()) {
                        readParam.setDestinationType(specs);
                        break;
                    }
                    idx++;
                }
            }
            image = imageReader.read(0, readParam);
            // wait until image data has been completely loaded:
            final CountDownLatch latch = new CountDownLatch(1);
            image.getSource().addConsumer(new NoOpImageConsumer() {

                @Override
                public void imageComplete(int status) {
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Interrupted while waiting for image data");
            }
        }
        return image;
    }

    /**
     * Returns the writer that ImageIO pairs with this loader's reader.
     */
    public ImageWriter getImageWriter() {
        return ImageIO.getImageWriter(imageReader);
    }

    /**
     * Closes all input sources opened with this loader.
     *
     * @throws IOException If an I/O error occurs while closing the input source.
     */
    public void close() throws IOException {
        // Repeated calls do nothing, because the reader is cleared on the first call.
        if (imageReader != null) {
            inputStream.close();
            imageReader.dispose();
            imageReader = null;
            inputStream = null;
        }
    }

    /**
     * File filter for recognized image formats.
     */
    public static class ImageFileFilter extends FileFilter {

        /**
         * Keeps the first answer for each File; a file is not probed again after it changes.
         */
        private HashMap<File, Boolean> cache = new HashMap<File, Boolean>();
        private String description = Messages.translate("IMAGELOADER_FILTER");

        /**
         * Accepts directories and files for which an image reader exists.
         */
        @Override
        public boolean accept(File file) {
            if (file.isDirectory())
                return true;
            try {
                Boolean isAccepted = cache.get(file);
                if (isAccepted == null) {
                    // Each uncached file opens and closes a stream to check for a reader.
                    ImageLoader imageLoader = new ImageLoader(file);
                    isAccepted = new Boolean(imageLoader.hasReader());
                    imageLoader.close();
                    cache.put(file, isAccepted);
                }
                return isAccepted.booleanValue();
            } catch (IOException ex) {
                return false;
            }
        }

        /**
         * Returns the file filter's description.
         *
         * @return a human readable description for the filter.
         */
        @Override
        public String getDescription() {
            return description;
        }
    }
}
