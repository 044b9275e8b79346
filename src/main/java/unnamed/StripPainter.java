package unnamed;

/**
 * Paints the one-pixel frame line along the top of a strip in the current paint, then moves the
 * origin below it; StripCanvas translates back after painting the strip.
 */
public class StripPainter {

    public void drawFrame(Graphics2DWrapper g, int width, int height) {
        g.drawLine(0, 0, width - 1, 0);
        g.translate(0, 1);
    }
}
