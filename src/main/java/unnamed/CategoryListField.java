/*
 * Lays out and paints a list of element names from one category, each optionally preceded by a
 * right-aligned board-id label, across one or more columns and across pages. loadItems builds a
 * WrappedTextField part from the open document. breakLines joins each part's lines, prefixes and
 * integer markers into lineCache. paintWithin, paintHeader and measureHeight then walk those lines
 * column by column. The calls share paging state: scrollLine is the line the next page resumes at
 * (-1 means start at the top), and clipTop/clipBottom bound the page window. lineCache must be
 * cleared, as drawContent does, before lines and markers are rebuilt.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;

public class CategoryListField extends TextElement
{
    /**
     * Left inset of each column and of the field clip; also added to the title height in
     * computePageCount.
     */
    private static final float padding = 2;
    /**
     * Requested column count; columnCount treats 0 as 1, and condensed overrides it with 1.
     */
    public int columns = 1;
    /**
     * Column being filled, counted from 1 once nextColumnX has run; each layout pass resets it to
     * 0.
     */
    private int currentColumn = 0;
    /**
     * When set, only one column is used, nextColumnX always returns -1 so no column break happens,
     * and -1 marker lines lose their indent.
     */
    public boolean condensed = false;
    /**
     * Bounds taken at the start of paintWithin; they limit the clip, line placement and the border
     * height.
     */
    private Rectangle2D contentBounds;

    public CategoryListField(CanvasShape owner)
    {
        super(owner);
        this.fieldType = 4;
    }

    /**
     * Renders field content for a page view/preview.
     *
     *@param g Graphics context
     */
    @Override
    public void drawContent(Graphics2D g)
    {
        // Paints only when orientation equals 10; otherwise nothing is drawn.
        if (this.orientation != 10) return;
        
        // Clearing the cache makes breakLines rebuild lines and markers. The window is then set so
        // clipTop + getY() is 0 and the bottom is the field height, and painting starts from the
        // first line.
        lineCache = null;
        this.scrollLine = -1;
        this.clipTop = -getY();
        this.clipBottom  = getHeight();
        paintWithin(g, 0, 0);
    }

    /**
     * Checks that the first line and half of the second line fit into the
     * vertical space remaining on the page.
     */
    public boolean hasRoomForTwoLines(ArrayList lines)
    {
        // With fewer than two lines there is nothing to test, so the result is true. Example:
        // first line ascent 10.2, descent 3.1, leading 0 gives 11 + 4 + 0 = 15; at page offset 100
        // that is 115; a second line of 15 needs 115 + 7.5 = 122.5 <= clipBottom.
        if ((lines != null) && (lines.size() >= 2))
        {
            TextLayout layout = ((TextLine)(lines.get(0))).getLayout();
            double y = Math.ceil(layout.getAscent());
            y += Math.ceil(layout.getDescent());
            y += Math.ceil(layout.getLeading());
            y += (((double)clipTop) + ((double)getY()));

            layout = ((TextLine)(lines.get(1))).getLayout();
            double next = Math.ceil(layout.getAscent());
            next += Math.ceil(layout.getDescent());
            
            if ((y + next / 2.0d) <= clipBottom) return true;
            return false;
        }
        return true;
    }

    @Override
    public void paintWithin(Graphics2D g, int x, int y)
    {
        g.setFont(getFont());

        this.contentBounds = this.computeBounds(g, false);
        Shape clip = g.getClip();

        // Drawing below uses field-relative coordinates; every exit undoes this translate and
        // restores the saved clip.
        g.translate(getX(), getY());

        // Don't extend field clip beyond calculated content bounds
        
        g.clip(new Rectangle2D.Double(padding, 0,
            getWidth() + 1, contentBounds.getHeight()-1));

        float xx = padding;
        float yy = 0;
        boolean drawn = false;
        // The counter is reset, then advanced to column 1. The returned x is ignored because xx
        // already starts at padding, and the return would be -1 in condensed mode.
        currentColumn = 0;
        nextColumnX();

        Font f = getFont();
        FontRenderContext context = g.getFontRenderContext();
        // The text argument is ignored by breakLines; lines wrap to one column's width.
        ArrayList lines = breakLines(g, "", getWidth()/ columnCount());

        int iLines = lines.size();

        if (!hasRoomForTwoLines(lines) && scrollLine <= 0)
        {
            setOverflow(true);
            this.scrollLine = -1;
            g.translate(-getX(), -getY());
            g.setClip(clip);
            return;
        }

        // nMaxLines becomes the row limit per column. When resuming, only the remaining lines plus
        // the leading -3 blanks are counted.
        int nMaxLines = iLines;

        if (columns > 1)
        {
            if (this.scrollLine != -1)
            {
                nMaxLines = iLines - this.scrollLine
                    + countLeadingSkips();
            }
            nMaxLines = countRows(nMaxLines);
        }
        int lineCount = 0;
        int skipped = 0;
        int colLineCount = 0;
        float atY = 0;
        int marker = 0;
        boolean lastLine = false;
        for (int i=0; i < iLines; i++)
        {
            marker = ((Integer)markers.get(i)).intValue();
            // Item lines get a 25-pixel indent that leaves room for the label. Blank lines (-2,
            // -3), and -1 lines in condensed mode, start at the column edge.
            int indent = 25;
            if ((marker == -2) || (marker == -3) ||
                ((marker == -1) && (condensed)))
            {
                    indent = 0;
            }

            int colWidth = getWidth() / ((columns==0) ? 1 : columns) - indent;
            TextLine line = (TextLine)lines.get(i);
            TextLayout layout = line.getLayout();
            double asc = Math.ceil(layout.getAscent());
            double desc = Math.ceil(layout.getDescent());
            double lead = Math.ceil(layout.getLeading());
            // atY keeps the first line's height; later columns start this far down (see the
            // multi-column reset below).
            if (i == 0) atY += (float)(asc+desc+lead);

            // A break is needed when the baseline passes the page bottom, the column already holds
            // nMaxLines, or the line would run past the content height.
            if ((clipTop + getY() + yy + asc > clipBottom) ||
                 (colLineCount == nMaxLines) ||
                 (yy+desc+lead+asc/2.0d > contentBounds.getHeight()-1))
            {
                // Breaks apply only once lineCount exceeds scrollLine; lines still being skipped
                // take no space.
                if (scrollLine < lineCount)
                {
                    // The break moves to the next column if one exists and a line has already been
                    // counted. A break caused by a full column starts the new column's count at 1.
                    xx = nextColumnX();
                    if ((xx != -1) && (lineCount != 0))
                    {
                        boolean newColumn = (colLineCount == nMaxLines);
                        colLineCount = 0;
                        yy = 0;
                        if (columns > 1)
                        {
                            yy += atY;
                            if (newColumn) colLineCount++;
                        }
                    }
                    else
                    {
                        // With no column left, lastLine is set only if a full line no longer fits
                        // on the page. scrollLine records where the next page resumes, or -1 if
                        // nothing was counted.
                        if ((clipTop + getY() + yy + asc + desc+lead >
                             clipBottom) && (xx == -1)) lastLine = true;

                        if (lineCount != 0)
                        {
                            scrollLine = lineCount;
                        }
                        else scrollLine = -1;
                        break;
                    }
                }
            }

            // Lines before scrollLine were shown on earlier pages and are skipped. Leading blanks
            // (-3) are still drawn, so each resumed page keeps its top spacing.
            if ((lineCount < scrollLine) && (marker != -3))
            {
                lineCount++;
                continue;
            }
            // yy steps to the baseline before drawing; descent and leading are added after the
            // label.
            yy += (float)asc;

            drawLayout(g, layout, xx+indent, yy);
            lineCount++;
            colLineCount++;
            drawn = true;

            // renumberMarkers numbers non-negative markers 0, 1, 2 across all parts, in the order
            // the parts' prefixes were appended to labels. A marker therefore indexes its own
            // label.
            if ((labels.size() != 0) && (marker > -1))
            {
                String label = (String)labels.get(marker);

                if (label.trim().length() > 0)
                {
                    layout = new TextLayout(label, f, context);
                    Rectangle2D b = layout.getBounds();

                    float width = (float)b.getWidth();
                    
                    // The label is right-aligned to end at xx + 23, inside the indent; a label 10
                    // wide starts at xx + 13. A "-1." label, from an element board id of "-1", is
                    // not drawn.
                    if (!label.equals("-1."))
                    {
                        g.drawString(label, (xx+15-width+8), yy);
                    }
                }
            }

            yy += (float)(desc+lead);
        }

        // Overflow is decided in this order: at the last line, it depends on lines remaining. A
        // resume at 0 or 1 with at most one line counted, or a fresh start with none, is not
        // overflow. Otherwise it is overflow if fewer lines were counted than exist.
        if (lastLine) setOverflow(lineCount < iLines);

        else if ((scrollLine == 0 || scrollLine == 1) && lineCount <= 1)
        {
            setOverflow(false);
        }
        else if ((scrollLine == -1) && (lineCount == 0))
        {
            setOverflow(false);
        }
        else setOverflow(lineCount < iLines);

        // A field that finished resets its resume point, so the next render starts from the top.
        if (!isOverflow()) this.scrollLine = -1; 
        g.translate(-getX(), -getY());
        g.setClip(clip);

        // Borders are drawn only if a line was drawn, and are cut at the page window. Example: y
        // 10, height 200 and a window of 150 give height 140.
        if (drawn)
        {
            Rectangle2D bounds = contentBounds.getBounds2D();
            if (contentBounds.getHeight() + contentBounds.getY() >
                clipBottom - clipTop)
            {
                bounds.setRect(contentBounds.getX(), contentBounds.getY(),
                    contentBounds.getWidth(), clipBottom-clipTop-contentBounds.getY());
            }
            drawBorders(g, bounds);
        }
    }

    public int countRows(int lines)
    {
        int allColumn = 0;
        int lastColumn = 0;
        // Example with 3 columns: 7 lines give 6 / 3 + 1 = 3, and 6 % 3 = 0 adds nothing, so the
        // result is 3. With one column the result equals the line count.
        allColumn = (lines - 1) / columnCount() + 1;
        lastColumn = (lines - 1) % columnCount() > 0 ? 1:0;
        return allColumn + lastColumn;
    }

    public void paintHeader(Graphics2D g)
    {
        float xx = 0;
        float yy = 0;
        
        // The title is drawn in a 14-point copy of the field font and underlined 2 pixels below
        // its baseline across its measured width.
        Font f = getFont().deriveFont(14.0f);
        g.setFont(f);
        Dimension size = DisplayUtils.measureString(fieldName.toUpperCase(), g);

        yy += size.height;
        g.drawString(fieldName.toUpperCase(), xx, yy);

        yy += 2;
        // Each new column restarts at this y, just below the underline.
        float startY = yy;

        g.drawLine((int)xx, (int)startY, size.width, (int)startY);

        currentColumn = 0;
        nextColumnX();

        f = getFont();
        g.setFont(f);
        FontRenderContext context = g.getFontRenderContext();
        ArrayList lines = breakLines(g, "", getWidth()/ columnCount());
        int line = lines.size();
        int nMaxLines = line;

        if (columns > 1)
        {
            if (this.scrollLine != -1)
            {
                nMaxLines = line - this.scrollLine
                    + countLeadingSkips();
            }
            // Ceiling division: 7 lines in 3 columns give 2 + 1 = 3 rows per column.
            nMaxLines = nMaxLines / columnCount() + ((nMaxLines % columnCount() == 0)? 0 :1);
        }
        int lineCount = 0;
        int colLineCount = 0;
        int marker = 0;
        for (int i=0; i < line; i++)
        {
            marker = ((Integer)markers.get(i)).intValue();
            int indent = 25;
            if ((marker == -2) || (marker == -3) ||
                ((marker == -1) && (condensed)))
            {
                    indent = 0;
            }

            // Only indented item lines are laid out here. Blank lines, and -1 lines when
            // condensed, are neither drawn nor counted.
            if (indent != 0)
            {
                int colWidth = getWidth() / ((columns==0) ? 1 : columns) - indent;
                TextLine cl = (TextLine)lines.get(i);
                TextLayout layout = cl.getLayout();
                double asc = Math.ceil(layout.getAscent());
                double desc = Math.ceil(layout.getDescent());
                double lead = Math.ceil(layout.getLeading());

                // A break is needed when a full line would pass the page bottom or the column is
                // full.
                if ((clipTop + getY() + yy + asc+desc+lead > clipBottom) ||
                    (colLineCount == nMaxLines))
                {
                    xx = nextColumnX();
                    if ((xx != -1) && (lineCount != 0))
                    {
                        colLineCount = 0;
                        yy = startY;                     
                    }
                    else
                    {
                        if (lineCount != 0)
                        {
                            scrollLine = lineCount;
                        }
                        else scrollLine = -1;
                        // If not growable and exactly a field height's worth of lines was
                        // reached, scrollLine returns to 0.
                        if (!growable)
                        {
                            // The number of whole lines that fit in the field height.
                            int height = ( this.getHeight() / (int)lineHeight(g, "", colWidth));
                            if (lineCount == height)
                            {
                                scrollLine = 0;
                            }
                        }
                        return;
                    }
                }

                if ((lineCount < scrollLine) && (marker != -3))
                {
                    lineCount++;
                    continue;
                }
                yy += (float)asc;

                drawLayout(g, layout, xx+indent, yy);
                lineCount++;
                colLineCount++;

                if ((labels.size() != 0) && (marker > -1))
                {
                    String label = (String)labels.get(marker);

                    if (label.trim().length() > 0)
                    {
                        layout = new TextLayout(label, f, context);
                        Rectangle2D b = layout.getBounds();

                        float width = (float)b.getWidth();
                        
                        if (!label.equals("-1."))
                        {
                            g.drawString(label, (xx+15-width+8), yy);
                        }
                    }
                }

                yy += (float)(desc+lead);
            }
        }
        // After every line has been drawn, the resume point is set to 0, not -1.
        this.scrollLine = 0;
    }

    @Override
    public Rectangle2D computeBounds(Graphics2D g, boolean checkPageBorders)
    {
        float w, h;
        // Threshold against which scrollLine is compared to tell a fresh or first-line start from
        // a resumed one.
        int line = 1;

        // Not growable, not resumed past line 1 and not checking borders: the owner's bounds.
        if (!growable && (scrollLine < line) && !checkPageBorders) return owner.getBounds2();

        // When growable, or when a border check finds the field reaching past clipBottom: width +
        // 1, with the measured height when growable, else the field height.
        if (growable || ((scrollLine < line) &&
            (checkPageBorders && (clipTop + getY() + getHeight() >= clipBottom))))
        {
            w = getWidth();

            if (growable)
            {
                h = measureHeight(g, "", getWidth()/ columnCount(), checkPageBorders);
            }
            else h = getHeight();
            return new Rectangle2D.Float(getX(), getY(), w+1, h);
        }

        this.clipBottom = clipTop + getY() + getHeight();
        return getContentBounds();
    }

    @Override
    public ArrayList breakLines(Graphics2D g, String text, float wid)
    {
        // The cached lines are reused until lineCache is nulled. labels and markers are rebuilt
        // only together with it, so the three lists stay aligned.
        if (lineCache != null) return lineCache;
        ArrayList allLines = new ArrayList();
        labels = new ArrayList();
        markers = new ArrayList();
        int fields = parts.size();
        int count = 0;

        for (int i=0; i < fields; i++)
        {
            WrappedTextField part = (WrappedTextField)parts.get(i);
            ArrayList lines = part.breakLines(g, "", wid);
            count += lines.size();

            // On a fresh start, only the first part's leading blanks become -3. When resuming,
            // this applies to every part whose running line count passes scrollLine. The change is
            // made in the part's own itemIds before they are copied.
            if (scrollLine == -1) { if (i == 0) markLeadingBlanks(part.itemIds); }
            else if (count > scrollLine) markLeadingBlanks(part.itemIds);

            allLines.addAll(lines);
            labels.addAll(part.prefixes);
            markers.addAll(part.itemIds);
        }
        // An empty field that cannot grow gets one blank line with marker -2, so it still has height.
        if ((fields == 0) && (!growable))
        {
            Font f = getFont();
            FontRenderContext context = g.getFontRenderContext();
            TextLayout layout = new TextLayout(" ", f, context);
            allLines.add(new TextLine(" ", layout));
            markers.add(new Integer(-2));            
        }
        // Non-negative markers are renumbered only after all parts are appended, so numbering is
        // continuous across parts.
        renumberMarkers();
        
        lineCache = allLines;
        return lineCache;
    }

    private final void renumberMarkers()
    {
        int num = 0;
        int lines = markers.size();

        for (int i=0; i < lines; i++)
        {
            int n = ((Integer)markers.get(i)).intValue();
            // Example: [-2, 5, 7, -3, 2] becomes [-2, 0, 1, -3, 2].
            if (n >= 0) markers.set(i, new Integer(num++));
        }
    }

    private static void markLeadingBlanks(ArrayList lines)
    {
        int iLines = lines.size();

        for (int i=0; i < iLines; i++)
        {
            // Only the run of -2 values at the start is converted. Example: [-2, -2, 4, -2]
            // becomes [-3, -3, 4, -2].
            if (((Integer)lines.get(i)).intValue() != -2) break;
            lines.set(i, new Integer(-3));
        }
    }

    private final int countLeadingSkips()
    {
        int count = 0;
        int iMarkers = markers.size();

        for (int i=0; i < iMarkers; i++)
        {
            // Counts the first run of -3 values wherever it starts. Example: [0, -3, -3, 1, -3]
            // gives 2.
            if (((Integer)markers.get(i)).intValue() == -3) count++;
            else if (count > 0) return count;
        }
        return count;
    }

    /**
     * Measures total height of a given text/box width.
     */
    @Override
    public float measureHeight(Graphics2D g, String text, float wid,
        boolean checkPageBorders)
    {
        float h = 0;
        ArrayList lines = breakLines(g, text, wid);
        int line = lines.size();

        int nMaxLines = line;
        if (columns > 1)
        {
            if (this.scrollLine != -1)
            {
                nMaxLines = line - this.scrollLine + countLeadingSkips();
            }
            nMaxLines = (countRows(nMaxLines));
        }

        int lineCount = 0;
        int colLineCount = 0;
        int marker = 0;

        // y is the absolute page position, used to stop at clipBottom when page borders are
        // checked.
        int y = clipTop + getY();

        for (int i=0; i < line; i++)
        {
            TextLine cl = (TextLine)lines.get(i);
            TextLayout layout = cl.getLayout();
            double asc = Math.ceil(layout.getAscent());
            double desc = Math.ceil(layout.getDescent());
            double lead = Math.ceil(layout.getLeading());

            if (checkPageBorders &&
                ((y + asc + desc + lead) > clipBottom)) return h;

            marker = ((Integer)markers.get(i)).intValue();

            // Lines before scrollLine add no height; -3 blanks always add height.
            if ((lineCount >= scrollLine) || (marker == -3))
            {
                // The height stops at one column's row limit, so for several columns it is the
                // height of one column.
                if (colLineCount == nMaxLines) return h;
                y += (int)(asc+desc+lead);
                h += (float)(asc+desc+lead);
                colLineCount++;
                if (marker == -3) lineCount++;                
            }
            else lineCount++;
        }
        return h;
    }

    public int computePageCount(int height)
    {
        int rows = 0;
        Font f = getFont().deriveFont(14.0f);
        FontRenderContext frc = new FontRenderContext(null, false, false);
        LineMetrics metrics = f.getLineMetrics(fieldName.toUpperCase(), frc);

        // Title height is the ceiling of the 14-point line height plus padding.
        int titleHeight = (int)Math.ceil(metrics.getHeight()) + (int)padding;
        if (parts.size() > 0)
        {
            // Rows come from the first part's item count only, divided among the columns with
            // rounding up.
            rows = ((WrappedTextField)parts.get(0)).items.size();
            if (columns > 1)    //handle columns
            {
                rows = rows / columnCount() + ((rows % columnCount() == 0)?0:1);
            }
        }

        String s = "BbDdFfGgHhJjKkLlPpQqTtYy";
        f = getFont();
        frc = new FontRenderContext(null, false, false);
        metrics = f.getLineMetrics(s, frc);

        // Row height is ceil(ascent) + ceil(descent) + ceil(leading) of the field font, measured
        // on the fixed sample string.
        int rowHeight = (int)Math.ceil(metrics.getAscent()) +
            (int)Math.ceil(metrics.getDescent()) + (int)Math.ceil(metrics.getLeading());

        // Example: title 20, row 15, 10 rows, page height 100 give (20 + 150 - 1) / 100 + 1 = 2
        // pages.
        return (titleHeight + rowHeight*rows-1)/height+1;
    }

    private final int columnCount()
    {
        // Returns 1 when condensed or when columns is 0, so callers never divide by zero.
        return ((this.condensed) || (this.columns == 0)) ? 1 : this.columns;
    }

    private final float nextColumnX()
    {
        // The counter advances even when -1 is returned. Example: width 300 with 3 columns puts
        // column 2 at 100 + 2 = 102; column 4 returns -1.
        currentColumn++;
        if (this.condensed) return -1;
        if (currentColumn > this.columns)
        {
            return -1;
        }
        float colWidth = getWidth() / columnCount();
        return ((currentColumn-1)*colWidth+padding);
    }

    @Override
    public void setFieldValue(Object value)
    {
        // The value must be a HashSet of element ids. A null value leaves parts unchanged;
        // otherwise parts is replaced with at most one part, for fieldName.
        HashSet ids = (HashSet)value;

        if (ids != null)
        {
            parts = new ArrayList();
            loadItems(ids, fieldName);
        }
    }

    public void loadItems(HashSet ids, String category)
    {
        // Nothing is loaded without an open document or when the category name is empty.
        if (!SchedulerApp.isDocumentOpen() || (Utility.isEmpty(category))) return;

        Element2 e = null;
        ArrayList elements = new ArrayList();
        ArrayList prefixes = new ArrayList();
        ArrayList list = SchedulerApp.getDocument().getElements().getElementsForIds(ids);
        int fields = list.size();

        for (int i=0; i < fields; i++)
        {
            e = (Element2)list.get(i);
            if (e == null) continue;

            String cat = e.getCategoryName();

            // Only elements whose category name equals the requested one are listed. Null entries
            // are skipped.
            if (category.equals(cat))
            {
                elements.add(e.getName());
                String comment = e.getBoardId();
                // A board id such as "12" becomes the label "12."; a missing or empty id becomes a
                // single space.
                if ((comment == null) || (comment.length() == 0)) comment = " ";
                else comment += "."; 
                prefixes.add(comment);
            }
        }
        // When no element matches, no part is added; breakLines then gives an empty, non-growable
        // field one blank line.
        if (elements.size() == 0) return;
        
        WrappedTextField part = new WrappedTextField(owner);
        part.fieldName = category;
        part.items = elements;
        part.prefixes = prefixes;
        // The part copies this field's growth, geometry, font and paging window, and keeps this
        // field as its host.
        part.growable = growable;
        part.multiline = this.multiline;
        part.setSize(getWidth(), getHeight());
        part.setLocation(getX(), getY());
        part.setFont(getFont());
        part.host = this;
        part.scrollLine = this.scrollLine;
        part.clipTop = this.clipTop;
        part.clipBottom = this.clipBottom;
        parts.add(part);
    }

    @Override
    public Object cloneFor(CanvasShape owner)
    {
        return copyTo(new CategoryListField(owner));
    }

    /**
     * Copies the column settings to the given copy of this field.
     */
    @Override
    public Object copyTo(TextElement tf)
    {
        // A null target is returned as is. Any other target must be a CategoryListField, or the
        // cast throws.
        if (tf == null) return tf;
        ((CategoryListField)tf).columns = this.columns;
        ((CategoryListField)tf).condensed = this.condensed;
        return super.copyTo(tf);    
    }

    @Override
    public boolean isResizable()
    {
        return false;
    }

    @Override
    public boolean isEditable()
    {
        return false;
    }

    //Utility String for debug
    @Override
    public String toString()
    {
        // Joins each part's string form, one per line.
        StringBuffer buf = new StringBuffer();
        int iParts = parts.size();

        for (int i=0; i < iParts; i++)
        {
            buf.append((WrappedTextField)parts.get(i));
            buf.append("\n");
        }
        return buf.toString();
    }

    public int getColumns()
    {
        return this.columns;
    }

    public void setColumns(int columns)
    {
        this.columns = columns;
    }

    public String getCategoryName()
    {
        return fieldName;
    }
    
    @Override
    public void onValueChanged(String value)
    {
        if (!SchedulerApp.isDocumentOpen()) return;

        // The value is taken as a category name. Its element ids are looked up and loaded. Any
        // exception, including one from a null value, is caught and only traced.
        try
        {
            if (!value.equals(""))
            {
                ElementStore dc = SchedulerApp.getDocument().getElements();
                if (dc == null) return;

                HashSet ids = dc.getIdsInCategory(value);
                if (ids != null) setFieldValue(ids);
            }
        }
        catch (Exception e)
        {
            Tracer.traceLabeled("CategoryListFieldComponent", "Error in setting category Name ");
        }
    }
    
    public boolean getCondensed()
    {
        return this.condensed;
    }

    public void setCondensed(boolean flag)
    {
        this.condensed = flag;
    }

    private final Rectangle2D getContentBounds()
    {
        // Content bounds are the owner shape's bounds.
        return owner.getBounds2();
    }

    /**
     * One WrappedTextField per loaded category; breakLines reads them in order.
     */
    public ArrayList parts = new ArrayList();
    /**
     * Prefix strings and line markers parallel to the cached lines; both are null until breakLines
     * first runs.
     */
    private ArrayList labels;
    private ArrayList markers;
}
