/*
 * Interface gathering component methods whose signatures match java.awt.Component and JComponent,
 * so a Swing subclass gets nearly all of them by inheritance; it also names the error property
 * used in change events.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * StyledComponent interface defines the component methods shared by the
 * custom widgets.
 *
 */

public interface StyledComponent {
	//error property definition
	public static final String errorProperty = "error";

	public int getX();
	public int getY();
	public int getWidth();
	public int getHeight();
	public java.awt.Dimension getMinimumSize();
	public java.awt.Dimension getPreferredSize();
	public java.awt.Dimension getMaximumSize();
	public java.awt.Insets getInsets();
	public boolean hasFocus();
	/**
	 * getBorder exists on JComponent, not Component, so an implementer must be a Swing component
	 * or supply it.
	 */
	public javax.swing.border.Border getBorder();
	public Font getFont();
	public void setFont(Font font);
	public Color getBackground();
	public void setBackground(Color color);
	public Color getForeground();
	public void setForeground(Color color);
	/**
	 * These four colour accessors are the only ones here with no Component or JComponent
	 * counterpart, so an implementer has to write them itself.
	 */
	public Color getForegroundColor();
	public void setForegroundColor(Color color);
	public Color getBackgroundColor();
	public void setBackgroundColor(Color color);
	public java.awt.Rectangle getBounds();
	public void setBounds(java.awt.Rectangle rectangle);
	public java.awt.Dimension getSize();
	public void setSize(java.awt.Dimension dimension);
	public void setSize(int width, int height);
	public java.awt.Point getLocation();
	public void setLocation(java.awt.Point point);
	public String getName();
	public void setName(String name);
	public boolean isEnabled();
	public void setEnabled(boolean flag);
	public boolean isVisible();
	public void setVisible(boolean flag);
	public void invalidate();
	public void repaint();
}
