/*
 * A JLabel that takes its background, foreground and font from the EPUI theme when built, and
 * keeps a TitledBorder's title color and font in step with the label. Colors are recorded in a
 * lazily created EPUIPanelDefaults holder. The Swing color setters fill one pair of its fields,
 * while the StyledComponent color accessors read and write a separate pair. Labels compare by
 * component name, then by text.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * <code>ThemedLabel</code> extends the standard <code>JLabel</code>
 * and takes its default colors and font from <code>EPUI</code>.
 */
public class ThemedLabel extends JLabel implements StyledComponent, Comparable {
    /**
     * Created on first use by any of the color setters or getters.
     */
    private EPUIPanelDefaults colors = null;
    /**
     * Only stored and returned; compareTo ignores it.
     */
    private int sortOrder = -1;

    public ThemedLabel() {
        applyDefaults();
    }

    /**
     * The text-only and icon-only constructors default to right alignment, while the no-argument
     * one keeps JLabel's default.
     */
    public ThemedLabel(String text) {
        this(text, RIGHT);
    }

    public ThemedLabel(String text, int halignment) {
        super(text, halignment);
        applyDefaults();
    }

    public ThemedLabel(Icon image) {
        this(image, RIGHT);
    }

    public ThemedLabel(Icon image, int halignment) {
        super(image, halignment);
        applyDefaults();
    }

    public ThemedLabel(String text, Icon image, int halignment) {
        super(text, image, halignment);
        applyDefaults();
    }

    /**
     * Runs after the JLabel constructor and goes through the overridden setters, so the theme
     * colors are recorded in colors and any TitledBorder follows them.
     */
    private final void applyDefaults() {
    	try {
	        setBackground(EPUI.getSecondaryHighlight());
	        setForeground(EPUI.getSecondaryBorderColor());
	        setFont(EPUI.getSecondaryFont());
    	}
    	catch(LabelException _ex) {
    		
    	}
    }

    @Override
    public void setBackground(Color background) {
        if(colors == null) {
            colors = new EPUIPanelDefaults();
        }
        colors.panelBackground = background;
        super.setBackground(background);
    }

    @Override
    public void setForeground(Color foreground) {
        if(colors == null) {
            colors = new EPUIPanelDefaults();
        }
        colors.panelForeground = foreground;
        // A TitledBorder's title takes the same color, so the border text matches the label text.
        Border b = getBorder();
        if(b instanceof TitledBorder) {
            ((TitledBorder) b).setTitleColor(foreground);
        }
        super.setForeground(foreground);
    }

    /**
     * Only records the color; the label's painted background stays as it is.
     */
    @Override
    public void setBackgroundColor(Color background) {
        if(colors == null) {
            colors = new EPUIPanelDefaults();
        }
        colors.windowBackground = background;
    }

    @Override
    public void setForegroundColor(Color foreground) {
        if(colors == null) {
            colors = new EPUIPanelDefaults();
        }
        colors.windowTextForeground = foreground;
    }

    /**
     * Returns the value given to setBackgroundColor, not the one given to setBackground.
     */
    @Override
    public Color getBackgroundColor() {
        if(colors == null) {
            colors = new EPUIPanelDefaults();
        }
        return colors.windowBackground;
    }

    @Override
    public Color getForegroundColor() {
        if(colors == null) {
            colors = new EPUIPanelDefaults();
        }
        return colors.windowTextForeground;
    }

    @Override
    public void setFont(Font font) {
        Border b = getBorder();
        if(b instanceof TitledBorder) {
            ((TitledBorder) b).setTitleFont(font);
        }
        super.setFont(font);
    }

    // Defaults to -1.
    public void setSortOrder(int sortOrder) {
    	try {
        	this.sortOrder = sortOrder;
    	}
    	catch(LabelException _ex) {
    		
    	}
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Orders by name, with a null name before any non-null one, then by text in the same way;
     * labels equal on both compare as 0, and any other argument type throws ClassCastException. A
     * label with a null name against one named "a" gives -1.
     */
    @Override
    public int compareTo(Object obj) throws ClassCastException {
        if(obj instanceof ThemedLabel) {
            ThemedLabel epl = (ThemedLabel) obj;
            String name1 = getName();
            String name2 = epl.getName();
            if(name1 == null && name2 == null) {
                // Don't do anything
            }
            else if(name1 != null && name2 == null) {
                return 1;
            }
            else if(name1 == null && name2 != null) {
                return -1;
            }
            else {
                // String compareTo
                int i = getName().compareTo(epl.getName());
                if(i != 0) {
                    return i;
                }
            }
            String text1 = getText();
            String text2 = epl.getText();
            // Null text sorts first, and two null texts tie and fall through to 0.
            int i = text1 == null ? (text2 == null ? 0 : -1) : (text2 == null ? 1 : text1.compareTo(text2));
            if(i != 0) {
                return i;
            }
            return 0;
        }
        else {
            throw new ClassCastException();
        }

    }
}
