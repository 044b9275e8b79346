/*
 * Declares the painting, bounds, layer and validation calls a displayable element must supply.
 */
package unnamed;

import java.awt.Graphics;

public interface Displayable {
    void print(Graphics g);
    void setBounds(int i, int top, int width, int height);
    void setLayer(int i);
    int getLayer();
    void invalidate();
    void validateTree();
}
