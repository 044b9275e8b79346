package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Holds font and paint theme, reports preferred size, and paints and hit-tests single strips.
 */
public interface StripRenderer {

    void setFont(Font font);

    Dimension getPreferredSize();

    void setTheme(FlagPaints theme);

    void paintStrip(Graphics2D g, int y, StripView3 strip,
                    int arc, int styleID, int options);

    StripHitType stripAt(StripView3 strip, int x, int y);

    /**
     * Strip renderer: the base of the renderers that draw a text band (banner, day break) on a
     * report page.
     */
    public static class Base {
        private static final LogService.Log log;

        static {

            LogService _lLogFact = LogService.getInstance();
            log = _lLogFact.getLogger(Base.class);

        }

        private boolean visible = true;

        private boolean topBanner;

        private AbstractPageSizeRule model;

        public Base(AbstractPageSizeRule model,
                             boolean top) {
            this.model = model;
            this.topBanner = top;

            log.info("Strip Renderer");
        }

        public AbstractPageSizeRule getModel() {
            return model;
        }

        public int getStripHeight() {
            return model.getRenderedHeight();
        }

        /**
         * Width is scaled only in REFIT mode, and the cast truncates. For example, width 101 at
         * scale 0.5 gives 50.
         */
        public int getStripWidth() {
            int _lWidth = model.getRenderedWidth();

            if (model.getScaleStyle() ==
                    PaginationMode.REFIT) {
                _lWidth = (int) (_lWidth * model.getScale());
            }

            return _lWidth;
        }

        public int getStripOffset() {
            return model.getBottomLayoutHeight();
        }

        public int getTopOffset() {
            return model.getGap();
        }

        /**
         * Stores the page height used so far in the model, where the next band starts.
         */
        public final void setStripHeight(int height) {
            model.setGap(height);
        }

        public boolean getVisible() {
            return visible;
        }

        public final void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean getTopBanner() {
            return topBanner;
        }
    }
}
