/*
 * Draws one text line as a banner inside a report strip, with optional horizontal rules above and
 * below, and then records how tall the strip became. drawBanner expands template tokens, places
 * the text by an alignment code, draws it in the configured font and then restores the graphics
 * font and translation. canFitLine, canFitLines and measureLines estimate text height with a fixed
 * 5 px padding per line and compare it against the strip height less the strip offset. The public
 * font and alignment fields are read by every drawing and measuring method, so changing them
 * alters both output and fit checks.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Banner strip renderer.
 */
public class BannerStripRenderer
        extends StripRenderer.Base {
    private static final LogService.Log log;

    static {

        LogService _lLogFact = LogService.getInstance();
        log = _lLogFact.getLogger(BannerStripRenderer.class);

    }

    public Font font = new Font("Arial", Font.BOLD, 12);

    // 21 = right-aligned, 22 = centered
    public int alignment = 21;

    public BannerStripRenderer(ReportPageRenderer pageRenderer) {
        super(pageRenderer, false);
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        font = f;
    }

    /**
     * _lStartX holds the running vertical position, not an x value; the method ends by setting the
     * strip height to the top offset plus that position.
     */
    public void drawBanner(Graphics2D g2,
                           String line) {
        String _lLine = TemplateParser.expand(line);
        LineMetrics _lMetrics =
                font.getLineMetrics(_lLine,
                        g2.getFontRenderContext());

        Font _lOldFont = g2.getFont();

        g2.setFont(font);
        // From here on every y is relative to the top offset; this must be undone by the matching
        // translate below before the height is set.
        g2.translate(0, getTopOffset());

        int _lMaxX;
        int _lStartX = 1;
        int _lOffset = 2;

        if (getTopBanner()) {
            g2.drawLine(_lOffset,
                    _lStartX,
                    getStripWidth() - _lOffset,
                    _lStartX);
        }

        // Moves to the text baseline: with ascent 11 the position goes from 1 to 1 + 1 + 11 = 13.
        _lStartX += 1 + (int) _lMetrics.getAscent();

        _lMaxX = _lOffset;

        Rectangle2D _lDims = font.getStringBounds(_lLine, g2.getFontRenderContext());

        if (alignment == 22) {
            // Centered uses x = (stripWidth - textWidth) / 2, so 200 and 80 give 60.
            // Right-aligned gives 200 - 80 - 2 = 118. Any other value keeps x = 2.
            _lMaxX = (getStripWidth() - ((int) _lDims.getWidth())) / 2;
        } else if (alignment == 21) {
            _lMaxX = getStripWidth() - ((int) _lDims.getWidth()) -
                    _lOffset;
        }

        // TextLayout throws IllegalArgumentException for a zero-length string, so the empty case
        // goes through drawString instead.
        if (_lLine == null || _lLine.equalsIgnoreCase("")) {
            g2.drawString(_lLine, _lMaxX, _lStartX);
        } else {
            TextLayout _lLayout = new TextLayout(_lLine, g2.getFont(), g2.getFontRenderContext());

            _lLayout.draw(g2, _lMaxX, _lStartX);
        }

        // Worked height: ascent 11, descent 3, leading 0 with the bottom rule visible gives 13 + 3
        // = 16, then 17 for the rule, then 18, so the strip height becomes top offset plus 18.
        _lStartX += (int) (_lMetrics.getDescent() + _lMetrics.getLeading());

        if (getVisible()) {
            // The pre-increment moves the position down one pixel before both endpoints read it,
            // so the rule sits one pixel below the descent.
            g2.drawLine(_lOffset,
                    ++_lStartX,
                    getStripWidth() - _lOffset,
                    _lStartX);
        }

        _lStartX += 1;

        g2.translate(0, -getTopOffset());
        g2.setFont(_lOldFont);

        setStripHeight(getTopOffset() +
                _lStartX);

        log.info(" Rendering banners ");

    }

    public boolean canFitLine(Graphics2D g2, String line) {
        String _lLine = TemplateParser.expand(line);

        Rectangle2D _lDims = font.getStringBounds(_lLine, g2.getFontRenderContext());

        // A line fits when its height plus 5 px padding, added to the top offset, stays within
        // height minus offset.
        if ((getTopOffset() + ((int) _lDims.getHeight()) + 5) >
                (getStripHeight() - getStripOffset())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Elements must be Strings or the cast throws ClassCastException; an empty list sums to 0 and
     * fits whenever the top offset is no more than height minus offset.
     */
    public boolean canFitLines(Graphics2D g2,
                               ArrayList lines) {
        String _lLine;
        Rectangle2D _lDims;

        int _lCount = 0;

        for (int _lI = 0; _lI < lines.size(); _lI++) {
            _lLine = TemplateParser.expand((String) lines.get(_lI));
            _lDims = font.getStringBounds(_lLine, g2.getFontRenderContext());
            // The compound assignment truncates to int at each step: two lines of height 14.5 give
            // 19, then 38, not 39.
            _lCount +=
                    (_lDims.getHeight() + 5);
        }

        if (getTopOffset() + _lCount >
                (getStripHeight() - getStripOffset())) {
            return false;
        }

        return true;
    }

    /**
     * Returns the same truncated sum that canFitLines compares against the available height, with
     * the same 5 px padding per line.
     */
    public int measureLines(Graphics2D g2,
                            ArrayList lines) {
        String _lLine;
        Rectangle2D _lDims;

        int _lCount = 0;

        for (int _lI = 0; _lI < lines.size(); _lI++) {
            _lLine = TemplateParser.expand((String) lines.get(_lI));
            _lDims = font.getStringBounds(_lLine, g2.getFontRenderContext());
            _lCount += (_lDims.getHeight() + 5);
        }

        return _lCount;
    }

    /**
     * Each call subtracts the strip offset again, so calling it twice lowers the height twice.
     */
    public void layoutBanner(Graphics2D g2) {
        // Sets the height from strip height minus offset; g2 is not used.
        setStripHeight(getStripHeight() - getStripOffset());
    }
}
