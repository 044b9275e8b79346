package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Holds font and listener, reports preferred size, and paints and hit-tests single strips.
 */
public interface StripRenderer {

    void setFont(Font font);

    Dimension getPreferredSize();

    void setListener(FlagPaints listener);

    void paintStrip(Graphics2D g, int y, TaskNode strip,
                    int arc, int styleID, int options);

    StripHit stripAt(TaskNode strip, int x, int y);
}
