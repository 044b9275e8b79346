/*
 * The size and position calls a resizable item must offer, plus an active flag. Any Component
 * subclass already has every method except setActive.
 */
package unnamed;

import java.awt.Dimension;

public interface Resizable
{
    public Dimension getPreferredSize();

    public int getHeight();

    public int getWidth();

    public int getX();

    public int getY();

    public void setActive(boolean active);

    public void setBounds(int x, int y, int w, int h);
}
