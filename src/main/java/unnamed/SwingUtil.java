package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Miscellaneous utility methods
 */
public class SwingUtil
{
    /**
     * Special value used when key bindings are copied to mark where the
     * inherited key bindings begin.  Key code 0 with modifier flags 15.
     */
    private static final KeyStroke SENTINEL_STROKE =
                                       KeyStroke.getKeyStroke(0,
                                                              15,
                                                              false);


    /*
     * Action constants
     */

    // Strings used as keys into the ActionMap
    public static final String SCROLL_HOME_ACTION = "scrollHome";
    public static final String SCROLL_END_ACTION = "scrollEnd";
    public static final String UNIT_SCROLL_UP_ACTION = "unitScrollUp";
    public static final String UNIT_SCROLL_DOWN_ACTION = "unitScrollDown";
    public static final String UNIT_SCROLL_LEFT_ACTION = "unitScrollLeft";
    public static final String UNIT_SCROLL_RIGHT_ACTION = "unitScrollRight";
    public static final String SCROLL_UP_ACTION = "scrollUp";
    public static final String SCROLL_DOWN_ACTION = "scrollDown";
    /**
     * Compared by identity as a default for getUIDefault, so a missing key can be told apart from
     * any value the UI defaults hold.
     */
    public static final Object NO_VALUE_MARKER = SwingUtil.class;


    /**
     * Finds a scroll pane, if any, in the container hierarchy.
     */
    public static JScrollPane findScrollPane(Component c)
    {
        try
        {
            return findAncestor(c, JScrollPane.class);
        }
        catch (SwingUtilException e)
        {
            return null;
        }
    }


    /**
     * Finds a viewport, if any, in the container hierarchy.
     */
    public static JViewport findViewport(Component c)
    {
        try
        {
            return findAncestor(c, JViewport.class);
        }
        catch (SwingUtilException e)
        {
            return null;
        }
    }


    /**
     * Finds an ancestor component of a given class in the container hierarchy.
     */
    public static <T> T findAncestor(Component c, Class<T> searchClass)
    {
        try
        {
            // A frame or dialog is not tested itself. The search starts at its root pane, so the
            // window object is never returned.
            if (c instanceof RootPaneContainer)
                c = ((RootPaneContainer)c).getRootPane();

            while (c != null)
            {
                // If the component is of the correct class, return it
                if (searchClass.isInstance(c))
                    return searchClass.cast(c);

                // If the container is a root pane, check for a proxy parent
                if (c instanceof JRootPane)
                {
                    // The root pane's "OwningFrameProxy" client property may name an object to
                    // return in place of the components above the root pane.
                    Object proxy = ((JRootPane)c).getClientProperty("OwningFrameProxy");
                    if ((proxy != null) && searchClass.isInstance(proxy))
                        return searchClass.cast(proxy);
                    // The search always stops at the first root pane, whether or not the proxy
                    // matched. Components above it are never examined.
                    break;
                }

                // On to the next level up
                c = c.getParent();
            }

            return null;
        }
        catch (SwingUtilException e)
        {
            return null;
        }
    }


    /**
     * Draws a text string on a graphics context.
     */
    public static void drawString(Graphics2D g2, String str, double x, double y)
    {
        try
        {
            char[] chars = str.toCharArray();

            Font font = g2.getFont();
            FontRenderContext ctx = g2.getFontRenderContext();
            // Glyphs are laid out strictly left to right. Any bidirectional reordering that
            // Graphics2D.drawString would do is skipped, and the coordinates are narrowed to
            // float.
            GlyphVector glyphs = font.layoutGlyphVector(ctx, chars, 0, chars.length, Font.LAYOUT_LEFT_TO_RIGHT);

            g2.drawGlyphVector(glyphs, (float)x, (float)y);
        }
        catch (SwingUtilException e) {}
    }


    /**
     * Checks whether a rectangle intersects any of the screens.
     */
    public static boolean intersectsScreen(Rectangle area)
    {
        try
        {
            /*
             * Search through all graphics devices
             */
            GraphicsDevice[] gds = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
            // Every configuration of every screen is tested, and partial overlap counts. A
            // rectangle with zero or negative width or height never intersects, so the result is
            // false.
            for (GraphicsDevice gd : gds)
            {
                GraphicsConfiguration[] gcs = gd.getConfigurations();
                for (GraphicsConfiguration gc : gcs)
                {
                    Rectangle screenArea = gc.getBounds();
                    if (area.intersects(screenArea))
                        return true;
                }
            }

            return false;
        }
        catch (SwingUtilException e)
        {
            return false;
        }
    }

    /**
     * Binds a key stroke to an action.
     */
    public static void bindKey(JComponent c, int condition, KeyStroke key, Object action)
    {
        try
        {
            // Removal has to come before the put. Otherwise, for the ancestor and window
            // conditions, it would clear the binding just added to c's own map.
            removeKeyBinding(c, key, null);
            c.getInputMap(condition).put(key, action);
        }
        catch (SwingUtilException e) {}
    }

    /**
     * Removes the specified key stroke from <em>all</em> input maps.  This method
     * searches a component hierarchy for input maps and replaces the key in any input
     * maps it finds.
     *
     * @param c the root component in the hierarchy
     * @param key key to remove
     * @param filter filter to qualify which components to process
     *
     * @see #SENTINEL_STROKE
     */
    public static void removeKeyBinding(Container c, KeyStroke key, KeyFilter filter)
    {
        try
        {
            /*
             * If this is a regular component...
             */
            if (c instanceof JComponent)
            {
                JComponent jc = (JComponent)c;
                // The filter decides only whether this component's maps change. Its children are
                // visited either way.
                if ((filter == null) || (filter.accept(jc)))
                {
                    /*
                     * Replace any key bindings for the specified key stroke
                     */
                    replaceKeyBinding(jc.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), key, null);
                    // Only the ancestor and window maps are touched. WHEN_FOCUSED bindings stay as
                    // they are.
                    replaceKeyBinding(jc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), key, null);
                }
            }

            /*
             * Process sub-components
             */
            int compCount = c.getComponentCount();
            for (int i = 0; i < compCount; i++)
            {
                Component sc = c.getComponent(i);
                if (sc instanceof Container)
                    removeKeyBinding((Container)sc, key, filter);
            }
        }
        catch (SwingUtilException e) {}
    }


    /**
     * A simple interface used to filter which components are processed by
     * the key binding removal operation.
     */
    public interface KeyFilter
    {
        /**
         * Checks whether a component should be processed
         *
         * @param c the component to test
         */
        boolean accept(JComponent c);
    }


    /**
     * Replaces all input mappings for a particular key stroke.
     * @return <code>true</code> if the keystroke was found
     */
    public static boolean replaceKeyBinding(InputMap map, KeyStroke key, Object ignore)
    {
        /*
         * Look for the key stroke through all the InputMaps and parents
         */
        KeyStroke[] allKeyStrokes;
        // The walk goes up the parent chain to the first map whose own keys include key. If none
        // has it, nothing changes and false is returned.
        boolean keyStrokeFound = false;
        InputMap currMap = map;
        InputMap childMap = null;
        while (currMap != null)
        {
            /*
             * If either the key or the sentinel stroke are found, stop here
             */
            boolean sentinelFound = false;
            allKeyStrokes = currMap.keys();
            if (allKeyStrokes != null)
            {
                for (KeyStroke ks : allKeyStrokes)
                {
                    if (ks.equals(key))
                        keyStrokeFound = true;
                    // A map holding SENTINEL_STROKE is a private copy made by an earlier call, so
                    // it can be edited directly without copying again.
                    if (ks.equals(SENTINEL_STROKE))
                        sentinelFound = true;
                }
            }

            /*
             * If the key wasn't found, continue up the chain of
             * input maps until we find the key or run out of
             */
            if (!keyStrokeFound)
            {
                // childMap always trails one map behind currMap, so that a copy can be spliced in
                // between them.
                childMap = currMap;
                currMap = currMap.getParent();
                continue;
            }

            /*
             * If necessary, form a new InputMap and copy the key bindings
             */
            if (!sentinelFound && (childMap != null))
            {
                /*
                 * Construct the new InputMap, either a ComponentInputMap
                 * or a regular InputMap depending upon the class of the
                 * existing map.  The parent is the same as the map we're
                 * about to copy.
                 */
                InputMap newMap;
                // The copy keeps the original's type and component. A ComponentInputMap only
                // accepts a ComponentInputMap parent for the same component, so a plain InputMap
                // would not fit here.
                if (currMap instanceof ComponentInputMap)
                    newMap = new ComponentInputMap(((ComponentInputMap)currMap).getComponent());
                else
                    newMap = new InputMap();
                // The original map leaves only this chain. Any other map that lists it as parent
                // still uses it unchanged.
                newMap.setParent(currMap.getParent());

                /*
                 * Copy all key bindings to the new InputMap so that we don't
                 * have to disturb the parent hierarchy.  Then add a special
                 * key stroke that the other copy can use to recheck its
                 * parent hierarchy without getting in an infinite loop.
                 */
                for (KeyStroke ks : allKeyStrokes)
                    newMap.put(ks, currMap.get(ks));
                // Only the presence of the sentinel is checked; its bound value is never read.
                newMap.put(SENTINEL_STROKE, "");

                /*
                 * Set the parent for the last InputMap in the chain to the new map
                 */
                childMap.setParent(newMap);
                currMap = newMap;
            }

            /*
             * Put a new mapping into the map
             */
            currMap.put(key, ignore);
            break;
        }

        return keyStrokeFound;
    }


    /**
     * Sets the divider location for a split pane.  Ignores empty strings or
     * invalid values obtained for the divider location.
     */
    public static void setSplitDividerLocation(JSplitPane split, String location)
    {
        if (!Utility.isEmpty(location))
        {
            try
            {
                // The string is taken as a pixel position, for example "250" gives 250. A
                // non-integer string leaves the divider where it is.
                split.setDividerLocation(Integer.parseInt(location));
            }
            catch (NumberFormatException nfe) {}
        }
    }


    /**
     * Returns a default UI value.  If the key isn't found, returns the specified
     * default instead.
     *
     * @param key default key
     * @param def default value
     *
     * @return the value
     */
    public static Object getUIDefault(String key, Object def)
    {
        try
        {
            UIDefaults defs = UIManager.getDefaults();
            // get searches the look-and-feel tables too, and a null result means the key is
            // missing, so def is returned only then.
            Object value = defs.get(key);
            if (value != null)
                return value;
            return def;
        }
        catch (SwingUtilException e)
        {
            return null;
        }
    }


    /**
     * Obtains a derived font for a particular style.  The underlying UI defaults are
     * expected to include a font key <code><i>style</i>.font</code>.  Setting the size to
     * <code>0</code> returns the font with its original size.
     *
     * @param style style name
     * @param size desired size
     *
     * @see UIManager#getFont(Object)
     */
    public static Font getDerivedFont(String style, int size)
    {
        try
        {
            // For example, style "Label" reads "Label.font". The result is null when that key is
            // missing or does not hold a Font.
            Object obj = getUIDefault(style + ".font", null);
            if (!(obj instanceof Font))
                return null;
            else if (size == 0)
                return (Font)obj;
            // Only the point size changes; for example, 14 gives a 14-point font of the same
            // family and style.
            return ((Font)obj).deriveFont((float)size);
        }
        catch (SwingUtilException e)
        {
            return null;
        }
    }


    /**
     * Returns a default UI color.  If the color isn't found or isn't a color,
     * returns the specified default instead.  Convenient since <code>getUIDefault</code>
     * returns an object and you would have to cast it.
     *
     * @param key default key
     * @param def default value
     *
     * @return the color
     */
    public static Color getUIColor(String key, Color def)
    {
        try
        {
            Object obj = getUIDefault(key, def);
            // A null result passes through. A value that is not a Color yields def.
            return ((obj == null) || (obj instanceof Color)) ? (Color)obj : def;
        }
        catch (SwingUtilException e)
        {
            return null;
        }
    }


    /**
     * Applies the look & feel properties based on a prefix key.  Not all
     * look & feel properties are supported, but things like color and font are.
     *
     * @param component the component to alter
     * @param prefix prefix string
     */
    public static void applyUIStyle(Component component, String prefix)
    {
        /*
         * Use color and font defaults
         */
        Object obj = getUIDefault(prefix + ".background", NO_VALUE_MARKER);
        // The colours are set only when the key exists. Values are cast without a check, so a
        // non-Color value throws ClassCastException.
        if (obj != NO_VALUE_MARKER)
            component.setBackground((Color)obj);

        obj = getUIDefault(prefix + ".foreground", NO_VALUE_MARKER);
        if (obj != NO_VALUE_MARKER)
            component.setForeground((Color)obj);

        obj = getUIDefault(prefix + ".font", null);
        if (obj != null)
            component.setFont((Font)obj);
    }


    /**
     * Creates and returns a Color object for a particular shade of gray.
     */
    public static Color grayColor(int gray)
    {
        try
        {
            // gray must be in 0–255, or the Color constructor throws IllegalArgumentException. For
            // example, 240 gives (240, 240, 240).
            return new Color(gray, gray, gray);
        }
        catch (SwingUtilException e)
        {
            return null;
        }
    }


    /**
     * Returns a numeric value for the default width of a scroll bar.  This method
     * accepts both numeric and string values.  If the value can't
     * be determined, returns <code>0</code>.
     *
     * @return the width
     */
    public static int getScrollBarWidth()
    {
        int width = 0;
        Object obj = UIManager.get("ScrollBar.width");

        // A Number is truncated, so 16.8 gives 16. A String such as "17" is parsed, and anything
        // unparsable leaves 0.
        if (obj instanceof Number)
            width = ((Number)obj).intValue();
        else if (obj instanceof String)
        {
            try
            {
                width = Integer.parseInt(obj.toString());
            }
            catch (NumberFormatException nfe) { }
        }

        return width;
    }
}
