package unnamed;

/**
 * Strip renderer.
 */
public class StripRenderer {
    private static final LoggerFactory.Log log;

    static {

        LoggerFactory _lLogFact = LoggerFactory.getInstance();
        log = _lLogFact.getLogger(StripRenderer.class);

    }

    private boolean visible = true;

    private boolean topBanner;

    private AbstractPageSizeRule model;

    public StripRenderer(AbstractPageSizeRule model,
                         boolean top) {
        this.model = model;
        this.topBanner = top;

        log.info("Strip Renderer");
    }

    public AbstractPageSizeRule getModel() {
        return model;
    }

    public int getStripWidth() {
        return model.getWidth();
    }

    /**
     * Height is scaled only in REFIT mode, and the cast truncates. For example, height 101 at
     * scale 0.5 gives 50.
     */
    public int getStripHeight() {
        int _lHeight = model.getHeight();

        if (model.getScaleStyle() ==
                PaperSize.REFIT) {
            _lHeight = (int) (_lHeight * model.getScale());
        }

        return _lHeight;
    }

    public int getStripOffset() {
        return model.getStyleCode();
    }

    public int getTopOffset() {
        return model.getOffset();
    }

    /**
     * Stores the value unscaled in the model; getStripHeight may scale it on read.
     */
    public final void setStripHeight(int height) {
        model.setHeight(height);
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
