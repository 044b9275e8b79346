/*
 * Shows a ListModel of ImageAttachment items as a strip of thumbnails by keeping an ImageStrip's
 * image list aligned, index for index, with the model. setModel swaps the data listener and
 * rebuilds the list. After that, model events insert, reload or remove the matching slots. Each
 * attachment's load callback writes its image into every slot whose model element is that same
 * attachment. Selection, focus, action and Scrollable calls go to the inner strip, and items are
 * found in the model by identity.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

public class ImageSourceStrip extends Box implements Scrollable {
  private static LogService.Log log;
  /**
   * A 1x1 sentinel, compared only by identity in loadImages to tell whether an image arrived while
   * the load listener was being attached.
   */
  private static BufferedImage blankImage;

  private ListModel model;

  private ImageStrip strip;

  /**
   * One instance is shared by every attachment; the document argument decides which model entries
   * receive the image.
   */
  private ImageLoadedCallback loadListener = new ImageLoadedCallback() {
      @Override
      public void onImageLoaded(ImageAttachment document, Image image) {
        try {
          setImageFor(document, image);
        } catch (StripException e) {
          return;
        }
      }
  };
  private ListDataListener modelListener = new ListDataListener() {
      public void contentsChanged(ListDataEvent event) {
        if (model != null) loadImages(event.getIndex0(), event.getIndex1());
      }

      public void intervalAdded(ListDataEvent event) {
        if (model != null) insertItems(event.getIndex0(), event.getIndex1());
      }

      public void intervalRemoved(ListDataEvent event) {
        try {
          int first = event.getIndex0();
          int last = event.getIndex1();
          ObservableArrayList images = strip.getImages();

          // Removes from last down to first, so the indices not yet removed stay valid as the list
          // shrinks; removing 2..4 deletes 4, then 3, then 2.
          for (int i = last; i >= first; --i) {
            images.remove(i);
          }
        } catch (StripException e) {
          return;
        }
      }
  };

  private ActionEventDispatcher actionBroadcaster;

  public ImageSourceStrip() {
    super(BoxLayout.Y_AXIS);

    // The strip is the only child of this vertical Box and holds all images, selection and focus.
    strip = new ImageStrip();
    add(strip);

    log.info(" Image source strip");
  }

  public void addSelectionListener(ListSelectionListener listener) {
    try {
      strip.addSelectionListener(listener);
    } catch (StripException e) {
      return;
    }

  }

  public void removeSelectionListener(ListSelectionListener listener) {
    try {
      strip.removeSelectionListener(listener);
    } catch (StripException e) {
      return;
    }

  }

  public void addActionListener(ActionListener listener) {
    // The dispatcher is created and registered with the strip on the first call only, so all later
    // listeners share that single registration; removing a listener before any add does nothing.
    if (actionBroadcaster == null) {
      actionBroadcaster = new ActionEventDispatcher();
      strip.addActionListener(actionBroadcaster.asListener(this));
    }

    actionBroadcaster.addListener(listener);
  }

  public void removeActionListener(ActionListener listener) {
    if (actionBroadcaster != null) {
      actionBroadcaster.removeListener(listener);
    }
  }

  public ImageAttachment getItemAt(int index) {
    ImageAttachment element = null;
    try {
      element = (ImageAttachment) model.getElementAt(index);
    } catch (StripException e) {
      return null;
    }

    return element;
  }

  public ListModel getModel() {
    return model;
  }

  /**
   * Selects the row whose model element is item itself; if item is absent, the index passed is -1.
   */
  public void addItem(ImageAttachment item) {
    try {
      strip.setSelectedIndex(indexOf(item));
    } catch (StripException e) {
      return;
    }

  }

  /**
   * Moves the strip's focus border to item's row; an absent item gives -1, which no cell index
   * matches, so no border is drawn.
   */
  public void removeItem(ImageAttachment item) {
    try {
      strip.setFocusIndex(indexOf(item));
    } catch (StripException e) {
      return;
    }

  }

  public void clearSelection() {
    try {
      strip.clearSelection();
    } catch (StripException e) {
      return;
    }

  }

  public int getSelectedIndex() {
    int index = 0;
    try {
      index = strip.getFirstSelectedIndex();
    } catch (StripException e) {
      return 0;
    }

    return index;
  }

  public int[] getSelectedIndices() {
    try {
      return strip.getSelectedIndices();
    } catch (StripException e) {
      return null;
    }

  }

  public void setSelectedIndex(int index) {
    try {
      strip.setSelectedIndex(index);
    } catch (StripException e) {
      return;
    }

  }

  public ListSelectionModel getSelectionModel() {
    try {
      return strip.getSelectionModel();
    } catch (StripException e) {
      return null;
    }

  }

  public ListModel getDataModel() {
    return model;
  }

  public void setModel(ListModel model) {
    // Old images and focus are cleared before the listener swap, so rows of the previous model
    // never stay on screen; a null model leaves the strip empty.
    strip.getImages().clear();
    strip.setFocusIndex(-1);

    if (this.model != null) {
      this.model.removeListDataListener(modelListener);
    }

    this.model = model;

    if (this.model != null) {
      this.model.addListDataListener(modelListener);
    }

    reloadItems();
  }

  public boolean getScrollableTracksViewportHeight() {
    boolean result = false;
    try {
      result = strip.getScrollableTracksViewportHeight();
    } catch (StripException e) {
      return false;
    }

    return result;
  }

  public boolean getScrollableTracksViewportWidth() {
    boolean result = false;
    try {
      result = strip.getScrollableTracksViewportWidth();
    } catch (StripException e) {
      return false;
    }

    return result;
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    int result = 0;
    try {
      result = strip.getScrollableBlockIncrement(visibleRect, orientation, direction);
    } catch (StripException e) {
      return 0;
    }

    return result;
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    int result = 0;
    try {
      result = strip.getScrollableUnitIncrement(visibleRect, orientation, direction);
    } catch (StripException e) {
      return 0;
    }

    return result;
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public Dimension getPreferredSize() {
    Dimension result = null;
    try {
      result = strip.getPreferredSize();
    } catch (StripException e) {
      return null;
    }

    return result;
  }

  private final void reloadItems() {
    strip.getImages().clear();

    if (model != null) {
      // For an empty model this is insertItems(0, -1), which adds nothing.
      insertItems(0, model.getSize() - 1);
    }
  }

  private final void insertItems(int first, int last) {
    ObservableArrayList images = strip.getImages();

    // Null slots are inserted at increasing indices, so the new rows occupy first..last before
    // loadImages fills them.
    for (int i = first; i <= last; ++i) {
      images.add(i, null);
    }

    loadImages(first, last);
  }

  private final void loadImages(int first, int last) {
    ObservableArrayList images = strip.getImages();

    for (int i = first; i <= last; ++i) {
      // Slot i gets the sentinel before the listener is attached. Anything that replaces it while
      // setLoadListener runs, such as an immediate onImageLoaded, is kept. A slot that still holds
      // the sentinel becomes EmptyImage.EMPTY, which is painted as the loading placeholder.
      images.set(i, blankImage);
      fetchItem(i).setLoadListener(loadListener);

      if (images.get(i) == blankImage) {
        images.set(i, EmptyImage.EMPTY);
      }
    }
  }

  private final void setImageFor(ImageAttachment document, Image image) {
    ObservableArrayList images = strip.getImages();
    int count = model.getSize();

    // Matches by identity and does not stop at the first hit, so an attachment found at several
    // indices gets the image at each of them.
    for (int i = 0; i < count; ++i) {
      if (model.getElementAt(i) == document) {
        images.set(i, image);
      }
    }
  }

  /**
   * Returns the first index whose element is item itself, or -1 when there is no model or no
   * match.
   */
  private final int indexOf(ImageAttachment item) {
    try {
      if (model != null) {
        int count = model.getSize();

        for (int i = 0; i < count; ++i) {
          if (model.getElementAt(i) == item) {
            return i;
          }
        }
      }
    } catch (StripException e) {
      return 0;
    }

    return -1;
  }

  private final ImageAttachment fetchItem(int index) {
    ImageAttachment element = null;
    try {
      element = (ImageAttachment) model.getElementAt(index);
    } catch (StripException e) {
      return null;
    }

    return element;
  }

  static {
    try {
      log = LogService.getInstance().getLogger(ImageSourceStrip.class);
      blankImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    } catch (StripException e) {
    }
  }
}
