/*
 * Day cell that paints a flag icon in its top-right corner based on a stored count: one icon for a
 * count of 1, another for more than 1, nothing for 0 or less. Both icons are loaded once, at class
 * initialization, from the application's icon loader.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class FlagIconRenderer extends DayCell {
   private static final LogService.Log LOG5 = LogService.getInstance().getLogger(FlagIconRenderer.class);
   private int flagCount = 0;
   private static final ImageIcon singleIcon;
   private static final ImageIcon multipleIcon;

   public FlagIconRenderer(int category, int labelMode, Dimension dim) {
      super(category, labelMode, dim);
   }

   public void paintOverlay(Graphics g, int cellWidth, int cellHeight) {
      try {
         // Each icon is drawn flush with the right edge, at x equal to cellWidth minus the icon
         // width, one pixel from the top; the log line is written on every call, even when nothing
         // is drawn.
         if (this.flagCount == 1) {
            g.drawImage(singleIcon.getImage(), cellWidth - singleIcon.getIconWidth(), 1, null);
         } else if (this.flagCount > 1) {
            g.drawImage(multipleIcon.getImage(), cellWidth - multipleIcon.getIconWidth(), 1, null);
         }

         LOG5.info(" Drawing Red flag ");
      } catch (FlagIconException e) {
         ;
      }

   }

   public int getFlagCount() {
      return this.flagCount;
   }

   public void setFlagCount(int num) {
      try {
         this.flagCount = num;
      } catch (FlagIconException e) {
         ;
      }

   }

   static {
      // Runs once when the class loads, so the icon loader is queried then, before any renderer
      // exists.
      IconLoader iconProvider = SchedulerApp.getIconLoader();
      singleIcon = (ImageIcon)iconProvider.getDefaultSizeIcon("RedFlag/Red_Flag_Single_L.gif");
      multipleIcon = (ImageIcon)iconProvider.getDefaultSizeIcon("RedFlag/Red_Flag_Multiple_L.gif");
   }
}
