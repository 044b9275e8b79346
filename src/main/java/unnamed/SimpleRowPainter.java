/*
 * Report renderer for a cast member list whose header, detail and bottom layouts (bands 10, 20 and
 * 30) use SchedulerReportRenderer; a RowLoadException while building them is swallowed.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * Renders only divider rules. beforeRecord and afterPage draw nothing.
 */
public class SimpleRowPainter extends ReportPageRenderer {

   private final CastMemberList options;
   
   public SimpleRowPainter(BasePrintable report) {
      super(report);
      
      // A report model of any other type makes this cast throw ClassCastException during
      // construction.
      options = (CastMemberList)reportModel;
   }
   
   @Override
   public void layoutPage() {
      try {
         headerLayout = new SchedulerReportRenderer(design.findBand(10), this);
         detailLayout = new SchedulerReportRenderer(design.findBand(20), this);
         bottomLayout = new SchedulerReportRenderer(design.findBand(30), this);
      }
      catch (RowLoadException _ex) {
      }
      
   }
   
   @Override
   public void beforeRecord(Graphics2D g) {
   }

   @Override
   public void afterPage(Graphics2D g) {
   }
   
   @Override
   public void afterItem(Graphics2D g) {
      if (design.isSeparateRecordsByLine()) {
         final int LINE_HEIGHT = 1;
         final int X = 2;
         // Draws a 1-pixel line gap pixels down, inset 2 pixels from each edge, then grows gap by
         // 2 so the next record starts below it.
         g.translate(0, gap);
         g.drawLine(X, LINE_HEIGHT, renderedWidth - X, LINE_HEIGHT);
         g.translate(0, -gap);
         gap += LINE_HEIGHT + 1;
      }
   }
}
