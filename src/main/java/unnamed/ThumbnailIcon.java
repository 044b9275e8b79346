/*
 * An Icon that draws an image stretched to a set width and height, optionally framed by a border
 * and a mat. It draws a placeholder instead when there is no image or only an EmptyImage. The
 * setters only store values; paintIcon does all the work. It layers border, mat and background
 * inward from the icon's edge until the image area is inset by max(borderWidth, padding) on every
 * side.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class ThumbnailIcon
  implements Icon
{
  private static LogService.Log log;
  private static Color unknownFill;
  private static Color loadingFill;
  private Image image;
  private int width;
  private int height;
  private int padding;
  private int borderWidth;
  private Color borderColor;
  private Color matColor;

  public Image getImage()
  {
    return this.image;
  }

  public void setImage(Image image) {
    this.image = image;

    // A new image resets the size to its natural width and height; a null image keeps the previous
    // size.
    if (image != null) {
      this.width = image.getWidth(null);
      this.height = image.getHeight(null);
    }
  }

  public void setWidth(int width) {
    // Keeps the aspect ratio: for a 300x200 image, setWidth(150) gives 150x100; without an image
    // nothing changes.
    if (this.image != null)
      setSize(width, 
        (int)(width * ((double) this.image.getHeight(null) / this.image.getWidth(null))));
  }

  public void setHeight(int height)
  {
    if (this.image != null)
      setSize((int)(height * ((double) this.image.getWidth(null) / this.image.getHeight(null))), 
        height);
  }

  public void setDimension(Dimension value)
  {
    try
    {
      setSize(value.width, value.height); 
  } catch (IconException e) {
    return;
  }

  }

  public void setSize(int width, int height)
  {
    try
    {
      this.width = width;
      this.height = height;
  } catch (IconException e) {
    return;
  }
  }

  public int getIconWidth()
  {
    return this.width;
  }

  public int getIconHeight()
  {
    return this.height;
  }

  public void setPadding(int value)
  {
    try
    {
      this.padding = value;
  } catch (IconException e) {
    return;
  }
  }

  public void setBorderWidth(int value)
  {
    try
    {
      this.borderWidth = value;
  } catch (IconException e) {
    return;
  }
  }

  public void setBorderColor(Color value)
  {
    try
    {
      this.borderColor = value;
  } catch (IconException e) {
    return;
  }
  }

  public void setMatColor(Color value)
  {
    try
    {
      this.matColor = value;
  } catch (IconException e) {
    return;
  }
  }

  public void paintIcon(Component component, Graphics g, int x, int y)
  {
    // ax is the left edge of the image area; Rectangle.grow is symmetric, so the same inset
    // applies to all four sides.
    int ax = x + Math.max(this.borderWidth, this.padding);
    Rectangle rc = new Rectangle(x, y, this.width, this.height);

    if ((this.borderColor != null) && (this.borderWidth > 0)) {
      g.setColor(this.borderColor);
      g.fill3DRect(rc.x, rc.y, rc.width, rc.height, false);
      rc.grow(-this.borderWidth, -this.borderWidth);
    }

    // With padding 4 and border width 2, the border shrinks rc by 2, and the mat fills the rest
    // and shrinks it 2 more to the inset, so the next delta is 0. With neither border nor mat, the
    // background fills the whole icon and delta shrinks rc by 4.
    if ((this.matColor != null) && (x != ax)) {
      g.setColor(this.matColor);
      g.fillRect(rc.x, rc.y, rc.width, rc.height);
      int delta = ax - rc.x;
      rc.grow(-delta, -delta);
    }

    Color background = component.getBackground();
    g.setColor(background);
    g.fillRect(rc.x, rc.y, rc.width, rc.height);
    int delta = ax - rc.x;
    rc.grow(-delta, -delta);

    if (this.image == null) {
      paintUnknown(g, rc.x, rc.y, rc.width, rc.height);
    } else if ((this.image instanceof EmptyImage)) {
      paintLoading(g, rc.x, rc.y, rc.width, rc.height);
    } else {
      // background is the colour drawn under transparent pixels.
      g.drawImage(this.image, rc.x, rc.y, rc.width, rc.height, background, null);
    }

    log.info(" Drawing icon");
  }

  public static void paintUnknown(Graphics graphics, int x, int y, int width, int height)
  {
    try
    {
      paintPlaceholder(graphics, x, y, width, height, "?", unknownFill, true); 
  } catch (IconException e) {
    return;
  }
  }

  public static void paintLoading(Graphics graphics, int x, int y, int width, int height)
  {
    try
    {
      paintPlaceholder(graphics, x, y, width, height, "···", loadingFill, true); 
  } catch (IconException e) {
    return;
  }
  }

  public static void paintPlaceholder(Graphics graphics, int x, int y, int width, int height, String text, Color background, boolean centerVertically)
  {
    try
    {
      // Works on a copy of the Graphics and disposes it, so colour and font changes do not reach
      // the caller.
      Graphics g = graphics.create();
      int side = Math.min(width, height);
      int border = Math.max(2, side / 30);
      side -= 2 * border - 1;

      g.setColor(background);
      g.drawRect(x, y, width - 1, height - 1);
      // For a 90x60 area, the border is max(2, 60/30) = 2, so the fill covers 86x56 starting 2
      // pixels in.
      g.fillRect(x + border, y + border, width - 2 * border, height - 2 * border);

      Font font = g.getFont().deriveFont(height / 1.5F);

      g.setFont(font);

      Rectangle2D bounds = g.getFontMetrics().getStringBounds(text, g);
      double dy = 0.0D;

      // getY is the negative ascent and height plus getY is the descent, so the baseline below
      // centres the text's bounds on the middle of the area.
      if (centerVertically) dy = bounds.getHeight() + bounds.getY();

      g.setColor(Color.WHITE);
      g.drawString(text, x + (int)(width / 2 - bounds.getWidth() / 2.0D), 
        y + (int)(height / 2 - bounds.getY() / 2.0D - dy / 2.0D));
      g.dispose();
    } catch (IconException e) {
      return;
    }

  }

  static
  {
    try
    {
      log = LogService.getInstance().getLogger(ThumbnailIcon.class);

      unknownFill = new Color(255, 216, 216);

      loadingFill = new Color(216, 216, 216);
  } catch (IconException e) {
  }
  }
}
