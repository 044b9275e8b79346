/*
 * Draws a list of images as thumbnail cells inside a SelectableStrip, using one shared
 * ThumbnailIcon for both measuring and painting. measureCell scales each image to the strip's
 * height or width and keeps its aspect ratio. The CellLabel renderer reloads that icon for each
 * cell. It adds a mat in the selection colour for selected cells and a border in the focus colour
 * for the cell at focusIndex.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

public class ImageStrip extends SelectableStrip {
  private static LogService.Log log;

  /**
   * Shared by measureCell and the renderer, so each of them sets the image and size before using
   * it.
   */
  private ThumbnailIcon thumbnail;
  private Color selectionColor;
  private Color focusColor;
  /**
   * -1 means no cell gets the focus border.
   */
  private int focusIndex;

  public ImageStrip() {
    super(new ObservableArrayList<Image>());

    thumbnail = new ThumbnailIcon();
    thumbnail.setPadding(4);
    thumbnail.setBorderWidth(2);
    selectionColor = Color.ORANGE;
    focusColor = Color.GREEN;
    focusIndex = -1;

    setRenderer(new CellLabel());

    log.info(" Image strip");
  }

  @Override
  public void measureCell(Object element, int index, Dimension result) {
    try {
      // Null and loading images get a square cell whose side equals the strip's height.
      if (element == null || element instanceof EmptyImage) {
        result.width = result.height = getHeight();
      }
      else {
        thumbnail.setImage((Image)element);

        // When the orientation is 0, the height is fixed and the width follows the aspect ratio,
        // so a 200x100 image in a 50-pixel-high strip measures 100x50; otherwise the width is
        // fixed.
        if (getOrientation() == 0) {
          thumbnail.setHeight(getHeight());
        }
        else {
          thumbnail.setWidth(getWidth());
        }

        result.width = thumbnail.getIconWidth();
        result.height = thumbnail.getIconHeight();
      }
    } catch (CellException e) {
      return;
    }

  }

  public ObservableArrayList<Image> getImages() {
    ObservableArrayList result = null;
    try {
      result = (ObservableArrayList)getModel();
    } catch (CellException e) {
      return null;
    }

    return result;
  }

  @Override
  public void setModel(ListModel model) {
    try {
      // Only one model may ever be attached; once getModel returns non-null, this throws
      // UnsupportedOperationException.
      if (getModel() != null) {
        throw new UnsupportedOperationException();
      }

      super.setModel(model);
    } catch (CellException e) {
      return;
    }

  }

  public Image getImageAt(int index) {
    Image element = null;
    try {
      element = getImages().getElementAt(index);
    } catch (CellException e) {
      return null;
    }

    return element;
  }

  public void setFocusIndex(int index) {
    try {
      this.focusIndex = index;

      repaint();
    } catch (CellException e) {
      return;
    }

  }

  private class CellLabel extends JLabel implements CellRenderer {
    public CellLabel() {
      setIcon(thumbnail);
      setHorizontalAlignment(SwingConstants.LEFT);
      setVerticalAlignment(SwingConstants.TOP);
      setForeground(null);
      setBackground(null);
    }

    @Override
    public Component renderCell(SelectableStrip parent, Object value, int index, boolean selected, boolean focus)
    {
      Component result = null;
      try
      {
        thumbnail.setImage((Image)value);
        thumbnail.setDimension(ImageStrip.this.getCellSize(index));
        thumbnail.setMatColor(selected ? selectionColor : null);
        thumbnail.setBorderColor(index == focusIndex ? focusColor : null);

        result = this;
      } catch (CellException e) {
        return null;
      }

      return result;
    }

    /**
     * Always reports true, whether or not the label is in a visible hierarchy.
     */
    public boolean isShowing() {
      return true;
    }
  }

  static {
    try {
      log = LogService.getInstance().getLogger(ImageStrip.class);
    } catch (CellException e) {
    }
  }
}
