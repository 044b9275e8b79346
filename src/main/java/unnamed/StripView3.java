package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;

/**
 * View of one Strip that holds layout state (bounds, order, row, flags) and paints it. Equality
 * follows the strip but ordering follows the order field only, so two equal views can still
 * compare non-zero.
 */
public class StripView3 implements Cloneable, Comparable, ValueSupplier {

  private int level; 

  public Strip strip; 

  /** The previous neighbour */
  public StripView3 previousView;

  /** The next neighbour */
  public StripView3 nextView;

  /**
   * Starts at -10, so views never given an order sort before any view with order zero or above.
   */
  private int order = -10;

  /**
   * Stays -1 until setRow is called.
   */
  private int row = -1;

  private boolean flagged;

  /** The area and position of the strip */
  private Rectangle bounds;

  private Date date;

  private boolean highlighted;

  private final Color lightColour = Color.LIGHT_GRAY;

  private final Color darkColour = Color.DARK_GRAY;

  private boolean active;

  /** The texture image. */
  private static BufferedImage texture = null;

  private static final int TEXTURE_WIDTH = 8;

  private static final int TEXTURE_HEIGHT = 8;

  /** Edge selectors for drawEdge */
  private static final int LEADING_EDGE = 1;
  private static final int TRAILING_EDGE = 2;
  private static final int BOTH_EDGES = 3;

  /**
   * bounds is changed in place. getBounds hands out this same object, so callers see
   * later layout changes.
   */
  public StripView3()
  {
    bounds = new Rectangle();
  }

  public StripView3(Strip strip) {

    this();
    this.strip = strip;
  }

  /**
   * The area must be a Strip, and this view becomes its head. The level is set last; date is still
   * null here, so the strip's date is touched with null.
   */
  public StripView3(StripArea area) {

    this((Strip)area);
    area.setHead(this);
    setLevel( area.getAreaType() );
  }

  public void setDateFromCalendar(Calendar calendar) {

    try {
      setDate( calendar.getTime() );
    }
    catch (StripViewException e) {}
  }

  /**
   * Storing the date pushes it to the strip, except at level 20, which passes null instead.
   */
  public void setDate(Date date) {

    try {
      this.date = date;
      updateStrip();
    }
    catch (StripViewException e) {}
  }

  /**
   * Writes the strip's sequence and keeps no copy. The setters below likewise forward to
   * differently named Strip setters.
   */
  public void setStartIndex(int index) {

    try {
      strip.setSequence( index );
    }
    catch (StripViewException sve) {}
  }

  public void setEndDate(Date date) {

    try {
      strip.setDate( date );
    }
    catch (StripViewException sve) {}
  }

  public void setDayPageEighths(int pageEighths) {

    try {
      strip.setPriority( pageEighths );
    }
    catch (StripViewException sve) {}
  }

  /**
   * Sets the strip's order, not this view's order field that compareTo uses.
   */
  public void setStripOrder(int order) {

    try {
      strip.setOrder( order );
    }
    catch (StripViewException sve) {}
  }

  public void setRowSpan(int span) {

    try {
      strip.setWeight( span );
    }
    catch (StripViewException sve) {}
  }

  public void setName(String name) {

    try {
      strip.setLabel( name );
    }
    catch (StripViewException sve) {}
  }

  public void setOrder(int order) {

    try {
      this.order = order;
    }
    catch (StripViewException sve) {}
  }

  public int getOrder() {
    return order;
  }

  public void setRow(int row) {

    try {
      this.row = row;
    }
    catch (StripViewException ex) {}
  }

  public int getRow() {
    return row;
  }

  public int getSheetType() {

    try {
      return strip.getType();
    }
    catch (StripViewException e) {
      return 0;
    }
  }

  /**
   * Changes the strip type, which drives getSheetType, the paint path and whether clone shares the
   * strip.
   */
  public void setSheetType(int type) {

    try {
      strip.setType( type );
    }
    catch (StripViewException sve) {}
  }

  /**
   * Re-touches the strip's date, so a change to or from level 20 takes effect at once.
   */
  public void setLevel(int level) {

    try {
      this.level = level;
      updateStrip();
    }
    catch (StripViewException sve) {}
  }

  public int getLevel() {
    return level;
  }

  /**
   * True only for level 20, the level of unscheduled strips.
   */
  public boolean isUnscheduled() {

    try {
      return getLevel() == 20;
    }
    catch (StripViewException e) {

      return false;
    }
  }

  /**
   * Supplies the strip, not the view.
   */
  public Object getValue() {
    return strip;
  }

  public Strip getStrip() {
    return strip;
  }

  /**
   * A null strip is accepted; updateStrip skips it.
   */
  public void setStrip(Strip strip) {

    try {
      this.strip = strip;
      updateStrip();
    }
    catch (StripViewException se) {}
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {

    try {
      this.active = active;
    }
    catch (StripViewException e) {}
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted) {

    try {
      this.highlighted = highlighted;
    }
    catch (StripViewException e) {}
  }

  /**
   * Lays out the strip at the given index of a print view, fills the
   * gap to the next strip with white and paints the strip.
   */
  public void paintStrip(
    Graphics2D graphics, int index, StripLayout format,

    int bw, int bh, CharacterTable fieldFormat) {

    if (SchedulerApp.isNoDocument()) {
      return;
    }

    int h, v;
    Rectangle skip = new Rectangle();
    SchedulePrintViewModel printModel = SchedulerApp.getDocument().getSchedulePrintViewModel();

    // The field column width shifts strips only in orientation 0.
    int offset = 0;

    if (fieldFormat.isVisible()) {
      offset = format.resolution;
    }

    // Orientation 0 puts strips side by side, with height capped at bh. For width 40, stripsSpace
    // 2, offset 0 and index 3, x = 120 + 6 = 126, and the gap starts at x 167.
    if (format.orientation == 0) {

      h = format.widthPixels;
      v = (bh < format.heightPixels) ? bh : format.heightPixels;
      bounds.setSize(h, v);
      bounds.setBounds(
        offset + index * bounds.width + index * printModel.stripsSpace, 0,
        bounds.width, bounds.height);
      skip.setBounds(
        bounds.x + bounds.width + 1, 0, printModel.stripsSpace, v);
    }
    else if (format.orientation == 1) {
      // Orientation 1 stacks strips downward, with width capped at bw. For any other orientation,
      // bounds keep their last values and skip stays empty.
      h = (bw < format.widthPixels) ? bw : format.widthPixels;
      v = format.heightPixels;
      bounds.setSize(h, v);
      bounds.setBounds(0, index * bounds.height + index
                       * printModel.stripsSpace, bounds.width, bounds.height);
      skip.setBounds(0, bounds.y + bounds.height + 1, h,
                     printModel.stripsSpace);
    }

    FlagPaints output = printModel.getOutputMode();
    graphics.setPaint(output.chooseAltPaint( this, 0 ));
    graphics.fill( bounds );

    if (printModel.stripsLine == true) {
      graphics.setPaint(Color.black);
      graphics.draw(bounds);
    }
    // skip is empty when stripsSpace is 0, so no gap is painted.
    if (!skip.isEmpty()) {
      graphics.setPaint( Color.white );
      graphics.fill( skip );
    }

    // Clip and translate so the strip paints in its own coordinates. Both are undone below,
    // translate first.
    final Shape clip = graphics.getClip();
    graphics.clip( bounds );
    graphics.translate( bounds.x, bounds.y );

    graphics.setPaint( output.choosePaint( this, 0 ) );

    // Type 2 strips paint with the field format.
    if (getSheetType() == 2) {
        strip.paintWithContext( graphics, format, fieldFormat, output );
    }
    else {
        strip.paint( graphics, format, output );
    }

    graphics.translate( -bounds.x, -bounds.y );
    graphics.setClip( clip );
  }

  /**
   * Sizes the strip to at least the layout's size (plus 30 pixels across
   * the strip), places it at the given index and paints it.
   */
  public void paintLayout(
    Graphics2D graphics, 
    int index, 
    int type, 
    StripLayout format,
    int tail, 
    int bw, 
    int bh) {

    // Orientation 0 grows the strip to at least the layout width, and to the layout height plus
    // 30, with no gap between strips. With widthPixels 100 and bw 80, width is 100 and index 2
    // lands at x 200.
    if (format.orientation == 0) {

      bw = bw < format.widthPixels? format.widthPixels : bw;
      bh = bh < format.heightPixels + 30?

            format.heightPixels + 30 : bh;

      bounds.setSize(bw, bh);
      bounds.setBounds(index * bounds.width, 0, bounds.width, bounds.height);
    }
    else if (format.orientation == 1) {

      bw = bw < format.widthPixels + 30?
            format.widthPixels + 30 : bw;
      bh = bh < format.heightPixels ? format.heightPixels : bh;

      bounds.setSize(bw, bh);
      bounds.setBounds
        (0, index * bounds.height, bounds.width, bounds.height);
    }

    // type picks the leading edge and tail picks the trailing edge.
    paintContents( graphics, type, format, tail );
  }

  /**
   * Creates the texturing tile.
   *
   * @return  the texturing tile.
   */
  private final BufferedImage createTexture() {

    BufferedImage image = null;

    if (texture != null) {
      return texture;
    }

    try
    {
      image = new BufferedImage(
        TEXTURE_WIDTH, TEXTURE_HEIGHT,
        BufferedImage.TYPE_INT_RGB);

      Graphics2D textureGraphic = image.createGraphics();

      textureGraphic.setPaint(lightColour);

      textureGraphic.fillRect( 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT );

      textureGraphic.setPaint(darkColour);

      textureGraphic.drawLine(
        0, TEXTURE_HEIGHT, TEXTURE_WIDTH, 0);

      texture = image;
    }
    catch (Exception e)
    {
      Tracer.trace("Error in getting textured image!");
    }

    return texture;
  }

  /**
   * Paints the strip within its bounds: a level coloured bar for
   * non-type-3 strips, the inner area, its borders and the contents.
   *
   * @param graphics graphics object.
   * @param leadingType type that decides where the leading edge is drawn.
   * @param format strip layout.
   * @param trailingType type that decides where the trailing edge is drawn.
   */
  private final void paintContents(
    Graphics2D graphics, int leadingType,
    StripLayout format, int trailingType) {

    // Views wholly outside the clip are skipped.
    if ( ! graphics.hitClip(
            bounds.x, bounds.y, bounds.width, bounds.height)) {

      return;
    }

    // Types are compared after mapping, so types 1 and 5 both become 4 and count as matching.
    int type =  clampSheetType( strip.getType() );
    int leading = clampSheetType(leadingType);
    int trailing = clampSheetType(trailingType);

    // Both start as the same object. inLine is replaced only for non-type-3 strips, and the
    // identity test below relies on this.
    Rectangle outLine = bounds;
    Rectangle inLine = bounds;

    int marginX = 0;
    int marginY = 0;

    // The whole bounds take the level colour. The inner area is then inset 15 pixels top and
    // bottom in orientation 0, or left and right in orientation 1, leaving two bars. When bh is
    // not larger, paintLayout's height of heightPixels + 30 leaves exactly heightPixels inside.
    if (type != 3) {

      // Paint level bar.
      graphics.setColor( StripAreaList.getAreaColor( level ));
      graphics.fill( outLine );

      if (format.orientation == 0) {
        marginY += 15;
      }
      else if (format.orientation == 1) {
        marginX += 15;
      }

      inLine = new Rectangle(
        inLine.x + marginX, inLine.y + marginY,
        inLine.width - 2 * marginX, inLine.height - 2 * marginY);
    }

    int mode = 0;

    // Bit 2 marks an active view for the paint choice.
    if (isActive()) {
      mode |= 2;
    }

    // Paint inner area.
    graphics.setPaint(
      FlagPaints.DEFAULT_INSTANCE.chooseAltPaint( this, mode ));

    graphics.fill( inLine );

    // Paint border.
    graphics.setPaint( Color.black );

    // BOTH_EDGES draws both edges along the strip. Each cross edge is drawn on the inner area when
    // its type matches this strip's type, and on the full bounds otherwise.
    boolean swap = format.orientation == 1;

    drawEdge( graphics, inLine, swap, BOTH_EDGES );

    if (outLine != inLine) {
      drawEdge( graphics, outLine, swap, BOTH_EDGES );
    }

    drawEdge( graphics, leading == type ? inLine : outLine,
               !swap, LEADING_EDGE );

    drawEdge( graphics, trailing == type ? inLine : outLine,
              !swap, TRAILING_EDGE );

    // Contents paint from the inner origin, clipped to the layout size. Translation and clip are
    // restored afterwards.
    final Shape clip = graphics.getClip();
    graphics.translate( inLine.x, inLine.y );

    // Paint contents.
    graphics.setPaint(
      FlagPaints.DEFAULT_INSTANCE.choosePaint( this, mode ));

    graphics.clip( new Rectangle(format.widthPixels,format.heightPixels) );

    strip.paint( graphics, format, FlagPaints.DEFAULT_INSTANCE );

    graphics.translate( -inLine.x, -inLine.y );
    graphics.setClip( clip );
  }

  /**
   * Keeps types 0 and 3 and maps every other type to 4.
   *
   * @param type the type.
   * @return the mapped type.
   */
  private static int clampSheetType(int type)
  {
    try{
    return type == 0 || type == 3?
                 type : 4;

    }catch(StripViewException e){

      return 0;
    }
  }

  /**
   * Draws the leading (top or left) and/or trailing (bottom or right)
   * edge of a rectangle.
   *
   * @param graphics graphics object.
   * @param outLine the rectangle.
   * @param vertical whether the edges are vertical rather than
   *                horizontal.
   * @param line 1 for the leading edge, 2 for the trailing edge,
   *                3 for both.
   */
  private static void drawEdge(
    Graphics2D graphics, Rectangle outLine, boolean vertical, int line) {

    int left = outLine.x;
    int right = outLine.x + outLine.width;
    int top = outLine.y;
    int bottom = outLine.y + outLine.height;

    // Line 3 passes both tests and draws both edges. For a rectangle at 10,20 sized 30x40 and not
    // swapped, the lines run 10,20 to 40,20 and 10,60 to 40,60.
    if (line != TRAILING_EDGE) {

      graphics.drawLine(
        left, top, vertical? left : right,
        vertical? bottom : top );
    }

    if (line != LEADING_EDGE) {

      graphics.drawLine(
        vertical? right : left,
        vertical? top: bottom, right, bottom );
    }
  }

  /**
   * Uses the last laid-out bounds. Before any layout they are empty, so this returns false.
   */
  public boolean contains(Point here) {

    try {
      return bounds.contains(here);
    }
    catch (StripViewException sve) {}

    return false;
  }

  public Rectangle getBounds() {
    return bounds;
  }

  private final void setBounds(Rectangle bounds) {

    try {
      this.bounds.setBounds(bounds);
    }
    catch (StripViewException se) {}
  }

  /**
   * The copy is unlinked from its neighbours and gets its own bounds. Its strip is copied unless
   * the type is 2, in which case both share one strip, and a copied StripArea gets the copy as its
   * head. Returns null if cloning fails.
   */
  public Object clone() {

    StripView3 clone = null;

    try {

      clone = (StripView3)super.clone();
      clone.previousView = null;
      clone.nextView = null;

      clone.bounds = (Rectangle)bounds.clone();

      if (clone.getSheetType() != 2) {

        clone.strip = (Strip)strip.clone();

        if (clone.getSheetType() == 3) {
          ((StripArea)clone.strip).setHead(clone);
        }
      }
    }
    catch (CloneNotSupportedException cnse) {

      AppLogger2.logError(
        "StripView.clone " + cnse.getMessage(), "APP_NAME");
    }

    return clone;
  }

  public boolean equals(Object object) {

    try {

      if ( !( object instanceof StripView3) ) {
        return false;
      }

      StripView3 compareView = (StripView3)object;

      return strip.equals(
        compareView.strip);
    }
    catch (StripViewException sve) {

      return false;
    }
  }

  public int hashCode() {
    return strip == null ? 0 : strip.hashCode();
  }

  public String toString() {

    try {
      return strip.toString() + " " + order;
    }
    catch (StripViewException sve) {}

    return null;
  }

  public int compareTo(Object object) {

    try {

      StripView3 q = (StripView3)object;

      if (order < q.getOrder()) {
        return -1;
      }
      else if (order > q.getOrder()) {
        return 1;
      }
      else {
        return 0;
      }
    }
    catch (StripViewException sve) {
      return 0;
    }
  }

  /**
   * Level 20 clears the strip's date instead of setting it.
   */
  private final void updateStrip() {

    try {
      if (strip != null) {
        strip.touchDate(level == 20? null : date);
      }
    }
    catch (StripViewException se) {}
  }
}
