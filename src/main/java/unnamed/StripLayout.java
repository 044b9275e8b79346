package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * A strip layout design: strip size, orientation, placed items, fonts and print settings.
 */
public class StripLayout extends BasePrintable implements ScheduleListener, Cloneable,
Comparable {
  /**
   * The three styles the font property table supports. Both constructors pass this array to super,
   * and the orientation constructor gives each style listed here a default from styleFor.
   */
  private static StripStyle[] fontKinds;
  static {
    try {
      fontKinds = new StripStyle[] {
          StripStyle.BANNER,
          StripStyle.DAY_BREAK,
          StripStyle.AREA
      };
    } catch (StripLayoutException e) {}
  }

  /**
   * Returns the default font setting for a strip style in the given orientation. The
   * alignment is 21 for vertical layouts; otherwise 22 for banners and 20 for the rest.
   */
  public static FontSetting styleFor(StripStyle style, int orientation) {
    int alignment;
    if (orientation == 0) {
      alignment = 21;
    } else if (style == StripStyle.BANNER) {
      alignment = 22;
    } else {
      alignment = 20;
    }

    // Every style shares the application's text field font; only the alignment varies with style
    // and orientation.
    return new FontSetting(SchedulerApp.textFieldFont, alignment);
  }

  /**
   * Strip size in inches, 0.375 by 8 by default. Only setSize and the constructors recompute
   * widthPixels and heightPixels, so assigning these fields directly leaves the pixel size stale.
   */
  public float stripWidth   = 0.375F;
  public float stripHeight  = 8.0F;

  public List items         = new ArrayList();
  public List otherItems    = new ArrayList();

  private CharacterTable[] cells;
  private String uniqueKey;

  /**
   * Derived from the inch size by setPixelSize and swapped for horizontal layouts. With the
   * defaults, a horizontal layout takes widthPixels from the 8.0 height and heightPixels from the
   * 0.375 width.
   */
  public int widthPixels;
  public int heightPixels;

  /**
   * Held in the units PageUnits.toPoints produces. getScaledResolution and setResolutionFromInches
   * convert it to and from inches, and shiftBack moves items left by this amount.
   */
  public int resolution     = 300;
  public int spacing;

  /** The orientation of strips: 0 for vertical, 1 for horizontal. */
  public int orientation    = 0;

  public boolean visible    = true;

  public String layoutName    = "New Strip Layout";

  public Font titleFont       = ScheduleView.FONT_HUGE;
  public int titleSpacing;
  public Font subtitleFont    = ScheduleView.FONT_LARGE;
  public int subtitleSpacing;
  public Font textFont        = ScheduleView.FONT_BOLD_LARGE;
  public int textSpacing;

  public String footerTemplate = "";
  public static final String DEFAULT_FOOTER = DayPageSetup.DEFAULT_FOOTER_TEMPLATE;

  /**
   * The left, top and right page margin in inches.
   */
  public final static double HORIZONTAL_MARGIN = 0.25d;

  /**
   * The bottom page margin in inches.
   */
  public final static double VERTICAL_MARGIN = 0.2d;

  ///// PRINT PROPERTIES /////
  private PageFormat pageFormat = new PageFormat();
  public SerializablePageFormat printSettings = new SerializablePageFormat();

  /**
   * Builds a vertical layout with the default page format and an empty footer. Unlike the
   * orientation constructor, it gives every style Arial with alignment 20 instead of the styleFor
   * defaults.
   */
  public StripLayout() {
    // create the new font property table supporting our custom styles
    super(fontKinds);

    // Assigns the unique key and subscribes to schedule events, so item changes reach
    // renameFontFamily.
    registerDesign();
    setPixelSize(stripWidth, stripHeight);
    setStyle(StripStyle.AREA, new FontSetting(new Font("Arial", Font.BOLD, 14),
        20));
    setStyle(StripStyle.BANNER, new FontSetting(new Font("Arial", Font.PLAIN, 18),
        20));
    setStyle(StripStyle.DAY_BREAK, new FontSetting(new Font("Arial", Font.PLAIN, 14),
        20));
  }

  /**
   * The constructor will perform initializations specific to the orientation.
   */
  public StripLayout(int orientation) {
    // create the new font property table supporting our custom styles
    super(fontKinds);

    registerDesign();

    // The width and height come from the default PageFormat's paper. With margins of h and v
    // points, the area starts at (h, h), is W - 2h wide (hMargin << 1 is twice h) and H - h - v
    // high.
    Paper paper = new Paper();
    int hMargin = (int) PageUnits.toPoints(HORIZONTAL_MARGIN);
    int vMargin = (int) PageUnits.toPoints(VERTICAL_MARGIN);

    paper.setImageableArea(hMargin, hMargin, pageFormat.getPaper().getWidth() - (hMargin << 1),
        pageFormat.getPaper().getHeight() - hMargin - vMargin);
    pageFormat.setPaper(paper);
    // printSettings receives the format with the margins; the default constructor leaves both at
    // their defaults.
    printSettings.setPageFormat(pageFormat);

    // Must be set before the style loop, because styleFor picks each alignment from the
    // orientation.
    this.orientation = orientation;
    if (orientation == 0) {
      setPixelSize(stripWidth, stripHeight);
    } else {
      setPixelSize(stripHeight, stripWidth);
      // Horizontal layouts start with zero resolution; shiftItems ignores them anyway.
      resolution = 0;
    }

    for (StripStyle style : fontKinds) {
      setStyle(style, styleFor(style, this.orientation));
    }

    // Only this constructor sets the default footer.
    setFooterTemplate(DEFAULT_FOOTER);
  }

  /**
   * Called only from the constructors; clone() does not call it. StripDesignManager stores layouts
   * under the key assigned here.
   */
  private final void registerDesign() {
    try {
      uniqueKey = IdGenerator.createTimeStamp();
      SchedulerApp.getComponentHelper().addListener(ScheduleListener.class, this);
    } catch (StripLayoutException e) {}
  }

  /**
   * Returns whether the outline or the boneyard of the active stripboard has any entries.
   */
  @Override
  public boolean hasContent() {
    // A null anywhere along the session, boards and board chain leaves the result false. The
    // boneyard is checked only when the outline is null or empty.
    boolean hasContent = false;

    AppSession view = SchedulerApp.getDocument();
    if (view != null) {
      StripBoards boards = view.getStripBoards();
      if (boards != null) {
        Stripboard board = boards.getActiveBoard();
        if (board != null) {
          OutlineList outline = board.getScheduledList();
          if (outline != null) {
            hasContent = outline.hasNodes();
          }

          if (!hasContent) {
            // if the outline is without contents, check the boneyard
            BoneyardList boneyard = board.getUnscheduledList();
            if (boneyard != null) {
              hasContent = boneyard.hasNodes();
            }
          }
        }
      }
    }

    return hasContent;
  }

  public String getUniqueKey() { return uniqueKey; }
  public void setUniqueKey(String key) {
    try {
      uniqueKey = key;
    } catch (StripLayoutException e) {}
  }

  @Override
  public int getReportType() { return 1; }

  /**
   * Returns the first item in {@link #items} whose editor is a category view. Always
   * returns null when the {@link #orientation orientation} is horizontal.
   */
  public CategoryView getFirstPageItem() {
    try {
      if (orientation == 1) {
        return null;
      } else if (items == null) {
        return null;
      }

      TextElement element;

      int size = items.size();
      for (int i = 0; i < size; i++) {
        element = ((CanvasShape)items.get(i)).getEditor();
        // Only editors with lines equal to 2 are cast to CategoryView, so that value must belong
        // to category views alone.
        if ((element != null) && (element.fieldType == 2)) {
          return (CategoryView)element;
        }
      }
    } catch (StripLayoutException e) {}

    return null;
  }

  /**
   * Returns all of the on-page category items, or null for horizontal layouts.
   */
  public CategoryView[] getPageItems() {
    if (orientation == 1) {
      return null;
    } else if (items == null) {
      return null;
    }

    TextElement element;
    Vector vector = new Vector();

    int size = items.size();
    for (int i = 0; i < size; i++) {
      element = ((CanvasShape)items.get(i)).getEditor();
      if ((element != null) && (element.fieldType == 2)) {
        vector.add((CategoryView)element);
      }
    }

    // After trimToSize the capacity equals the element count, so the array is exactly sized. No
    // matches give a zero-length array, not null.
    vector.trimToSize();
    CategoryView[] views = new CategoryView[vector.capacity()];
    vector.copyInto(views);
    return views;
  }

  public String getLayoutName() { return layoutName; }
  public void setLayoutName(String name) {
    try {
      layoutName = name;
    } catch (StripLayoutException e) {}
  }

  public int getOrientation() { return orientation; }
  /**
   * Only the field changes; the pixel size keeps the old orientation until setSize is called
   * again.
   */
  public void setOrientation(int orientation) {
    try {
      this.orientation = orientation;
    } catch (StripLayoutException e) {}
  }

  public boolean isVisible() { return visible; }
  public void setVisible(boolean visible) {
    try {
      this.visible = visible;
    } catch (StripLayoutException e) {}
  }

  public float getStripWidth() { return stripWidth; }

  public StripStyleFontMap getPrintableInfo() {
    return super.getStyleMap();
  }

  public void setFooterTemplate(String footerTemplate) {
    try {
      this.footerTemplate = footerTemplate;
    } catch (StripLayoutException e) {}
  }

  public String getFooterTemplate() { return footerTemplate; }

  public float getStripHeight() { return stripHeight; }
  /**
   * An orientation other than 0 or 1 updates the inch size but leaves the pixel size unchanged.
   */
  public void setSize(float width, float height) {
    try {
      stripWidth = width;
      stripHeight = height;
      if (orientation == 0) {
        setPixelSize(stripWidth, stripHeight);
      } else if (orientation == 1) {
        setPixelSize(stripHeight, stripWidth);
      }
    } catch (StripLayoutException e) {}
  }

  /** Returns {@link #resolution} converted to inches and rounded to two decimals. */
  public double getScaledResolution() {
    try {
      return NumberRounder.round(PageUnits.toInches(resolution), 2);
    } catch (StripLayoutException e) {}
    return 0.0;
  }

  /**
   * Sets {@link #resolution} from a value given in inches.
   */
  public void setResolutionFromInches(double resolution) {
    try {
      // Rounded to a whole unit, so getScaledResolution may not return exactly the value passed
      // in.
      this.resolution = (int)Math.round(PageUnits.toPoints(resolution));
    } catch (StripLayoutException e) {}
  }

  private final void setPixelSize(double width, double height) {
    try {
      widthPixels = (int)Math.round(PageUnits.toPoints(width));
      heightPixels = (int)Math.round(PageUnits.toPoints(height));
    } catch (StripLayoutException e) {}
  }

  /**
   * Returns the distinct font families used by the text items of this layout and by
   * its styles.
   *
   * @return A List<String> containing the distinct font family entries in use.
   */
  @Override
  public List getFontFamilies() {
    // The set removes duplicates across items and styles; the order of the returned list is
    // unspecified.
    HashSet families = new HashSet();

    families.addAll(collectFontFamilies(otherItems));
    families.addAll(collectFontFamilies(items));

    for (StripStyle style : getStripStyles()) {
      families.add(getStyle(style).getFont().getFamily());
    }

    return new ArrayList(families);
  }

  private final static Set collectFontFamilies(List items) {
    HashSet families = new HashSet();
    if (items != null) {
      CanvasShape item = null;
      int size = items.size();
      for (int i = 0; i < size; i++) {
        item = (CanvasShape)items.get(i);
        // Only TextBox items count, and each one needs an editor with a font here.
        if (item instanceof TextBox) {
          families.add(item.getEditor().getFont().getFamily());
        }
      }
    }
    return families;
  }

  public List getItems() { return items; }

  public List getOtherItems() { return otherItems; }

  /**
   * Translates all items horizontally by the given amount. This function
   * has no meaning in horizontal strips and will be ignored.
   */
  public void shiftItems(double scale) {
    try {
      if (orientation == 1) {return;}

      int size = items.size();
      for (int i = 0; i < size; i++) {
        ((CanvasShape)items.get(i)).translate(scale, 0);
      }
    } catch (StripLayoutException e) {}
  }

  /**
   * Shifts the {@link #items} back by {@link #resolution}.<br />
   *
   * This only has meaning in vertical strips and will be ignored on horizontal arrangements.<br />
   *
   * @see #shiftItems(double)
   */
  public void shiftBack() {
    try {
      // Moves every item left by resolution; with the default 300, each item shifts 300 units
      // toward x = 0.
      shiftItems(-resolution);
    } catch (StripLayoutException e) {}
  }

  /**
   * The list clone alone would still share the items, so each item is cloned too. Editing one
   * layout's items then never touches the other's. items must be an ArrayList for the cast.
   */
  private final void copyItems(StripLayout copy) {
    if (items != null) {
      copy.items = (ArrayList)((ArrayList)items).clone();
      int size = copy.items.size();

      CanvasShape item;
      for (int i = 0; i < size; i++) {
        item = (CanvasShape)((CanvasShape)copy.items.get(i)).clone();
        copy.items.set(i, item);
      }
    }
  }

  /**
   * Gives the copy its own list of {@link #otherItems}, cloning each item.
   */
  private final void copyOtherItems(StripLayout copy) {
    try {
      if (otherItems != null) {
        copy.otherItems = (ArrayList)((ArrayList)otherItems).clone();
        int size = copy.otherItems.size();

        CanvasShape item;
        for (int i = 0; i < size; i++) {
          item = (CanvasShape)((CanvasShape)copy.otherItems.get(i)).clone();
          copy.otherItems.set(i, item);
        }
      }
    } catch (StripLayoutException e) {}
  }

  @Override
  public Object clone() {
    try {
      StripLayout copy = (StripLayout)super.clone();

      copyItems(copy);
      copyOtherItems(copy);
      // Cloned so that print setting changes on the copy do not reach the original.
      copy.printSettings = (SerializablePageFormat)printSettings.clone();
      return copy;
    } catch (StripLayoutException e) {}
    return null;
  }

  @Override
  public String toString() { return layoutName; }

  @Override
  public int compareTo(Object o) {
    try {
      // Orders by layout name, case-sensitively; o must be a StripLayout.
      return layoutName.compareTo(((StripLayout)o).layoutName);
    } catch (StripLayoutException e) {}
    return 0;
  }

  ///// SCHEDULE UPDATE HANDLER /////
  @Override
  public void onItemAdded(ScheduleItem item) {}
  @Override
  public void onItemRemoved(ScheduleItem item) {
    try {
      // The removed item's context primary text is passed with a null target, so matching items
      // are deleted.
      renameFontFamily(item.getContext().getName(), null);
    } catch (StripLayoutException e) {}
  }
  @Override
  public void onItemChanged(ScheduleItem item) {
    try {
      // Renames matching items from the item's primary text to its secondary text.
      renameFontFamily(item.getPrimaryText(), item.getSecondaryText());
    } catch (StripLayoutException e) {}
  }

  /**
   * A null target removes a matching item instead of renaming it.
   */
  private final void renameFontFamily(String from, String to) {
    if (items == null) {return;}

    TextBox box;
    CanvasShape item;
    BoardLabel boardLabel;
    ValueFormatElement valueFormat;

    // Walks backward so that removing index i does not skip the item that follows it.
    for (int i = items.size() - 1; i >= 0; i--) {
      item = (CanvasShape)items.get(i);
      // Only type 1 items are considered, and they are cast to TextBox.
      if (item.type != 1) {continue;}
      box = (TextBox)item;

      // The label is checked first. Otherwise group 8 matches on the property name and group 9 on
      // the category.
      if (box.getLabel().equals(from)) {
        if (to != null) {
          box.setLabel(to);
        } else {
          items.remove(i);
        }
      } else if (box.getGroupId() == 8) {
        valueFormat = (ValueFormatElement)box.getEditor();
        if (valueFormat.getPropertyName().equals(from)) {
          if (to != null) {
            valueFormat.onValueChanged(to);
          } else {
            items.remove(i);
          }
        }
      } else if (box.getGroupId() == 9) {
        boardLabel = (BoardLabel)box.getEditor();
        if (boardLabel.getCategoryName().equals(from)) {
          if (to != null) {
            boardLabel.onValueChanged(to);
            String displayMode = boardLabel.getDisplayMode();
            String text = to;
            if ((displayMode != null) && (!displayMode.equals(""))) {
              // For example, a target of "Cast" with display mode "Count" gives "Cast:Count". A
              // null or empty mode leaves just the target.
              text = to + ":" + displayMode;
            }
            boardLabel.setFieldName(text);
          } else {
            items.remove(i);
          }
        }
      }
    }
  }

  /**
   * Returns the bounds of the first category item on this layout.
   *
   * @return the bounds of the layout's first category item, or a rectangle of
   * zero width and height if no such item exists.
   */
  public Rectangle getPageBounds() {
    try {
      CategoryView category = getFirstPageItem();
      if (category == null) {
        return new Rectangle(0, 0, 0, 0);
      }

      // A new Rectangle is returned, so changing it does not alter the bounds object of the detail
      // table.
      return new Rectangle(category.getDetailTable().getBounds());
    } catch (StripLayoutException e) {}
    return null;
  }

  /**
   * Determines if a text item with the red flag label lies at the given location.
   *
   * @return true if there is such text where x, y is
   */
  public boolean hasTextAt(int x, int y) {
    try {
      TextBox textBox;
      // Checks every TextBox regardless of its type or group. The point must lie inside its bounds
      // and its label must equal RED_FLAG_LABEL.
      for (int i = 0; i < items.size(); i++) {
        Object o = items.get(i);
        if (o instanceof TextBox) {
          textBox = (TextBox) o;
          if (textBox.getBounds2().contains(x, y)
              && ReportColumns.RED_FLAG_LABEL.equals(textBox.getLabel())) {
            return true;
          }
        }
      }
    } catch (StripLayoutException e) {}
    return false;
  }
}
