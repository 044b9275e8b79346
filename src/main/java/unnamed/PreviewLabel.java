/*
 * Shows one image on a white opaque label as a ThumbnailIcon at the image's own size, and forwards
 * mouse clicks to listeners as action events.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PreviewLabel extends JLabel
{
  private static LogService.Log log;
  private static final int previewSize = 64;

  private ThumbnailIcon icon = new ThumbnailIcon();

  public PreviewLabel() {
    setHorizontalAlignment(SwingConstants.LEFT);
    setVerticalAlignment(SwingConstants.TOP);
    setBackground(Color.WHITE);
    setOpaque(true);
  }

  public void setImage(Image image) {
    Image previous = this.icon.getImage();

    if (image == null) {
      this.icon.setImage(null);
      setIcon((Icon)null);
    } else {
      this.icon.setImage(image);
      setIcon(this.icon);

      // An EmptyImage reports 0x0, so the icon is enlarged to 64x64 to leave room for the loading
      // placeholder.
      if ((image == null) || ((image instanceof EmptyImage))) this.icon.setSize(64, 64);

    }

    // Revalidates because the icon's size, and so the label's preferred size, can change.
    revalidate();
    repaint();

    log.info("Setting image");
  }

  /**
   * Each mouse click on the label reaches the listener as a MouseActionEvent, which carries the
   * click count.
   */
  public void addActionListener(final ActionListener listener) {
    // Each call adds a new mouse listener, so adding the same listener twice gives it two events
    // per click.
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        listener.actionPerformed(new MouseActionEvent(PreviewLabel.this, "", e));
      }
    });
  }

  public Image getImage() {
    Image image = null;
    try {
      image = this.icon.getImage(); 
  } catch (PreviewException e) {
    return null;
  }

    return image;
  }

  static {
    try
    {
      log = LogService.getInstance().getLogger(PreviewLabel.class);
  } catch (PreviewException e) {
  }
  }
}
