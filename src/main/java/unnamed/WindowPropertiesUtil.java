/*
 * Saves and restores window bounds and state in UserPreferences, keyed by a caller-supplied id and
 * stored as the serialized WindowProperties string. Saving reads the live window, falls back to
 * earlier stored values where the window cannot supply them, and writes the result. Restoring
 * reads the stored values, centres a packed window when none exist, pulls off-screen positions
 * back to zero, sets the bounds, then queues any iconify, maximize and activation on the event
 * dispatch thread. Only FrameProxy and JFrame windows have their state read or changed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dialog;
import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Functions for storing and reading window properties to user preference storage
 *
 */
public class WindowPropertiesUtil {
  private static LogService.Log LOG;
  static {
    try {
      LOG = LogService.getInstance().getLogger(WindowPropertiesUtil.class);
    } catch (WindowException e) {
    }
  }
  
  /**
   * Bit of a FrameProxy's layer that, when set, makes restoreWindow skip the iconify, maximize and
   * activation step.
   */
  public static final int POSITION_FLAG = 1;
  /**
   * Bit of a FrameProxy's layer that, when set, makes restoreWindow keep the window's current
   * width and height instead of the stored ones.
   */
  public static final int SIZE_FLAG = 2;

  public static WindowProperties saveWindowProperties(Resizable window, String id) {
    try {
      // The stored values for id become the fallbacks, so a maximized window keeps its earlier
      // normal bounds: stored "50,60,800,600,0,0" plus a maximized JFrame gives
      // "50,60,800,600,0,1".
      return saveWindowProperties(window, id, loadWindowProperties(id));
    } catch (WindowException e) {
      return null;
    }
  } // end of saveWindowProperties(Resizable, String)

  public static WindowProperties saveWindowProperties(Resizable window, String id, WindowProperties originalProperties) {
    // A null argument means defaults of 0, 0, 100, 100, not iconic and not maximized.
    if (null == originalProperties) {
      originalProperties = new WindowProperties();
    } // end if
    return captureWindowProperties(window, id, 
      originalProperties.getX(),      originalProperties.getY(),
      originalProperties.getWidth(),  originalProperties.getHeight(),
      originalProperties.isIconic(), originalProperties.isMaximized());
  } // end of saveWindowProperties(Resizable, String, WindowProperties)

  /**
   * Reads the window's current bounds and state, stores them under id, and returns them. The
   * defaultIconic and defaultMaximized arguments are used only when the window has no width yet.
   */
  public static WindowProperties captureWindowProperties(Resizable window, String id,
    int defaultX,     int defaultY,
    int defaultWidth, int defaultHeight,
    boolean defaultIconic, boolean defaultMaximized) {
    WindowProperties windowProperties = new WindowProperties();

    // If the window properties are unknown, just assign the specified default values
    boolean maximized = false;
    // A window with no width yet is treated as never shown, so every value, including both flags,
    // comes from the defaults.
    if (window.getWidth() > 0) {
      if (window instanceof FrameProxy) {
        windowProperties.setIconic(((FrameProxy) window).isIcon());
        maximized = ((FrameProxy) window).isMaximum();
      } else if (window instanceof JFrame) {
        // These are exact comparisons, so a combined state such as iconified plus maximized
        // matches neither flag.
        int state = ((JFrame) window).getExtendedState();
        windowProperties.setIconic(state == JFrame.ICONIFIED);
        maximized = state == JFrame.MAXIMIZED_BOTH;
      } // end if
      windowProperties.setMaximized(maximized);
      
      // Only capture non-default values
      windowProperties.setX((maximized || window.getX() < 0? defaultX: window.getX()));
      // While maximized, or for a negative coordinate or non-positive size, the fallback is kept
      // instead of the live value, so screen-filling bounds are never stored as the normal size.
      windowProperties.setY((maximized || window.getY() < 0? defaultY: window.getY()));
      windowProperties.setWidth((maximized || window.getWidth() <= 0? defaultWidth: window.getWidth()));
      windowProperties.setHeight((maximized || window.getHeight() <= 0? defaultHeight: window.getHeight()));
    } else {
      windowProperties.setX(defaultX);
      windowProperties.setY(defaultY);
      windowProperties.setWidth(defaultWidth);
      windowProperties.setHeight(defaultHeight);
      windowProperties.setIconic(defaultIconic);
      windowProperties.setMaximized(defaultMaximized);
    }

    // The captured values are written at once, overwriting any earlier value under id.
    storeWindowProperties(id, windowProperties);

    LOG.info("setting properties");

    return windowProperties;
  }

  public static void applyWindowProperties(Resizable window, String id) {
    try {
      // With nothing stored for id, restoreWindow gets null and centres the packed window, and
      // that result is not written back.
      restoreWindow(window, loadWindowProperties(id));
    } catch (WindowException e) {
    }
  }

  public static void applyWindowProperties(Resizable window, String id, WindowProperties defaultProperties) {
    try {
      // The restored values, including any centring or clamping, are stored back under id; when a
      // value exists, readWindowProperties parses it into the caller's defaultProperties object
      // itself.
      storeWindowProperties(id, restoreWindow(window, readWindowProperties(id, defaultProperties)));
    } catch (WindowException e) {
    }
  }

  /**
   * Be sure to set the window properties if necessary.  
   * Return a WindowProperties object containing the properties that were set.
   */
  public static WindowProperties restoreWindow(Resizable window, WindowProperties originalProperties) {
      if (null != window) {
      boolean iconic    = false;
      boolean maximized = false;
      int layer = 0;

      // Current state is read before any change so the state step below runs only when the stored
      // flags differ; layer stays 0 for anything but FrameProxy, leaving both flag bits clear.
      if (window instanceof FrameProxy) {
        FrameProxy frameProxy = (FrameProxy) window;
        iconic      = frameProxy.isIcon();
        maximized   = frameProxy.isMaximum();
        layer       = frameProxy.getLayer();
      } else if (window instanceof JFrame) {
        int state = ((JFrame) window).getExtendedState();
        iconic      = (state == JFrame.ICONIFIED);
        maximized   = (state == JFrame.MAXIMIZED_BOTH);
      } // end else if

      int appWidth = SchedulerApp.getInstance().getWidth();
      int appHeight = SchedulerApp.getInstance().getHeight();

      // With no stored values the window is deactivated, packed and centred at its preferred size;
      // for example, an application of 1200 by 800 and a preferred size of 400 by 300 give x 400,
      // y 250. A preferred size larger than the application gives a negative position, which the
      // clamping below turns into 0.
      if (null == originalProperties) {
        window.setActive(false);
        if (window instanceof FrameProxy) {
          ((FrameProxy) window).packFrame();
        } else if (window instanceof JFrame) {
          ((JFrame) window).pack();
        } // end else if

        originalProperties = new WindowProperties();
        Dimension dimension = window.getPreferredSize();
        int w = (int) dimension.getWidth();
        int h = (int) dimension.getHeight();
        originalProperties.setX((appWidth  - w) / 2);
        originalProperties.setY((appHeight  - h) / 2);
        originalProperties.setWidth(w);
        originalProperties.setHeight(h);
      }

      int x = originalProperties.getX();
      int y = originalProperties.getY();

      Dialog dialog = null;
      if (window instanceof Dialog) {
        dialog = (Dialog) window;
      }
      // Modal dialogs only have negative coordinates moved to 0; other windows also move to 0 when
      // a coordinate reaches the application's known width or height, except on Mac, so x 1500
      // with width 1200 becomes 0. Each clamp is written into originalProperties so the returned
      // and stored values match the applied bounds.
      if (dialog != null && dialog.isModal()) {
        if (x < 0) {
          x = 0;
          originalProperties.setX(x);
        }
        if (y < 0) {
          y = 0;
          originalProperties.setY(y);
        }
      } else {
        if( 
            (x < 0) ||
            ((appWidth > 0) && (x >= appWidth) && !PlatformUtils.isMac())
         ) {
          x = 0;
          originalProperties.setX(x);
        }
        if( 
            (y < 0) ||
            ((appHeight > 0) && (y >= appHeight) && !PlatformUtils.isMac())
          ) {
          y = 0;
          originalProperties.setY(y);
        } // end if
      } // end else if

      int w = originalProperties.getWidth();
      int h = originalProperties.getHeight();
      if ((layer & SIZE_FLAG) != 0) {
        w = window.getWidth();
        h = window.getHeight();
      }

      // Bounds are set before any state change, so iconify or maximize starts from the restored
      // normal bounds.
      window.setBounds(x, y, w, h);

      // Only one change is queued: iconic takes precedence, and maximize is applied only when the
      // iconic flag already matches. Every branch ends in a later activation, either directly or
      // through setIconic or setMaximized.
      if ((layer & POSITION_FLAG) == 0) {
        if (originalProperties.isIconic() != iconic) {
          WindowPropertiesUtil.setIconicLater(window, originalProperties.isIconic());
        } else if (originalProperties.isMaximized() != maximized) {
          WindowPropertiesUtil.setMaximized(window, originalProperties.isMaximized(), originalProperties);
        } else {
          WindowPropertiesUtil.showWindowLater(window);
        } // end else if
      } // end if
    } // end if

    LOG.info("Loading properties");

    return originalProperties;
  } // end of restoreWindow(Resizable, WindowProperties)

  public static void setMaximized(final Resizable window, final boolean maximized, final WindowProperties windowProperties) {
    try {
      if (null != window) {
        if (window instanceof FrameProxy) {
          ((FrameProxy) window).setMaximized(maximized);
        } else if (window instanceof JFrame) {
          // The frame is packed and given the stored bounds before MAXIMIZED_BOTH, so its normal
          // bounds are the stored ones when it leaves that state.
          if (maximized) {
            ((JFrame) window).pack();
            window.setBounds(windowProperties.getX(), windowProperties.getY(), windowProperties.getWidth(), windowProperties.getHeight());
            ((JFrame) window).setExtendedState(JFrame.MAXIMIZED_BOTH);
          } else {
            ((JFrame) window).setExtendedState(JFrame.NORMAL);
          } // end else if
        } // end else if
        WindowPropertiesUtil.showWindowLater(window);
      } // end if
    } catch (PropertyVetoException e) {
      // A veto skips showWindowLater, so this call does not activate the window.
      Tracer.trace("WindowProperties.setMaximized " + maximized + " Failed for window:" + window);
    }
  } // end of setMaximized(Resizable, boolean, WindowProperties)

  public static void setIconicLater(final Resizable window, final boolean iconic) {
    try {
      // Runs setIconic on the event dispatch thread; its own showWindowLater then queues
      // activation behind that.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          try {
            WindowPropertiesUtil.setIconic(window, iconic);
          } catch (WindowException e) {
          }
        }
      });
    } catch (WindowException e) {
    }
  }

  public static void showWindowLater(final Resizable window) {
    // Activates the window on the event dispatch thread.
    try {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          try {
            window.setActive(true);
          } catch (WindowException e) {
          } // end try/catch
        } // end run
      });
    } catch (WindowException e) {
    }
  }

  public static void setIconic(Resizable window, final boolean iconic) {
    try {
      if (null != window) {
        if (window instanceof FrameProxy) {
          ((FrameProxy) window).setIconified(iconic);
        } else if (window instanceof JFrame) {
              ((JFrame) window).setExtendedState(iconic ? JFrame.ICONIFIED : JFrame.NORMAL);
        } // end else if
        WindowPropertiesUtil.showWindowLater(window);
      } // end if
    } catch (PropertyVetoException e) {
      // As in setMaximized, a veto leaves the window unactivated by this call.
      Tracer.trace("WindowProperties.setIconic " + iconic + " Failed for window:" + window);
    }
  }

  /**
   * Return null if there are no properties
   */
  public static WindowProperties loadWindowProperties(String id) {
    try {
      // Returns null when id has no stored value, since no default is passed.
      return readWindowProperties(id, null);
    } catch (WindowException e) {
      return null;
    }
  } // end of loadWindowProperties(String)

  /**
   * Return default if there are no properties
   */
  public static WindowProperties readWindowProperties(String id, WindowProperties defaultProperties) {
    WindowProperties ret = defaultProperties;
    // A stored value is parsed into ret, and a fresh WindowProperties is created only when no
    // default was given; fields missing from the stored string keep the default's values.
    if (UserPreferences.contains(id)) {
      if (null == ret) {
        ret = new WindowProperties();
      }
      ret.parse(UserPreferences.get(id, null != defaultProperties? defaultProperties.serialize(): null));
    }
    return ret;
  } // end of readWindowProperties(String, WindowProperties)

  public static void storeWindowProperties(String id, WindowProperties windowProperties) {
    // A null argument stores nothing and leaves any earlier value for id in place.
    if (null != windowProperties) {
      UserPreferences.put(id, windowProperties.serialize());
    } // end if
  } // end of storeWindowProperties(String, WindowProperties)
} // end of WindowPropertiesUtil
