package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The <code>ArrowButton</code> class creates a button that draws
 * an arrow instead of text.
 */
public class ArrowButton extends BasicArrowButton {

    /**
     * Creates a new <code>ArrowButton</code> instance.
     *
     * @param direction an <code>int</code> direction to draw
     */
    public ArrowButton(int direction) {
        super(direction);
    }

    /**
     * Draws the <code>ArrowButton</code> during disabled or enabled states.
     * A pressed button is drawn with a sunken outline, otherwise it is
     * drawn as a raised button.
     *
     * @param g a <code>Graphics</code> object
     */
    @Override
    public void paint(Graphics g) {
        try {
            int w = this.getSize().width;
            int h = this.getSize().height;
            Color c = g.getColor();
            boolean isPressed = this.getModel().isPressed();
            boolean isEnabled = isEnabled();

            g.setColor(getBackground());
            // Fills the area inside the one-pixel bevel drawn next.
            g.fillRect(1, 1, w - 2, h - 2);

            // Pressed draws a flat shadow outline. Raised draws light top and left edges with
            // shadowed bottom and right edges.
            if(isPressed) {
                g.setColor(UIManager.getColor("controlShadow"));
                g.drawRect(0, 0, w - 1, h - 1);
            }
            else {
                g.setColor(UIManager.getColor("controlLtHighlight"));
                g.drawLine(0, 0, 0, h - 1);
                g.drawLine(1, 0, w - 2, 0);
                g.setColor(UIManager.getColor("controlShadow"));
                g.drawLine(0, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, 0);
            }

            // Below 5 pixels only the bevel is drawn, and the caller's color is restored before
            // returning.
            if(h < 5 || w < 5) {
                g.setColor(c);
                return;
            }

            if(isPressed) {
                // A pressed arrow shifts one pixel down and right. This is undone below so later
                // painting with g is not offset.
                g.translate(1, 1);
            }

            // The arrow side is a third of the inner area, at least 2. A 20x14 button gives min(3,
            // 5) = 3.
            int size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);

            paintTriangle(g, (w - size) / 2, (h - size) / 2, size, direction, isEnabled);

            if(isPressed) {
                g.translate(-1, -1);
            }

            g.setColor(c);
        }
        catch(ArrowException _ex) {
            return;
        }
    }
}
