/*
 * Holds one window's position, size, iconic and maximized flags and converts them to and from a
 * comma-separated string for storage. Every constructor goes through the setters, so non-positive
 * widths and heights become 100 from the start. parse updates the fields in place from a string in
 * the form serialize writes. The locked flag lives only in memory and is never written or read by
 * either method.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * Bounds and state of one window, stored as "x,y,width,height,iconic,maximized". Width and height
 * are always positive.
 */
public class WindowProperties {
  private static LogService.Log LOG;
  static {
    try {
      LOG = LogService.getInstance().getLogger(WindowProperties.class);
    } catch (WindowPropertiesException e) {
    }
  }

  public static final int DEFAULT_X = 0;
  public static final int DEFAULT_Y = 0;
  public static final int DEFAULT_WIDTH = 100;
  public static final int DEFAULT_HEIGHT = 100;
  public static final boolean DEFAULT_MAXIMIZED = false;
  public static final boolean DEFAULT_ICONIC = false;
  /**
   * Used both to join the fields in serialize and to split them in parse.
   */
  public static final String SEPARATOR = ",";

  private int x;
  private int y;
  private int width;
  private int height;
  private   boolean iconic;
  private   boolean maximized;
  private   boolean locked = false;

  public WindowProperties() {
    this(DEFAULT_X, DEFAULT_Y, DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_ICONIC, DEFAULT_MAXIMIZED);
    LOG.info("Window properties");
  }

  public WindowProperties(int x, int y, int width, int height) {
    this(x, y, width, height, DEFAULT_ICONIC, DEFAULT_MAXIMIZED);
  }

  public WindowProperties(int x, int y, int width, int height, boolean iconic, boolean maximized) {
    setX(x);
    setY(y);
    setWidth(width);
    setHeight(height);
    setIconic(iconic);
    setMaximized(maximized);
  }

  /**
   * Example: x 10, y 20, width 800, height 600 and maximized give "10,20,800,600,0,1"; each flag
   * is written as 1 or 0.
   */
  public String serialize() {
    try {
      return new String(getX() + SEPARATOR + getY() + SEPARATOR + getWidth() + SEPARATOR + getHeight() + SEPARATOR +
      (isIconic()?"1":"0") + SEPARATOR + (isMaximized()?"1":"0"));
    } catch (WindowPropertiesException e) {
      return null;
    }
  }

  /**
   * Tokens are read in field order and each present one overwrites its field; a short string such
   * as "5,6" changes only x and y and leaves the rest as they were. StringTokenizer skips empty
   * tokens, so "5,,7" sets y to 7, not width.
   */
  public void parse(String windowProperties) {
    try {
      StringTokenizer st = new StringTokenizer(windowProperties, SEPARATOR);
      String token = null;

      if (st.hasMoreTokens()) {
        token = st.nextToken();
        setX(Integer.parseInt(token));
      }
      if (st.hasMoreTokens()) {
        token = st.nextToken();
        setY(Integer.parseInt(token));
      }
      if (st.hasMoreTokens()) {
        token = st.nextToken();
        setWidth(Integer.parseInt(token));
      }
      if (st.hasMoreTokens()) {
        token = st.nextToken();
        setHeight(Integer.parseInt(token));
      }
      if (st.hasMoreTokens()) {
        token = st.nextToken();
        // Any nonzero number, not only 1, counts as true.
        setIconic(0 != Integer.parseInt(token));
      }
      if (st.hasMoreTokens()) {
        token = st.nextToken();
        setMaximized(0 != Integer.parseInt(token));
      }
    } catch (Throwable e) {
      // A bad token stops parsing at that field: fields before it keep their new values and later
      // fields keep their old ones.
      LOG.error("WindowProperties Error setting windows properties");
      Tracer.trace("WindowProperties Error setting windows properties: " + windowProperties + " Error: " + e);
    } // end try/catch
  } // end of parse(String)

  public int getX() {
    return x;
  }

  public void setX(int x) {
    try {
      this.x = x;
    } catch (WindowPropertiesException e) {
    }
  } // end of setX(int)

  public int getY() {
    return y;
  }

  public void setY(int y) {
    try {
      this.y = y;
    } catch (WindowPropertiesException e) {
    }
  } // end of setY(int)


  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    // Zero or negative widths fall back to DEFAULT_WIDTH and are logged, so width stays positive;
    // for example, setWidth(-5) leaves 100.
    if (width > 0) {
      this.width = width;
    } else {
      this.width = DEFAULT_WIDTH;
      LOG.error("WindowProperties.setWidth Invalid width");
      Tracer.trace("WindowProperties.setWidth Invalid widht:" + width + " Setting to:" + DEFAULT_WIDTH);
    }
  } // end of setWidth(int)

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    try {
      // Same rule as width: a non-positive height becomes DEFAULT_HEIGHT.
      if (height > 0) {
        this.height = height;
      } else {
        this.height = DEFAULT_HEIGHT;
        LOG.error("WindowProperties.setWidth Invalid height");
        Tracer.trace("WindowProperties.setWidth Invalid height:" + height + " Setting to:" + DEFAULT_HEIGHT);
      } // end if
    } catch (WindowPropertiesException e) {
    } // end try/catch
  } // end of setHeight(int)

  public boolean isIconic() {
    return iconic;
  }

  public void setIconic(boolean iconic) {
    try {
      this.iconic = iconic;
    } catch (WindowPropertiesException e) {
    }
  } // end of setIconic(boolean)

  public boolean isMaximized() {
    return maximized;
  }

  public void setMaximized(boolean maximized) {
    try {
      this.maximized = maximized;
    } catch (WindowPropertiesException e) {
    }
  }


  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean value) {
    try {
      locked = value;
    } catch (WindowPropertiesException e) {
    }
  }

}
