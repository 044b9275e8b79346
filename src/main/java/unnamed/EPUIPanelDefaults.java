/*
 * Holds the panel look that EPUI uses: borders, fonts and colors, most seeded from the platform's
 * SystemColor values. The constructor replaces panelBackground and panelForeground with a blend
 * halfway between the darkened and the plain window colors, so panels sit slightly darker than
 * windows. Instances clone shallowly through Object.clone.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.border.Border;

/** Provides storage for panel-specific UI values.
 *
 */
public class EPUIPanelDefaults implements Serializable, Cloneable {

public Border border      = EPUI.createTitledBorder("");
public Border focusBorder = EPUI.createTitledBorder("");
public Font  labelFont         = new Font("SansSerif", java.awt.Font.PLAIN, 12);

public Color panelBackground   = SystemColor.window.darker();
public Color panelForeground   = SystemColor.windowText.darker();
public Color windowBackground  = SystemColor.window;
public Color windowTextForeground = SystemColor.windowText;

/** The panel look as EPUI hands it out through its secondary getters and setters. */
public Font  font              = new Font("SansSerif", java.awt.Font.PLAIN, 12);
public Color highlightColor    = SystemColor.window;
public Color borderColor       = SystemColor.windowText;
public Color labelColor        = SystemColor.windowText;
public Color textColor         = SystemColor.windowText;


public EPUIPanelDefaults() {
 // Field initializers have already run, so panelBackground still holds window.darker() here; for a
 // white window that is 178 per channel, and (178 + 255) / 2 gives 216.
 int red = (this.panelBackground.getRed() + this.windowBackground.getRed()) / 2;
 int grn = (this.panelBackground.getGreen() + this.windowBackground.getGreen()) / 2;
 int blu = (this.panelBackground.getBlue() + this.windowBackground.getBlue()) / 2;
 this.panelBackground = new Color(red, grn, blu);
 red = (this.panelForeground.getRed() + this.windowTextForeground.getRed()) / 2;
 grn = (this.panelForeground.getGreen() + this.windowTextForeground.getGreen()) / 2;
 blu = (this.panelForeground.getBlue() + this.windowTextForeground.getBlue()) / 2;
 this.panelForeground = new Color(red, grn, blu);
 }


@Override
public Object clone() {
// Object.clone copies field references, so the clone shares the same Border, Font and Color
// objects.
try {return super.clone();}catch (CloneNotSupportedException e) {
 throw new Error("EPUIPanelDefaults clone not supported error");
}
}
}// End of class
