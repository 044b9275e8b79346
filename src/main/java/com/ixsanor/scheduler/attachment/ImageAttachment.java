package com.ixsanor.scheduler.attachment;

import java.awt.EventQueue;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.ImageIO;

import unnamed.Attachment;
import unnamed.ImageLoadedListener;
import unnamed.ImageLoader;

/**
 * A picture attached to a breakdown sheet or an element. It keeps the bytes of the image file it
 * was made from, under that file's path, and decodes them into an image when the image is first
 * asked for.
 */
public class ImageAttachment extends Attachment {

    /**
     * Accepts folders and the files whose extension an installed image reader handles.
     */
    public static class ImageFileFilter extends javax.swing.filechooser.FileFilter {

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            return dot >= 0 && ImageIO.getImageReadersBySuffix(name.substring(dot + 1).toLowerCase(Locale.ROOT)).hasNext();
        }

        @Override
        public String getDescription() {
            return "Images";
        }
    }

    private Object owner;
    private ImageLoadedListener loadListener;
    private Image image;

    /**
     * An empty attachment, filled when it is read from a schedule file.
     */
    public ImageAttachment() {
        super();
    }

    /**
     * An attachment holding the bytes of the given image file.
     *
     * @throws IOException when the file cannot be read or holds no image an installed reader knows
     */
    public ImageAttachment(File file) throws IOException {
        super(file);
        if (!new ImageLoader(file).hasReader()) {
            throw new IOException("Not an image: " + file.getName());
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        setData(bytes, bytes.length);
    }

    /** The name of the image file, without its folder. */
    public String getFileName() {
        return new File(getName4()).getName();
    }

    /** The path of the image file the attachment was made from. */
    public String getSourcePath() {
        return getName4();
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * The decoded image, or null when the data holds none. The first call decodes the data.
     */
    public synchronized Image getImage() {
        if (image == null && getDataLength() > 0) {
            ByteBuffer data = getData();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            try {
                image = new ImageLoader(new ByteArrayInputStream(bytes)).readImage();
            } catch (IOException e) {
                image = null;
            }
        }
        return image;
    }

    /**
     * Sets the listener told, on the event thread, once the image is decoded; null sets none. The
     * image is decoded in the background, so the listener may be called after this returns.
     */
    public void setLoadListener(final ImageLoadedListener listener) {
        this.loadListener = listener;
        if (listener == null) {
            return;
        }
        Thread loader = new Thread(new Runnable() {
            public void run() {
                final Image loaded = getImage();
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        if (loadListener == listener) {
                            listener.onImageLoaded(ImageAttachment.this, loaded);
                        }
                    }
                });
            }
        }, "ImageAttachment loader");
        loader.setDaemon(true);
        loader.start();
    }
}
