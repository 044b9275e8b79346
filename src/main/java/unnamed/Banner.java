package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Fixed strip that shows free text before its position, with an optional timecode.
 */
public class Banner extends Strip {

  private static final LogService.Log LOG = LogService.getInstance().getLogger(Banner.class);

  private String text = "Banner Text";
  private boolean inheritColor = false;

  public Banner(String line) {
    super(line);
    // Both constructors set the same type, position and colours, so keep them in step.
    type = 4;
    super.position = "BEFORE";
    // Colours are set only when a document is open. Otherwise the colours from Strip stay.
    initFromSchedule();
  } // END OF METHOD

  public Banner() {
    type = 4;
    super.position = "BEFORE";
    initFromSchedule();
  } // END OF METHOD

  /**
   * return the Font by getting the Font form the Strip
   */
  public Font getFont() {
    return new Font(getFontName(), getFontStyle(), getFontSize());
  } // END OF METHOD

  /**
   * return the text of the Banner
   */
  public String getText() {
    return text;
  } // END OF METHOD

  /**
   * set the text of the Banner
   */
  public void setText(String s) {
    this.text = s;
  } // END OF METHOD

  /**
   * Set our banner to have inherit Color
   */
  public void setInheritColor(boolean inheritColor2) {
    this.inheritColor = inheritColor2;
  } // END OF METHOD

  /**
   * return true if inherit Color is preferred
   */
  public boolean isInheritColor() {
    return inheritColor;
  } // END OF METHOD

  /**
   * return the text followed by the timecode
   */
  public String getTextWithTimecode() {
    // The text and the timecode, joined by one space.
    return text + " " + getTimecode();
  } // END OF METHOD

  /**
   * set the colors
   */
  private final void initFromSchedule() {
    if (SchedulerApp.isDocumentOpen()) {
      ColorSettings colorSettings = SchedulerApp.getDocument().getColorSettings();
      this.setTextColor(colorSettings.getBannerForeground());
      this.setBackColor(colorSettings.getBannerBackground());
    }
  } // END OF METHOD

  /**
   * override getFontColor()
   */
  @Override
  public Color getFontColor() {
    // Without inheriting, the colour is read from the session on every call, so an open document
    // is needed.
    if (inheritColor) {
      return super.getFontColor();
    } else {
      return SchedulerApp.getDocument().getColorSettings().getBannerForeground();
    }
  } // END OF METHOD

  /**
   * return true
   */
  @Override
  public boolean isFixed() {
    return true;
  } // END OF METHOD

  /** This paints the event */
  @Override
  public void paint(Graphics2D g, StripLayout printLayout, FlagPaints flagPaints) {
    ScheduleTaskUtils.setTextAntialiasing(g, true);
    // Null text paints nothing, not even the timecode.
    if (text != null) {
      FontSetting font = printLayout.getStyle(StripStyle.BANNER);
      Font save = g.getFont();
      String fontName = getFontName();
      int fontStyle = getFontStyle();
      int fontSize = getFontSize();
      // Only an empty name triggers the fallback, and then the style and size also come from the
      // default font.
      if (fontName.equalsIgnoreCase("")) {
        // no font of its own: use the layout's default
        Font fDefault = printLayout.getBannerFont();
        fontName = fDefault.getFontName();
        fontStyle = fDefault.getStyle();
        fontSize = fDefault.getSize();
      }
      g.setFont(new Font(fontName, fontStyle, fontSize));
      Color oldColor = g.getColor();
      String toPaint = text;
      // The timecode is added only when the layout's visible flag is set.
      if (printLayout.visible) {
        toPaint = toPaint + " " + getTimecode();
      }
      paintText(g, this, printLayout, toPaint, font.getAlignment());
      // Restores the caller's colour and font so later strips start from them.
      g.setColor(oldColor);
      g.setFont(save);
      LOG.info("Drawing Banners");
    }
  } // END OF METHOD

  /**
   * Copies only the text.
   */
  public void copyTextTo(Banner banner) {
    banner.setText(text);
  } // END OF METHOD

  /**
   * Copies the text, units, hours, text and font colours and font. The back colour, inheritColor
   * and position are not copied.
   */
  public void copyFrom(Banner banner) {
    this.text = banner.getText();
    setUnits(banner.getUnits());
    setHours(banner.getHours());
    setTextColor(banner.getTextColor());
    setFontColor(banner.getFontColor());
    setFontName(banner.getFontName());
    setFontSize(banner.getFontSize());
    setFontStyle(banner.getFontStyle());
  } // END OF METHOD

  @Override
  public Object clone() {
    Banner banner = (Banner) super.clone();
    return banner;
  } // END OF METHOD

  @Override
  public String toString() {
    return "Banner: " + text;
  } // END OF METHOD

} // END OF CLASS
