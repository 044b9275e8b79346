package unnamed;

public abstract class AbstractPageSizeRule extends ReportPage {

    /**
     * The width and PaperSize are passed unchanged to ReportPage; subclasses add only the bottom
     * layout height.
     */
    public AbstractPageSizeRule(double w, PaginationMode height) {
        super(w, height);
    }

    public abstract int getBottomLayoutHeight();
}
