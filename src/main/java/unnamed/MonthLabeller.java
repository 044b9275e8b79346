/*
 * Holds two pieces of state: a height for each calendar row, and an array of month spans, each
 * weighted by the number of rows it covers. setRowCount and setRowHeight keep the rows and resize
 * the component to a 30-pixel strip as tall as all rows together. setLabelCount and setLabel fill
 * the spans, and every slot must be filled before layout or painting because both read each entry.
 * doLayout turns each span's fractional row count into pixels through HeightApportioner. paint
 * then draws alternating bands, each with a white title when one fits.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Displays month labels beside the calendar rows, drawing each
 * title rotated ninety degrees so that it runs from top to bottom.
 */
public class MonthLabeller extends JComponent {

   private static LogService.Log log;
   /**
    * Fixed pixel width of the strip, used by updateSize.
    */
   private static final int labelWidth = 30;
   private static Color darkColor;
   private static Color lightColor;

   static {
      try {
         log = LogService.getInstance().getLogger(MonthLabeller.class);
         darkColor = Color.BLACK;
         lightColor = Color.GRAY;
      } catch (LabellerFault ignored) { }
   }

   /**
    * One month's band: weight is the number of rows, possibly fractional, that the month covers,
    * and doLayout sets height in pixels.
    */
   private static class MonthSpan {

      public final Date date;
      public final double weight;
      public String shortName;
      public String longName;
      public int height;

      public MonthSpan(Date date, String longTitle, double weightedHeight) {
         this.date = date;
         this.weight = weightedHeight;
         this.height = 0;
         this.longName = longTitle;
         // shortName is formatted from the date with CALENDAR_TITLE; longName is the full month
         // name passed in.
         this.shortName = DateFormats.CALENDAR_TITLE.format(date);
      }

   }

   private int[] rowHeights;
   private MonthSpan[] labels;
   private GregorianCalendar calendar;

   public MonthLabeller() {
      // Empty arrays let paint and doLayout run with nothing to draw before any counts are set.
      this.rowHeights = new int[0];
      this.labels = new MonthSpan[0];
      this.calendar = new GregorianCalendar();
      SwingUtil.applyUIStyle(this, "TableHeader");
      Font font = this.getFont();
      // After the table-header style is applied, the font is enlarged by two points.
      this.setFont(font.deriveFont((float) (font.getSize() + 2)));
      log.info("Calendar month labeller");
   }

   @Override
   public void paint(Graphics g) {
      if (g instanceof Graphics2D) {
         Graphics2D graphics = (Graphics2D) g;
         graphics.setFont(this.getFont());
         Rectangle clip = graphics.getClipBounds();
         // r2 walks down the component one band at a time, at full width less one pixel. r3 is the
         // visible part of r2, clipped only vertically because its x and width are reset from r2.
         Rectangle r2 = new Rectangle();
         r2.width = this.getWidth() - 1;
         Rectangle r3 = new Rectangle();
         boolean light = false;
         for (MonthSpan label : this.labels) {
            r2.height = label.height;
            Rectangle.intersect(clip, r2, r3);
            r3.x = r2.x;
            r3.width = r2.width;
            // The first band is gray, and later bands alternate with black.
            if (light) graphics.setColor(MonthLabeller.darkColor);
            else graphics.setColor(MonthLabeller.lightColor);
            graphics.fill(r3);
            // Translating to the band's bottom-left corner, rotating 90 degrees and translating by
            // (-width, -height) puts the origin at the band's top-right corner with x running down
            // the band. The text is therefore laid out in a width-by-height box.
            int width = r3.height; // ninety-degree rotation
            int height = r3.width; // "rotate" the bounds
            Graphics2D g2 = (Graphics2D) graphics.create();
            g2.translate(r3.x, r3.y + r3.height);
            g2.rotate(Math.toRadians(90.0d));
            g2.translate(-width, -height);
            FontMetrics metrics = g2.getFontMetrics();
            String text = label.shortName;
            // The short title is tried first, and the full month name is used when the short one
            // is too long; if neither fits the band height, no text is drawn.
            if (metrics.stringWidth(text) > width) {
               text = label.longName;
            }
            if (metrics.stringWidth(text) <= width) {
               Rectangle bounds = TextRenderer.layoutText(
                  graphics, text, width, height, 0, 0
               );
               g2.setColor(Color.WHITE);
               SwingUtil.drawString(
                  g2, text, bounds.x, bounds.y + metrics.getAscent()
               );
            }
            g2.dispose();
            r2.y += label.height;
            light = !light;
         }
      }
   }

   /**
    * Existing row heights are kept, new rows start at 0, and the component is resized to the new
    * total.
    */
   public void setRowCount(int count) {
      try {
         int[] temp = new int[count];
         System.arraycopy(this.rowHeights, 0, temp, 0,
         Math.min(this.rowHeights.length, temp.length));
         this.rowHeights = temp;
         this.updateSize();
      } catch (LabellerFault ignored) { }
   }

   /**
    * Existing spans are kept; new slots stay null until setLabel fills them.
    */
   public void setLabelCount(int count) {
      try {
         MonthSpan[] temp = new MonthSpan[count];
         System.arraycopy(this.labels, 0, temp, 0,
         Math.min(this.labels.length, temp.length));
         this.labels = temp;
         this.repaint();
      } catch (LabellerFault ignored) { }
   }

   public void setLabel(int index, Date date, double weightedHeight) {
      try {
         // The reused calendar gives the month index of date, which picks the month name from the
         // default locale's symbols. index must be below the count set by setLabelCount, or an
         // ArrayIndexOutOfBoundsException propagates.
         this.calendar.setTime(date);
         Object styles = LocaleInstances.forLocale(
            DateFormatSymbols.class, Locale.getDefault()
         );
         String longName = ((DateFormatSymbols) styles).getMonths()[this.calendar.get(Calendar.MONTH)];
         this.labels[index] = new MonthSpan(date, longName, weightedHeight);
         // revalidate leads to a fresh layout, which gives the new span its pixel height.
         this.revalidate();
      } catch (LabellerFault ignored) { }
   }

   /**
    * index must be below the count set by setRowCount, or an ArrayIndexOutOfBoundsException
    * propagates.
    */
   public void setRowHeight(int index, int height) {
      try {
         this.rowHeights[index] = height;
         this.updateSize();
      } catch (LabellerFault ignored) { }
   }

   @Override
   public void doLayout() {
      // Every span but the last is sized by the apportioner, and the last takes the height that
      // remains, so any rounding loss lands there. Example: rows of 10, 20, 30 and 40 in a
      // 100-pixel component, with weights 1.5, 1.5 and 1, give spans of 20, 40 and 40.
      if (this.labels.length > 0) {
         int labelHeight = 0;
         HeightApportioner a = new HeightApportioner(this.rowHeights);
         int count = this.labels.length - 1;
         for (int i = 0; i < count; i++) {
            MonthSpan span = this.labels[i];
            span.height = a.nextHeight(span.weight);
            labelHeight += span.height;
         }
         this.labels[count].height = this.getHeight() - labelHeight;
      }
   }

   private final int totalHeight() {
      try {
         int height = 0;
         for (int i : this.rowHeights) height += i;
         return height;
      } catch (LabellerFault ignored) { return 0; }
   }

   private final void updateSize() {
      try {
         this.setBounds(0, 0, MonthLabeller.labelWidth, this.totalHeight());
      } catch (LabellerFault ignored) { }
   }

   /**
    * Walks the row heights in order and turns cumulative row weights into pixels. pending is the
    * running sum of weights: its whole part counts the rows used up, and a fractional part splits
    * the next row. The current span takes floor(row height times fraction) of that row, and carry
    * holds the rest for the next call. The weights passed in must not add up to more than the row
    * count.
    */
   private static class HeightApportioner {

      private int[] heights;
      private double pending;
      private int index;
      private int carry;

      public HeightApportioner(int[] allHeights) {
         this.heights = allHeights;
         this.pending = 0.0d;
         this.index = 0;
         this.carry = 0;
      }

      /**
       * Example with rows of 10, 20 and 30: nextHeight(1.5) returns row 0's 10 plus 10 of row 1's
       * 20 and carries 10. The next nextHeight(1.5) brings pending to 3.0 and returns the carried
       * 10 plus row 2's 30, which is 40.
       */
      public int nextHeight(double amount) {
         this.pending += amount;
         int whole = (int) this.pending;
         double frac = this.pending - whole;
         int height = this.carry;
         while (this.index < whole)
            height += this.heights[this.index++];
         if (frac == 0.0d) {
            this.carry = 0;
         } else {
            this.carry = this.heights[this.index++];
            int fraction = (int) (this.carry * frac);
            height += fraction;
            this.carry -= fraction;
         }
         return height;
      }

   }

}
