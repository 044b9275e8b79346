package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the codes of one board category, optionally under a header line, across up to nine
 * columns. A scroll position decides which lines appear on the current screen.
 */
public class BoardLabel extends TextElement {

    private String categoryName;
    private String displayMode;
    private boolean showHeader;
    private int columns;

    private boolean unlimited;      // when set, all text goes into a single column

    private Rectangle2D bounds;     // bounding area for the code list

    /** index of the column being painted */
    private int columnIndex;
    /** set while the header line is being laid out */
    private boolean headerLayout;
    /** lines of text to display */
    public List items;
    public ArrayList layoutCache;


    /**
     * The defaults are one column, no header and field type 9. The current editor of the parent may
     * override the first three.
     */
    public BoardLabel(CanvasShape parent) {
        super(parent);
        categoryName = "";
        displayMode = "";
        showHeader = false;
        columns = 1;
        fieldType = 9;

        items = new LinkedList();

        // copy settings from the shape's current editor
        if(parent != null) {
            // Only categoryName, displayMode, showHeader and columns are inherited. The field type and
            // the items are not.
            TextElement copyFrom = parent.getEditor();
            if(copyFrom != null && copyFrom instanceof BoardLabel) {
                BoardLabel copyFromBL = (BoardLabel)copyFrom;
                categoryName = copyFromBL.categoryName;
                displayMode = copyFromBL.displayMode;
                showHeader = copyFromBL.showHeader;
                columns = copyFromBL.columns;
            }
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * False for both null and the empty string.
     */
    public boolean hasCategoryName() {
        try {
            if(categoryName == null) return false;
            if(categoryName.equals("")) return false;
        } catch(BoardException2 be) {
            return false;
        }
        return true;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public boolean hasDisplayMode() {
        try {
            if(displayMode == null) return false;
            else if(displayMode.equals("")) return false;
        } catch(BoardException2 be) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isShowHeader() {
        // setFieldValue and its callers test isShowHeader() to decide whether to add the header
        // line.
        return showHeader;
    }

    public void setShowHeader(boolean flag) {
        try {
            showHeader = flag;
        } catch(BoardException2 be) {}
    }

    public int getColumns() {
        return columns;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setColumns(int val) {
        try {
            // Clamps to 1..9. For example, 0 becomes 1 and 12 becomes 9.
            columns = val < 1 ? 1 : val > 9 ? 9 : val;
        } catch(BoardException2 be) {}
    }

    @Override
    public void onValueChanged(String newValue) {
        try {
            // The edited value is stored as the category that setFieldValue filters codes by.
            categoryName = newValue;
        } catch(BoardException2 be) {}
    }

    public void setDisplayMode(String newMode) {
        try {
            displayMode = newMode;
        } catch(BoardException2 be) {}
    }


    /**
     *  Fills the item list from a string or from a set of codes.
     * @param o
     */
    @Override
    public void setFieldValue(Object o) {
        // get labels
        if (o instanceof String) {
            // A plain string replaces all items with that single line.
            fieldValue = (String) o;
            items.clear();
            items.add(fieldValue);
            return;
        } else if (!(o instanceof HashSet))
            return;

        // A HashSet is resolved through the session element store. Any other type leaves items as
        // they were.
        String category = getCategoryName();
        String listType = getDisplayMode();
        HashSet filteredSet = (HashSet) o;
        ArrayList list = SchedulerApp.getDocument().getElements().getElementsForIds(filteredSet);
        Element2 p = null;
        this.items.clear();
        int listSize = list.size();
        boolean headerPending = true;
        // add code information to the items array
        for (int i = 0; i < listSize; i++) {
            p = (Element2) list.get(i);
            // Null entries are skipped, and only codes whose category name equals the label's
            // category are listed.
            if (p != null && category.equals(p.getCategoryName())) {
                // The category is added as the header once, before the first matching code.
                if (isShowHeader() && headerPending) {
                    headerPending = false;
                    items.add(category);
                }
                // These three mode names are fixed labels. Any other mode is used as a property
                // name to look up on the code.
                if (listType.equals("Element Name")) items.add(p.getName());
                else if (listType.equals("Board ID")) items.add(p.getBoardId());
                else if (listType.equals("Board ID & Element Name")) {
                    // An empty board id gives just the name. Otherwise the result is "board id.
                    // name", for example "12. Overtime".
                    if (p.getBoardId().equals("")) items.add(p.getName());
                    else items.add(p.getBoardId() + ". " + p.getName());
                } else {
                    // insert property value
                    items.add(p.getProperty(listType));
                }
            } // end if
        } // end for loop
        // if no entries, still show the header
        if (items.size() == 0 && isShowHeader() && headerPending) {
            headerPending = false;
            items.add(category);
        }
    }

    /**
     * Paints the visible part of the list column by column, starting after the first scrollLine
     * lines. It then records where the next screen resumes and whether anything is left over.
     */
    @Override
    public void paintWithin(Graphics2D g2, int top, int bottom) {
        // without columns, simply paint within bounds by calling the super method.
        if (getColumns() == 0) {
            super.paintWithin(g2, top, bottom);
            return;
        } else g2.setFont(getFont());
        // establish left and right bounds
        bounds = computeBounds(g2, false);

        // use graphics clip to define paint area
        Shape clip = g2.getClip();
        // Layouts and the clip rectangle use coordinates relative to the element. The translation
        // is undone before the clip is restored.
        g2.translate(getX(), getY());
        // The clip starts 2 px from the left edge. It is one pixel shorter than the measured
        // bounds.
        Rectangle2D iRectf = new Rectangle2D.Double(1f + 1, 0, getWidth() + 1, bounds.getHeight() - 1);
        g2.clip(iRectf);

        float y_pos = 0f;
        columnIndex = 0;
        // the first column starts at the left inset
        float pos = 2f;
        // Moves columnIndex to 1, so the next call returns the offset of the second column.
        nextColumnOffset();

        Font originalFont = getFont();
        FontRenderContext frc = g2.getFontRenderContext();
        // lay out the items
        ArrayList layouts = layoutAll(items, g2, getWidth() / getColumnCount());
        int numElements = layouts.size();
        // maximum number of rows to show per screen (column)
        int maxRows = numElements;
        // Rows per column come from the lines still to show plus one. For example, 10 lines,
        // scrollLine 0 and 3 columns give countRows(11) = 10/3 + 1 + 1 = 5.
        if (columns > 1) {
            if (scrollLine != -1) maxRows = numElements - scrollLine + getRowOffset();
            maxRows = countRows(maxRows);
        }
        int printedRows = 0;
        int columnRows = 0;
        boolean repaint = false;
        float y_headerPos = (float) 0;
        int er = 0;
        // flag for last line overflowing the bottom of the canvas shape
        boolean overflow = false;
        for (int i = 0; i < numElements; i++) {
            // horizontal position of the text
            float x = pos;
            int inset = 0;
            // retrieve the layout
            TextElement.TextLine layoutLine = (TextElement.TextLine) layouts.get(i);
            TextLayout layout = layoutLine.getLayout();
            // paint layout
            double ascent = Math.ceil(layout.getAscent());
            double descent = Math.ceil(layout.getDescent());
            double leading = Math.ceil(layout.getLeading());
            // The first line's height is the header height. Later columns start below it.
            if (i == 0) {
                y_headerPos += (float) (ascent + descent + leading);
            }
            // determine whether to move on to next column
            if (((getY() + clipTop) + y_pos + ascent) > clipBottom || columnRows == maxRows ||
                    (y_pos + leading) + ascent / 2 > bounds.getHeight() - 1) {
                // Columns only advance once the lines already shown on earlier screens have been
                // counted.
                if (scrollLine < printedRows) {
                    // Captured before columnRows is reset below.
                    boolean moreCols_eq_Max = columnRows == maxRows;
                    pos = nextColumnOffset();
                    // test if more columns or no columns to paint
                    if (pos != -1 && printedRows != 0) {
                        // set x position
                        x = pos;
                        // reset printed rows
                        columnRows = 0;
                        // start next column at top of canvas shape
                        y_pos = 0f;
                        // The header space is left empty in later columns. It counts as one row
                        // when the previous column filled up by row count.
                        if (showHeader && columns > 1) {
                            // get the height of the header
                            y_pos += y_headerPos;
                            if (moreCols_eq_Max) columnRows = 1;
                        }
                    } else {
                        // test if current canvas shape shows whole of last line
                        if (((getY() + clipTop) + y_pos + ascent + descent + leading) > clipBottom && pos == -1)
                            overflow = true;
                        // break loop to avoid painting rest of elements
                        // (these will be painted on next screen)
                        if (printedRows != 0) {
                            // set scroll position
                            scrollLine = printedRows;
                            break;
                        } else {
                            scrollLine = -1;
                            break;
                        }
                    }
                }
            }
            // Lines under a header are indented 15 px.
            if (showHeader && i != 0) inset = 15;
            // Lines shown on an earlier screen are counted but not drawn, except the header, which
            // is repeated on every screen.
            if (printedRows < scrollLine) {
                // on a scrolled screen, still print the header
                if (i == 0 && showHeader) {
                    // paint layout
                    float y = (float) (y_pos + ascent);
                    drawLayout(g2, layout, x + inset, y);
                    y_pos += (float) (ascent + descent + leading);
                }
                // increment printed rows
                printedRows++;
            } else {
                // paint layout
                float y = (float) (y_pos + ascent);
                drawLayout(g2, layout, x + inset, y);
                // increment printed rows
                printedRows++;
                columnRows++;
                repaint = true;
                // render vertical position of next line
                y_pos += (float) (ascent + descent + leading);
            }
        } // end for
        // Overflow means some lines were not painted. A screen holding only the header, or an
        // empty screen, does not overflow.
        if (overflow) setOverflow(printedRows < numElements);
        else if (showHeader && (scrollLine == 0 || scrollLine == 1) && printedRows <= 1)
            setOverflow(false);
        else if (scrollLine == -1 && printedRows == 0) setOverflow(false);
        else setOverflow(printedRows < numElements);
        // reset scrolling position when there is no overflow
        if (!isOverflow()) scrollLine = 0;
        g2.translate(-getX(), -getY());
        g2.setClip(clip);
        // paint boundary
        if (repaint) {
            Rectangle2D iRect = bounds.getBounds2D();
            // The boundary is cut at the bottom of the clip area.
            if (bounds.getHeight() + bounds.getY() > (clipBottom - clipTop)) {
                iRect.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), (clipBottom - clipTop) - bounds.getY());
            }
            drawBorders(g2, iRect);
        }
    } //  end of paintWithin


    /**
     * Paints every item in a single column at x = 2, with no scrolling. The bounds are drawn
     * before the clip is applied.
     */
    public void drawLayouts(Graphics2D g2) {
        try {
            g2.setFont(getFont());
            // establish bounds
            bounds = measureBounds(g2);
            drawBorders(g2, bounds);
            // use graphics clip to define paint area
            Shape clip = g2.getClip();
            g2.translate(getX(), getY());
            Rectangle2D iRect = new Rectangle2D.Double(1f + 1, 0, getWidth() + 1, bounds.getHeight() - 1);
            g2.clip(iRect);
            float x = 2f;
            float y_pos = 0f;
            // lay out the items
            ArrayList layouts = layoutAll(items, g2, getWidth() / getColumnCount());
            int numElements = layouts.size();
            for (int i = 0; i < numElements; i++) {
                // retrieve the layout
                TextElement.TextLine layoutLine = (TextElement.TextLine) layouts.get(i);
                TextLayout layout = layoutLine.getLayout();
                // paint layout
                double ascent = Math.ceil(layout.getAscent());
                double descent = Math.ceil(layout.getDescent());
                double leading = Math.ceil(layout.getLeading());
                float y = (float) (y_pos + ascent);
                drawLayout(g2, layout, x, y);
                y_pos += (float) (ascent + descent + leading);
            } // end for
            // reset clip
            g2.translate(-getX(), -getY());
            g2.setClip(clip);
        } catch (BoardException2 bl) {
        }
    } //  end of painting engine


    /**
     * Rows per column. For example, 7 lines over 3 columns give 6/3 + 1 + 0 = 3, and 8 lines give
     * 7/3 + 1 + 1 = 4.
     */
    public int countRows(int numElements) {
        int remnant = 0;
        int trailingRow = 0;
        remnant = numElements - 1;
        return (numElements - 1) / getColumnCount() + 1 + (remnant % getColumnCount() > 0 ? 1 : 0);
    }

    /**
     *  Method nextColumnOffset.
     *
     *  Advances to the next column.
     *
     * @return float The horizontal position of the next
     * column, or -1 when there are no more columns.
     */
    private final float nextColumnOffset() {
        try {
            columnIndex++;
            if (unlimited) return -1f;
            if (columnIndex > columns) return -1f;
            float columnWidth = getWidth() / getColumnCount();
            return (columnIndex - 1) * columnWidth + 2;
        } catch (BoardException2 bl) {
        }
        return 0;
    }


    /**
     * Every item, the last included, is followed by a space. A null list gives "".
     */
    private final String joinStrings(List data) {
        try {
            if (data == null)
                return new String("");
            StringBuffer buffer = new StringBuffer();
            for (Iterator i = data.iterator(); i.hasNext(); ) {
                buffer.append((String) i.next());
                buffer.append(" ");
            }
            return buffer.toString();
        } catch (BoardException2 e) {
        }
        return null;
    }

    /**
     *  Method layoutAll. The first item is laid out in bold when
     *  the header is shown.
     *
     * @param g2
     * @param data
     * @param columnWidth
     * @return ArrayList The list of layouts
     */
    private final ArrayList layoutAll(List data, Graphics2D g2, float columnWidth) {
        ArrayList retval = new ArrayList();
        Iterator i = data.iterator();
        Font normalFont = getFont();
        int boldFace = -1;
        if (showHeader) boldFace = 0;
        if (lineCache != null) lineCache.clear();
        while (i.hasNext()) {
            // set BOLD font
            if (boldFace == 0)
                setFont(new Font(normalFont.getFamily(), Font.BOLD, normalFont.getSize()));
            headerLayout = boldFace == 0;
            retval = alignedStringX(g2, (String) i.next(), columnWidth);
            if (boldFace == 0) {
                boldFace = 1;
                headerLayout = false;
                setFont(normalFont);
            }
        }
        return retval;
    }

    /**
     * Appends the wrapped lines of one string to lineCache and returns the cache.
     */
    public ArrayList alignedStringX(Graphics2D g2,
                                    String sString,
                                    float columnWidth) {

        if (lineCache == null)
            lineCache = new ArrayList();

        if (sString == null)
            sString = new String("");

        // A negative width adds nothing.
        if (columnWidth < 0)
            return lineCache;

        // An empty string still takes one blank line unless growable is set.
        if (sString.length() == 0) {

            if (!growable)
                lineCache.add(new TextLine(" ",
                        new TextLayout(" ",
                                getFont(), g2.getFontRenderContext())));

            return lineCache;
        }

        AttributedString astr = new AttributedString(sString);

        if (SchedulerApp.initialized && !headerLayout)
            astr.addAttribute(TextAttribute.FONT, SchedulerApp.textFieldFont);
        else astr.addAttribute(TextAttribute.FONT, getFont());

        AttributedCharacterIterator paragraph = astr.getIterator();
        LineBreakMeasurer lineMeasurer = createMeasurer(g2, paragraph);
        /** wrapping points */
        ArrayList breakPoints = new ArrayList();
        // Kind 0 multiline text also breaks at every newline, not just at the width.
        if (getKind() == 0 && multiline) {
            /** wrap on hard carriage returns */
            char ch = paragraph.first();
            while (ch != CharacterIterator.DONE) {
                if (ch == '\n')
                    breakPoints.add(new Integer(paragraph.getIndex()));
                ch = paragraph.next();
            }
        }

        int index = 0;
        TextLayout layout;

        int paragraphStart = lineMeasurer.getPosition();
        // Get lines until the entire paragraph has been laid out.
        while (lineMeasurer.getPosition() < paragraph.getEndIndex()) {
            if (getKind() == 0 && multiline && index < breakPoints.size()) {
                int posn = ((Integer) breakPoints.get(index)).intValue();
                // The next newline is the limit for this line. When the measurer already sits on
                // it, the limit is one past it so at least one character is consumed.
                layout = lineMeasurer.nextLayout(columnWidth,
                        posn == lineMeasurer.getPosition() ? lineMeasurer.getPosition() + 1 : posn, false);
                // Moves on to the next newline once it has been reached.
                if (posn <= lineMeasurer.getPosition()) index++;
            } else layout = lineMeasurer.nextLayout(columnWidth);
            // add element to the list
            lineCache.add(new TextLine(sString.substring(paragraphStart, lineMeasurer.getPosition()),
                    layout));
            paragraphStart = lineMeasurer.getPosition();
            // single-line fields keep only the first layout
            if (!multiline) lineMeasurer.setPosition(paragraph.getEndIndex());
        } // end while

        return lineCache;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    /**
     * Without growable, the owner's bounds are used. A scrolled label or a draft that ends above
     * clipBottom also pulls clipBottom up to the element's bottom. With growable, the height is
     * measured from the items.
     */
    @Override
    public Rectangle2D computeBounds(Graphics2D g2, boolean draft) {
        if (!growable) {
            if (scrollLine >= 1) {
                // rising overflow
                boolean rising = true;
                clipBottom = clipTop + getY() + getHeight();
                return getDefaultBounds();
            } else if (!draft) return owner.getBounds2();
            // shrink the clip bottom when the element ends above it
            if ((clipTop + getY() + getHeight()) < clipBottom) {
                clipBottom = clipTop + getY() + getHeight();
                return getDefaultBounds();
            }
        }
        float iHeight = 0;
        if (!growable) iHeight = getHeight();
        else iHeight = measureHeight(g2, items, getWidth() / getColumnCount(), draft);
        return new Rectangle2D.Float(getX(), getY(), getWidth() + 1, iHeight);
    }

    public Rectangle2D measureBounds(Graphics2D g2) {
        try {
            if (!growable && !multiline) return getBounds();
            // Only the first item is measured.
            float iHeight = measureHeight(g2, items.isEmpty() ? "" : (String) items.get(0), getWidth(), false);
            return new Rectangle2D.Float(getX(), getY(), getWidth() + 1, iHeight);
        } catch (BoardException2 e) {
        }
        return null;
    }

    @Override
    public float measureHeight(Graphics2D g2, String data, float columnWidth, boolean clipBounds) {
        try {
            ArrayList layouts = layoutString(g2, data, columnWidth);
            int numElements = layouts.size();
            // maximum number of rows to show per screen (column)
            int maxRows = numElements;
            if (columns > 1) {
                if (scrollLine != -1) maxRows = numElements - scrollLine + getRowOffset();
                maxRows = countRows(maxRows);
            }
            // revised height
            float reviseHeight = (float) 0;
            int printedRows = 0;
            int columnRows = 0;
            int maxHeight = clipTop + getY();
            for (int i = 0; i < numElements; i++) {
                // retrieve the layout
                TextElement.TextLine layoutLine = (TextElement.TextLine) layouts.get(i);
                TextLayout layout = layoutLine.getLayout();
                double ascent = Math.ceil(layout.getAscent());
                double descent = Math.ceil(layout.getDescent());
                double leading = Math.ceil(layout.getLeading());
                if (clipBounds && maxHeight + ascent + descent + leading > clipBottom) break;
                if (printedRows < scrollLine) printedRows++;
                else {
                    // stop at the maximum number of rows
                    if (columnRows == maxRows) break;
                    // set new maximum height
                    maxHeight = (int) (maxHeight + ascent + descent + leading);
                    reviseHeight += (float) (ascent + descent + leading);
                    columnRows++;
                }
            }
            return reviseHeight;
        } catch (BoardException2 e) {
        }
        return 0;
    }

    /**
     * Like the string version, but the header line is always measured and counted as printed, even
     * on a scrolled screen.
     */
    public float measureHeight(Graphics2D g2, List data, float columnWidth, boolean clipBounds) {
        try {
            ArrayList layouts = layoutList(g2, data, columnWidth);
            int numElements = layouts.size();
            // maximum number of rows to show per screen (column)
            int maxRows = numElements;
            if (columns > 1) {
                if (scrollLine != -1) maxRows = numElements - scrollLine + getRowOffset();
                maxRows = countRows(maxRows);
            }
            // revised height
            float reviseHeight = (float) 0;
            int printedRows = 0;
            int columnRows = 0;
            int maxHeight = clipTop + getY();
            boolean headerLine = true;
            for (int i = 0; i < numElements; i++) {
                // retrieve the layout
                TextElement.TextLine layoutLine = (TextElement.TextLine) layouts.get(i);
                TextLayout layout = layoutLine.getLayout();
                double ascent = Math.ceil(layout.getAscent());
                double descent = Math.ceil(layout.getDescent());
                double leading = Math.ceil(layout.getLeading());
                if (clipBounds && maxHeight + ascent + descent + leading > clipBottom) break;
                // the header line is always measured
                headerLine = i == 0 && showHeader;
                if (printedRows < scrollLine && !headerLine) printedRows++;
                else {
                    // stop at the maximum number of rows
                    if (columnRows == maxRows) break;
                    // set new maximum height
                    maxHeight = (int) (maxHeight + ascent + descent + leading);
                    reviseHeight += (float) (ascent + descent + leading);
                    columnRows++;
                    if (headerLine) printedRows++;
                }
            }
            return reviseHeight;
        } catch (BoardException2 e) {
        }
        return 0;
    }

    /**
     * Wraps one string to the column width. Empty or null text gives one blank line.
     */
    public ArrayList layoutString(Graphics2D g2, String data, float columnWidth) {
        try {
            ArrayList layouts = new ArrayList();
            TextLayout layout;
            if (data == null || data.length() == 0) {
                layouts.add(new TextLine(" ",
                        new TextLayout(" ",
                                getFont(),
                                g2.getFontRenderContext())));
                return layouts;
            }
            AttributedString astr = new AttributedString(data);
            if (SchedulerApp.initialized)
                astr.addAttribute(TextAttribute.FONT, SchedulerApp.textFieldFont);
            else astr.addAttribute(TextAttribute.FONT, getFont());
            AttributedCharacterIterator paragraph = astr.getIterator();
            LineBreakMeasurer lineMeasurer = createMeasurer(g2, paragraph);
            int paragraphStart = lineMeasurer.getPosition();
            while (lineMeasurer.getPosition() < paragraph.getEndIndex()) {
                layout = lineMeasurer.nextLayout(columnWidth);
// Store layout and position information in a list.
                layouts.add(new TextLine(data.substring(paragraphStart, lineMeasurer.getPosition()), layout));
                paragraphStart = lineMeasurer.getPosition();
            }
            return layouts;
        } catch (BoardException2 e) {
        }
        return null;
    }

    /**
     * Items that are not strings are skipped. The first empty string adds one blank line and ends
     * the list, so later items are not laid out.
     */
    public ArrayList layoutList(Graphics2D g2, List data, float columnWidth) {
        ArrayList layouts = new ArrayList();
        TextLayout layout;
        for (Iterator i = data.iterator(); i.hasNext(); ) {
            Object element = i.next();
            if (element instanceof String) {
                String text = (String) element;
                if (text == null || text.length() == 0) {
                    layouts.add(new TextLine(" ",
                            new TextLayout(" ",
                                    getFont(),
                                    g2.getFontRenderContext())));
                    return layouts;
                }
                AttributedString astr = new AttributedString(text);
                if (SchedulerApp.initialized)
                    astr.addAttribute(TextAttribute.FONT, SchedulerApp.textFieldFont);
                else astr.addAttribute(TextAttribute.FONT, getFont());
                AttributedCharacterIterator paragraph = astr.getIterator();
                LineBreakMeasurer lineMeasurer = createMeasurer(g2, paragraph);
                int paragraphStart = lineMeasurer.getPosition();
                while (lineMeasurer.getPosition() < paragraph.getEndIndex()) {
                    layout = lineMeasurer.nextLayout(columnWidth);
// Store layout and position information in a list.
                    layouts.add(new TextLine(text.substring(paragraphStart, lineMeasurer.getPosition()), layout));
                    paragraphStart = lineMeasurer.getPosition();
                }
            } //end if
        } //end for loop
        return layouts;
    }

    private final int getRowOffset() {
        // Extra row added to the remaining-line count before countRows.
        return 1;
    }

    private final int getColumnCount() {
        try {
            // Never returns 0, so the width divisions elsewhere stay defined.
            return unlimited || columns == 0 ? 1 : columns;
        } catch (BoardException2 be) {
        }
        return 0;
    }

    private final Rectangle2D getDefaultBounds() {
        try {
            return owner.getBounds2();
        } catch (BoardException2 e) {
        }
        return null;
    }

    /**
     * Copies the owner shape and the board settings. The items and the other text settings are not
     * copied.
     */
    @Override
    public Object clone() {
        try {
            CanvasShape pm = (CanvasShape) getOwner().clone();
            BoardLabel pnx = new BoardLabel(pm);
            pnx.categoryName = categoryName;
            pnx.displayMode = displayMode;
            pnx.showHeader = showHeader;
            pnx.columns = columns;
            pnx.fieldType = fieldType;
            return pnx;
        } catch (BoardException2 ce) {
        }
        return null;
    }

    @Override
    public Object cloneFor(CanvasShape pm) {
        try {
            BoardLabel pnx = new BoardLabel(pm);
            pnx.fieldName = fieldName == null ? "" : fieldName;
            pnx.fieldValue = fieldValue;
            pnx.orientation = orientation;
            pnx.align = align;
            pnx.growable = growable;
            pnx.fieldType = fieldType;
            pnx.multiline = multiline;
            pnx.boxed = boxed;
            pnx.topBorder = topBorder;
            pnx.bottomBorder = bottomBorder;
            pnx.categoryName = categoryName;
            pnx.displayMode = displayMode;
            pnx.columns = columns;
            pnx.showHeader = showHeader;
            pnx.fieldType = fieldType;
            pnx.setFont(getFont());
            if (pm.getEditor() instanceof BoardLabel) {
                BoardLabel copyFrom = (BoardLabel) pm.getEditor();
                pnx.items.clear();
                pnx.items.addAll(copyFrom.items);
            }
            return pnx;
        } catch (BoardException2 ce) {
        }
        return null;
    }

}  // end of class
