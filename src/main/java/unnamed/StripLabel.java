package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Text element that lists chosen fields of report entries for a strip, one text per line, and
 * paints an icon in place of ICON_MARKER lines.
 */
public class StripLabel
    extends TextElement {

  /**
   * Contains the text label for the name.
   */
  public String name = new String("Name"); //$NON-NLS-1$

  /**
   * Contains the text label for the note.
   */
  public String note = new String("Note"); //$NON-NLS-1$

  // text lines built by buildText()
  public List  lines2;
  /**
   * Its toString() is appended to the buildText result once for each entry whose date is shown.
   */
  public CalendarDate formatting = new CalendarDate();
  public boolean showIcon = true;
  public boolean showName = false, showCode = false,
      showDetail   = false, showDate = false;
  /**
   * Divides the width into columns in advanceLine. getLineLimit treats 0 as 1.
   */
  private int maxLines = 1;
  private boolean unlimited;
  private boolean indentFirst = false;

  /**
   * Key that will be replaced by the flag icon when painting.
   */
  private static final String ICON_MARKER = "<icon>"; //$NON-NLS-1$
  /**
   * Reset to 0 at the start of each paintWithin and counted up by advanceLine.
   */
  private int lineCount = 0;
  private Rectangle2D bounds;

  public StripLabel(final CanvasShape owner) {
    super(owner);
    fieldType = 10;
    lines2 = new LinkedList();
  }

  /**
   * Lays out each of the given strings into text lines.
   *
   * @param labels the strings to lay out.
   * @param g2D the graphics context.
   * @param bounds the wrapping width.
   *
   * @return the laid-out text line entries, or null on failure.
   */
  public ArrayList layoutAll(final List<String> labels, final Graphics2D g2D,
                             final float bounds) {
    // alignedStringX appends to lineCache and returns it, so the result holds the lines of every
    // label. The cache is started afresh here on each call. With no labels the fresh empty list is
    // returned instead.
    ArrayList lines = null;

    try {
      lines = new ArrayList();
      lineCache = new ArrayList();
      for (Iterator item = labels.iterator(); item.hasNext(); ) {
        lines = alignedStringX(g2D, (String) item.next(), bounds);
      }
      return lines;
    }
    catch (PrintException2 se) {
      return null;
    }
  }

  /**
   * Sets the field value.
   *
   * @param value the new field value or null to clear it.
   */
  @Override
  public void setFieldValue(final Object value) {

    // A Strip that is not selected leaves fieldValue unchanged. Any other non-null value must be a
    // List, or the cast throws.
    try {
      // clear value
      if (value == null) {
        fieldValue = "";
        return;
      }

      if (value instanceof Strip) {
        // a matching strip only shows the red flag
        if (matchesSelection(value)) { fieldValue = ReportColumns.RED_FLAG_LABEL; }
      }

      else {
        // list of report entries
        final List report = (List) value;
        fieldValue          = buildText(report);
      }
    }
    catch (PrintException2 se) {
      return;
    }
  }

  /**
   * Lays out the given text into lines and appends them to the line cache.
   *
   * @param graphics the graphics context.
   * @param text the text to lay out.
   * @param rightEdge the wrapping width.
   *
   * @return the line cache.
   */
  public ArrayList alignedStringX(final Graphics2D graphics,
                                  String text, final float rightEdge) {
    AttributedCharacterIterator iterator;

    // Lines are appended to the cache, never replaced here.
    if (lineCache == null) { lineCache = new ArrayList(); }
    // null is laid out as empty text.
    if (text == null) { text = new String(""); }
    // don't bother to draw anything if no room to draw anything
    if (rightEdge < 0) { return lineCache; }

    // When growable, empty text adds no line at all.
    if (text.length() == 0) {
      // an empty text keeps a blank line when not growable
      if (!growable) {
        lineCache.add(new TextLine(" ",
                                   new TextLayout(" ", getFont(), graphics.getFontRenderContext())));
      }
      return lineCache;
    }

    // Create an attributed string based on the given text.
    AttributedString astring = new AttributedString(text);
    // Same font rule as layoutList, so heights measured there match the lines painted from here.
    if (SchedulerApp.initialized) {
      astring.addAttribute(TextAttribute.FONT, SchedulerApp.textFieldFont);
    }
    else {
      astring.addAttribute(TextAttribute.FONT, this.getFont());
    }

    iterator = astring.getIterator();

    // Create a measurer for the string to translate the string into glyphs that represent
    // lines of text that fit within a given width.
    LineBreakMeasurer measurer = createMeasurer(graphics, iterator);

    int newStart, currentPosition = 0, breakCouner = 0;
    ArrayList breakPoints = new ArrayList();

    // If line breaks only at End-of-line chars - then save positions:
    if (getKind() == 0 && multiline) {
      // Records the index of every '\n' in order. These become the line ends in the loop below.
      for (char tmp = iterator.first(); tmp != CharacterIterator.DONE; tmp = iterator.next()) {
        if (tmp == '\n') {
          breakPoints.add(new Integer(iterator.getIndex()));
        }
      }
    }

    while (measurer.getPosition() < iterator.getEndIndex()) {
      TextLayout layout = null;
      // break at the next saved new-line position
      if (getKind() == 0 && multiline && breakCouner < breakPoints.size()) {
        // A break at the current position sets the limit one past it. The layout then moves
        // forward instead of stopping at the newline again.
        newStart = ( (Integer) breakPoints.get(breakCouner)).intValue();
        // make sure to advance past a break at the current position
        layout       = measurer.nextLayout(rightEdge,
            newStart == measurer.getPosition() ? measurer.getPosition() + 1 : newStart, false);
        // The break point is consumed only once it has been reached. A break farther than the
        // width may take several layouts.
        if (newStart <= measurer.getPosition()) { ++breakCouner; }
      }
      // proceed line by line
      else {
        layout = measurer.nextLayout(rightEdge);
      }

      // A marker laid out in a single layout is stored as exactly ICON_MARKER, which paintWithin
      // compares against.
      if (text.equals(ICON_MARKER)) {
        lineCache.add(new TextLine(text.substring(currentPosition,
            ICON_MARKER.length()), layout));
        // Compute a new start point for the next iteration:
        currentPosition = measurer.getPosition();
      }
      else {
        lineCache.add(new TextLine(text.substring(currentPosition,
            measurer.getPosition()), layout));
        // Compute a new start point for the next layout. A layout starts where
        // the last one ended:
        currentPosition = measurer.getPosition();
      }
      // A single-line label keeps only the first layout of each text and drops the rest.
      if (multiline == false) {
        measurer.setPosition(iterator.getEndIndex());
      }
    }

    return lineCache;
  }

  /**
   * data must be a Strip, or the cast throws.
   */
  public boolean matchesSelection(Object data) {
    final Strip       strip     = (Strip) data;
    boolean           matchesSelection   = false;

    if (SchedulerApp.getDocument().getRedFlagEntries().hasConflict(strip)) {
      matchesSelection = true;
    }
    return matchesSelection;
  }

  /**
   * Fills lines2 with the text selected for display for each report entry.
   *
   * @param report the report entries.
   *
   * @return the text of the formatting appended once per shown date, or null on failure.
   */
  private final String buildText(final List<ReportSettings> report) {
    // Adds lines to lines2 per entry in the fixed order icon, name, code, detail, date. The
    // returned string holds only the formatting text. For example, two entries with showDate give
    // " F F", where F is formatting.toString().
    ReportSettings  o;
    String dateValue = null;
    String value = new String();

    // Flags are read once, so the whole report uses one setting.
    boolean showIcon   = this.showIcon,
        showName   = this.showName,
        showCode   = this.showCode,
        showDetail = this.showDetail,
        showDate   = this.showDate;

    try {
      // reuse buffer, clear at start of loop
      lines2.clear();

      for (int i = 0; i < report.size(); i++) {
        o    = report.get(i);
        if (showIcon) {
          lines2.add(ICON_MARKER);
        }
        if (showName) {
          lines2.add(o.getAddress2());
        }
        if (showCode) {
          lines2.add(o.getType());
        }
        if (showDetail) {
          lines2.add(o.getDescription());
        }
        if (showDate) {
          dateValue = DateFormats.REPORT_DATE.format(o.getDate());
          lines2.add(dateValue);
          value += " " + this.formatting.toString(); //$NON-NLS-1$
        }
      }
      return value;
    }
    catch (PrintException2 pe) {
      return null;
    }
  }

  /**
   * Never returns 0, so advanceLine does not divide by zero.
   */
  private final int getLineLimit() {

    if (this.unlimited == true) {
      return 1;
    }

    return (this.maxLines == 0) ? 1 : this.maxLines;
  }

  /**
   * null when the owner's bounds throw PrintException2.
   */
  private final Rectangle2D getTextBounds() {
    try {
      return owner.getBounds2();
    }
    catch (PrintException2 e) {
      return null;
    }
  }

  /**
   * With growable or multiline the height comes from the first entry of lines2, which must exist.
   * Otherwise getBounds() is used. Width has 1 added as in the paint clip.
   */
  public Rectangle2D computeBounds(Graphics2D graphics) {
    try {
      if (growable || multiline) {
        final float height = measureHeight(graphics,
                                           (String) this.lines2.get(0), getWidth(), false);
        return new Rectangle2D.Float(getX(), getY(),
                                     getWidth() + 1, height);
      }
      return getBounds();
    }
    catch (PrintException2 e) {
      return null;
    }
  }

  /**
   * Without growable, scrollLine >= 1 moves clipBottom to this element's bottom. A clipped element
   * ending above clipBottom pulls clipBottom up to its bottom. An unclipped call returns the
   * owner's bounds. Only a clipped element reaching past clipBottom falls through to the full
   * height below.
   */
  @Override
  public Rectangle2D computeBounds(Graphics2D graphics, boolean clipped) {
    // not growable always returns the same bounds
    if (!growable) {
      if (scrollLine >= 1) {
        this.clipBottom = this.clipTop + getY() + getHeight();
        return getTextBounds();
      }
      else if (clipped) {
        if (clipTop + getY() + getHeight() < clipBottom) {
          clipBottom = clipTop + getY() + getHeight();
          return getTextBounds();
        }
      }
      else { return owner.getBounds2(); }
    }
    final float height = (!growable) ? (float) getHeight() :
        measureHeight(graphics, lines2, getWidth(), clipped);
    return new Rectangle2D.Float(this.getX(), this.getY(), getWidth() + 1, height);
  }

  public String getNameText() {
    return this.name;
  }

  /**
   * Measures the height of the lines of the given strings, skipping the lines
   * before the scroll line.
   *
   * @param graphics the graphics context.
   * @param q the strings to measure.
   * @param width the wrapping width.
   * @param clipped whether to stop at the clip bottom.
   * @return the measured height.
   */
  public float measureHeight(final Graphics2D graphics, final List q,
                             final float width, final boolean clipped) {
    // layoutList skips empty and non-String entries, whereas alignedStringX keeps a blank line for
    // empty text when not growable.
    ArrayList lines = layoutList(graphics, q, width);

    int  len   = lines.size(), round = len, lineCount = 0;
    TextLine line;
    TextLayout layout;
    float bounds    = 0f;
    int  paintedLines = 0;

    // top is in clip coordinates, the same frame as clipBottom.
    int top        = clipTop + getY();

    for (int i = 0; i < len; i++) {
      line = (TextLine) lines.get(i);
      layout = line.getLayout();

      // Each metric is rounded up to whole pixels. For example, ascent 11.2, descent 2.6 and
      // leading 0.4 give a 16-pixel line.
      final double ascentLineHeight  = Math.ceil(layout.getAscent());
      final double descentLineHeight = Math.ceil(layout.getDescent());
      final double leadingLineHeight = Math.ceil(layout.getLeading());

      // can't paint any more lines
      if (clipped && top + ascentLineHeight + descentLineHeight + leadingLineHeight > this.clipBottom) {
        return bounds;
      }

      boolean lineFits = false;

      // lines before the scroll line are not measured
      if (lineCount < this.scrollLine && !lineFits) {
        lineCount++;
        continue;
      }

      if (paintedLines == round) {
        return bounds;
      }
      // Line heights are whole numbers, so the int cast keeps top in step with bounds.
      top = (int) (top + (ascentLineHeight + descentLineHeight + leadingLineHeight));
      bounds += ascentLineHeight + descentLineHeight + leadingLineHeight;
      ++paintedLines;

      if (lineFits) {
        lineCount++;
      }
    }

    return bounds;
  }

  @Override
  public ArrayList breakLines(final Graphics2D g2D, String labels,
                              final float textWidth) {
    try {
      // the layout is reused while it is cached
      if (lineCache != null) { return lineCache; }
      final int style = Font.BOLD;
      final Font font  = this.getFont();
      // Lays out fieldName, not the labels argument, in a bold copy of the current font. The font
      // is restored afterwards.
      setFont(new Font(font.getFamily(), style, font.getSize()));

      final ArrayList list = super.breakLines(g2D, this.fieldName, textWidth);

      setFont(font);
      // single-line labels keep only their first row
      if (!this.multiline && list.size() > 1) {
        // Trims the list in place to its first row.
        list.subList(1, list.size()).clear();
      }
      return lineCache;
    }
    catch (PrintException2 pe) {
      return null;
    }
  }

  /**
   * Each non-empty String is wrapped to the width on its own. Newlines get no special handling.
   * Returns null on PrintException2.
   */
  public ArrayList layoutList(final Graphics2D graphics, final List inputs, final float bounds) {
    try {
      ArrayList collection = new ArrayList();

      Object object;

      AttributedString astring;

      AttributedCharacterIterator iterator;

      LineBreakMeasurer measurer;

      TextLayout layout;
      int currentPosition;

      for (Iterator iter = inputs.iterator(); iter.hasNext(); ) {
        object          = iter.next();
        if (! (object instanceof String)) {
          continue;
        }
        String value = (String) object;
        if (value == null || value.length() == 0) { continue; }

        astring = new AttributedString(value);
        if (SchedulerApp.initialized) {
          astring.addAttribute(TextAttribute.FONT, SchedulerApp.textFieldFont);
        }
        else {
          astring.addAttribute(TextAttribute.FONT, this.getFont());
        }
        iterator = astring.getIterator();
        measurer = createMeasurer(graphics, iterator);

        // Position in the text that will start the next layout.
        currentPosition = 0;

        while (measurer.getPosition() < iterator.getEndIndex()) {
          layout = measurer.nextLayout(bounds);

          collection.add(new TextLine(value.substring(currentPosition,
              measurer.getPosition()),
                                      layout));
          // Compute a new start point for the next layout. A layout starts where
          // the last one ended:
          currentPosition = measurer.getPosition();
        }
      }
      return collection;
    }
    catch (PrintException2 pe) {
      return null;
    }
  }

  /**
   * Paints the text lines of this label, clipped to its bounds.
   *
   * @param graphics the graphics context.
   * @param row row id for this cell's row.
   * @param column column id for this cell's column.
   */
  @Override
  public void paintWithin(final Graphics2D graphics, final int row, final int column) {
    try {
      graphics.setFont(this.getFont());
      this.bounds = computeBounds(graphics, false);

      final Shape saved = graphics.getClip();
      // Lines are drawn relative to the element origin. This is undone before the saved clip is
      // restored.
      graphics.translate(getX(), getY());
      final float offset = 2f;
      // The clip starts 2 pixels in, is 1 pixel wider than the element, and stops 1 pixel above
      // the measured height.
      graphics.clip(new Rectangle2D.Double(offset, 0, getWidth() + 1, bounds.getHeight() - 1));

      float lastY = 0f;
      this.lineCount = 0;
      ArrayList lines = layoutAll(lines2, graphics, getWidth());

      boolean drawBounds = false;
      int  len      = lines.size(),
          paintedLines = 0,
          drawnLines = 0,
          round    = len;

      TextLine current;
      TextLayout layout;

      float limit     = 0f;
      int overflowLines = 0;
      int  i;

      for (i = 0; i < len; i++) {
        int tabOffset = 0;
        current = (TextLine) lines.get(i);
        layout = current.getLayout();

        final double ascentLineHeight  = Math.ceil(layout.getAscent());
        final double descentLineHeight = Math.ceil(layout.getDescent());
        final double leadingLineHeight = Math.ceil(layout.getLeading());

        if (i == 0) { limit += ascentLineHeight + descentLineHeight + leadingLineHeight; }

        // stop when the line does not fit any more, unless it lies before the scroll line
        if ((clipTop + getY() + lastY + ascentLineHeight > clipBottom
             || drawnLines == round
             || lastY + leadingLineHeight + ascentLineHeight / 2d > bounds.getHeight() - 1)
            && scrollLine < paintedLines) {
          // Only counts the line. The returned column is not used.
          this.advanceLine();
          if (clipTop + getY() + lastY + ascentLineHeight + descentLineHeight +
              leadingLineHeight > clipBottom) {
            overflowLines++;
          }

          // remember where painting continues
          if (paintedLines != 0) {
            // The next paint resumes after the lines painted here. -1 means nothing fit.
            scrollLine = paintedLines;
          }
          else {
            scrollLine = -1;
          }
          break;
        }

        if (this.indentFirst && i != 0) {
          // Lines after the first are indented by 15 pixels.
          tabOffset = 15;
        }

        // lines before the scroll line were painted already; only the
        // indented first line is repeated
        if (paintedLines < scrollLine) {
          if (i == 0 && this.indentFirst) {
            lastY += ascentLineHeight;
            this.drawLayout(graphics, layout, offset + tabOffset, lastY);
            // make this the start of the next line
            lastY += descentLineHeight + leadingLineHeight;
          }
          paintedLines++;
          continue;
        }

        lastY += ascentLineHeight;
        // The icon is scaled to font size minus 2 and drawn 6 pixels above the baseline.
        if (current.getText().equals(ICON_MARKER) && this.showIcon) {
          graphics.drawImage(SchedulerApp.getIconLoader().getImage("RedFlag/Red_Flag_Single_L.gif"),
                             (int) offset, (int) lastY - 6,
                             this.getFont().getSize() - 2,
                             this.getFont().getSize() - 2, null);
        }
        else {
          this.drawLayout(graphics, layout, offset + tabOffset, lastY);
        }
        paintedLines++;
        drawnLines++;
        drawBounds = true;

        // make this the start of the next line
        lastY += descentLineHeight + leadingLineHeight;
      }

      // If a line crossed clipBottom, overflow means not every line was painted.
      if (overflowLines != 0) {
        setOverflow(paintedLines < len);
      }
      else if (this.indentFirst && (this.scrollLine == 0 || this.scrollLine == 1) &&
               paintedLines <= 1) {
        setOverflow(false);
      }
      else if (scrollLine == -1 && paintedLines == 0) {
        setOverflow(false);
      }
      else {
        setOverflow(paintedLines < len);
      }
      // Once everything fits, the next paint starts again from the first line.
      if (!isOverflow()) {
        scrollLine = 0; // reset
      }

      graphics.translate( -this.getX(), -this.getY());
      graphics.setClip(saved);

      if (drawBounds) {
        final Rectangle2D outer = bounds.getBounds2D();
        // clip the outline to the bottom of the clipping region
        if ( (bounds.getHeight() + bounds.getY()) > (clipBottom - clipTop)) {
          outer.setRect(bounds.getX(), bounds.getY(),
                        bounds.getWidth(), clipBottom - clipTop - bounds.getY());
        }
        // The outline is drawn only if a line was drawn in this pass.
        drawBorders(graphics, outer);
      }
    }
    catch (PrintException2 pe) {
      return;
    }
  }

  public boolean getShowIcon() {
    return this.showIcon;
  }

  public void setShowIcon(final boolean showIcon) {
    try {
      this.showIcon = showIcon;
      return;
    }
    catch (PrintException2 pe) {
      return;
    }
  }

  public boolean getShowName() {
    return this.showName;
  }

  public void setShowName(final boolean showName) {
    try {
      this.showName = showName;
      return;
    }
    catch (PrintException2 pe) {
      return;
    }
  }

  public boolean getShowCode() {
    return showCode;
  }

  public void setShowCode(final boolean showCode) {
    try {
      this.showCode = showCode;
      return;
    }
    catch (PrintException2 pe) {
      return;
    }
  }

  public boolean getShowDetail() {
    return this.showDetail;
  }

  public void setShowDetail(final boolean showDetail) {
    try {
      this.showDetail = showDetail;
      return;
    }
    catch (PrintException2 pe) {
      return;
    }
  }

  public boolean getShowDate() {
    return this.showDate;
  }

  public void setShowDate(final boolean showDate) {
    try {
      this.showDate = showDate;
      return;
    }
    catch (PrintException2 pe) {
      return;
    }
  }

  // counts a line and returns the x position of its column, or -1 if none
  private final float advanceLine() {
    ++lineCount;
    return (this.unlimited == true || this.lineCount > this.maxLines) ?
        -1 :
        ( (lineCount - 1) * (float) (this.getWidth() / getLineLimit())) + 2f;
  }

  @Override
  public String toString() {
    try {
      // fieldName, a newline, then the list form of lines2.
      return this.fieldName + "\n" + this.lines2;
    }
    catch (PrintException2 pe) {
      return null;
    }
  }

  /**
   * Creates a copy of this label for the given owner.
   *
   * @param newOwner the shape that owns the copy.
   * @return the copy, or null on failure.
   */
  @Override
  public Object cloneFor(final CanvasShape newOwner) {
    // maxLines, unlimited, indentFirst and formatting are not copied and keep their defaults.
    // lines2 is taken from the new owner's editor when that is a StripLabel, otherwise it stays
    // empty.
    try {
      StripLabel clone;
      clone           = new StripLabel(newOwner);
      // A null fieldName becomes "".
      clone.fieldName = fieldName == null ? "" : fieldName;
      clone.fieldValue = this.fieldValue;
      clone.orientation = this.orientation;
      clone.setFont(this.getFont());
      clone.fieldType     = this.fieldType;
      clone.growable  = this.growable;
      clone.name      = this.name;
      clone.note      = this.note;
      clone.showIcon  = this.showIcon;
      clone.showName  = this.showName;
      clone.showCode  = this.showCode;
      clone.showDetail = this.showDetail;
      clone.showDate  = this.showDate;
      if (newOwner.getEditor() instanceof StripLabel) {
        final StripLabel upstream = (StripLabel) newOwner.getEditor();
        clone.lines2.clear();
        clone.lines2.addAll(upstream.lines2);
      }
      return copyTo(clone);
    }
    catch (PrintException2 pe) {
      return null;
    }
  }

  @Override
  public Object copyTo(final TextElement copy) {
    try {
      // A null copy is returned as null without calling super.
      if (copy == null) { return copy; }
      return super.copyTo(copy);
    }
    catch (PrintException2 pe) {
      return null;
    }
  }
}
