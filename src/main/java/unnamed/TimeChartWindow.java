/*
 * The constructor sets the content pane layout, creates the black panel and then the image label,
 * adds them, and only then packs the frame, so addComponents has both components to place. The
 * label step is also where width and height stop being their defaults; a UiException from the icon
 * lookup leaves an empty label and the defaults in place.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Fixed-size window that shows one chart image on a black panel. saveWindowSettings saves the
 * window properties under windowName, and restoreWindowSettings restores the window using the
 * margins and the size computed from the image.
 */
public class TimeChartWindow
	extends FrameProxy implements Lifecycle {	

  private static final String windowName = "TimeChartWindow";
	private static final int marginX = 10;
	private static final int marginY = 10;
  
  /**
   * Default size kept when the image cannot be loaded; createChartLabel replaces both values from
   * the icon dimensions.
   */
  private int width = 271;
  
  private int height = 628;

  // Components
  private JPanel panel = null;
  private JLabel chartLabel = null;

  // Attributes 
  private Color background = Color.black;
  private Color foreground = Color.white;

  public TimeChartWindow() {
    // The translated title given here is replaced at once by the setTitle call below.
    super(Messages.translate("MENU_HELP_TIME_CHART"), false, true, false, true);
    setTitle("Time Chart");
    setResizable(false);   
    buildUi();
    packFrame();
  }

  // Create Label
  private final void createChartLabel() {
    try {
      Icon chartImage = SchedulerApp.getIconLoader().getIcon("App/TimeChart/App_TimeChart.gif");
      // Width adds 8 and height adds 28 to the icon size: an icon of 263 by 600 gives 271 by 628,
      // the same as the defaults.
      this.width = chartImage.getIconWidth() + (marginX - 2);
      this.height = chartImage.getIconHeight() + (marginY * 2 + 8);
      chartLabel = new JLabel(chartImage);
      chartLabel.setBackground(background);
      chartLabel.setForeground(foreground);
      // Argument order is top, left, bottom, right, giving 5, 10, 5 and 10 pixels.
      Border border = BorderFactory.createEmptyBorder(marginX / 2, marginX, marginY / 2, marginY);
      chartLabel.setBorder(border);
    } catch (UiException ex) {
      chartLabel = new JLabel();
    }
  }

  // Create Panel
  private final void createPanel() {
    try {
      panel = new JPanel(); 
      panel.setLayout(new BorderLayout());
      panel.setBackground(background);
      panel.setForeground(foreground);
    } catch (UiException ex) {
    }
  }
  
  // Set Layout
  private final void initLayout() {
    try {
      Container container = getContentPane();
      container.setLayout(new BorderLayout());
    } catch (UiException ex) {
    }
  }
  
  // Add Components
  private final void addComponents() {
    try {
      getContentPane().add(panel, BorderLayout.CENTER);
      panel.add(chartLabel, BorderLayout.CENTER); 
    } catch (UiException ex) {
    }
  }
 
  // Build UI
  private final void buildUi() {
    try {
      initLayout();
      createPanel();
      createChartLabel();
      addComponents();
    } catch (UiException ex) {
    }
  }

  // Window settings
  @Override
  public void saveWindowSettings() {
    try {
      WindowPropertiesUtil.saveWindowProperties(this, this.windowName);
    } catch (UiException ex) {
    }
  }

  @Override
  public void restoreWindowSettings() {
    try {
      // The size passed here is whatever createChartLabel computed, since the constructor always
      // runs before any restore.
      WindowPropertiesUtil.restoreWindow(this, new WindowProperties(marginX, marginY, 
		   this.width, this.height));
    } catch (UiException ex) {
    }
  } 
}
