/*
 * Saves and restores the owning dialog's window bounds and table column widths under fixed names,
 * and sizes the six table columns from a fixed width table. restoreWindowSettings applies bounds
 * first, then fits columns, then restores stored widths; saveWindowSettings may fit columns first,
 * then stores bounds and widths. Any FlagLayoutException on these paths is caught and ignored.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.table.TableColumn;

public class FlagEntryFrameLayout implements Lifecycle {
   public static final int FRAME_X = 100;
   public static final int FRAME_Y = 10;
   public static final int MIN_COLUMN_WIDTH = 20;
   public static final int MAX_COLUMN_WIDTH = 500;
   public static final int MIN_LAST_COLUMN_WIDTH = 60;
   public static final int FRAME_WIDTH = 770;
   public static final int FRAME_WIDTH_ALT = 770;
   public static final int FRAME_HEIGHT = 600;
   public static final int FRAME_HEIGHT_ALT = 600;
   public static final String FRAME_NAME = "RedFlagEntryFrame";
   public static final String TABLE_NAME = "RedFlagTable";
   public static final int[] COLUMN_WIDTHS = new int[]{0, 70, 125, 125, 125, 266};
   private RedFlagEntryDialog owner = null;

   public FlagEntryFrameLayout(RedFlagEntryDialog flagDialog) {
      this.owner = flagDialog;
   }

   /**
    * Columns are refitted before saving only when the application reports it is saving and the
    * dialog is not initialized; bounds are stored under "RedFlagEntryFrame" and widths under
    * "RedFlagTable".
    */
   public void saveWindowSettings() {
      try {
         if (SchedulerApp.isSaving() && !this.owner.isInitialized()) {
            this.fitColumns();
         }

         WindowPropertiesUtil.saveWindowProperties(this.owner, "RedFlagEntryFrame");
         TableUtils.saveColumnWidths("RedFlagTable", this.owner.getColumns());
      } catch (FlagLayoutException e) {
         ;
      }

   }

   public void restoreWindowSettings() {
      try {
         // Passes default bounds of origin 100,10 and size 770 by 600; both platform branches
         // yield the same numbers.
         WindowProperties w2 = new WindowProperties(100, 10, PlatformUtils.isMac() ? 770 : 770, PlatformUtils.isMac() ? 600 : 600);
         WindowPropertiesUtil.applyWindowProperties(this.owner, "RedFlagEntryFrame", w2);
         // Fitting happens before the stored widths are restored, so the restore step acts on the
         // columns last.
         this.fitColumns();
         TableUtils.restoreColumnWidths("RedFlagTable", this.owner.getColumns());
      } catch (FlagLayoutException e) {
         ;
      }

   }

   // gives the last visible column whatever table width the other visible columns leave over
   public void fitColumns() {
      try {
         int totalWidth = 0;
         int lastVisibleColumn = -1;

         int width;
         // Visible columns get their COLUMN_WIDTHS entry and are summed, hidden ones get 0;
         // lastVisibleColumn ends as the highest visible index, and the bound of 6 matches the
         // array length.
         for(width = 0; width < 6; ++width) {
            if (this.owner.isColumnVisible(width)) {
               lastVisibleColumn = width;
               this.setColumnWidth(width, COLUMN_WIDTHS[width]);
               totalWidth += COLUMN_WIDTHS[width];
            } else {
               this.setColumnWidth(width, 0);
            }
         }

         // When no column is visible, nothing is stretched.
         if (lastVisibleColumn >= 0) {
            // The last visible column takes the table width minus the other visible defaults; e.g.
            // with all six visible the others sum to 0+70+125+125+125=445, so an 800-wide table
            // gives 355, and any result under 60 is raised to 60.
            width = this.owner.getTableWidth() - (totalWidth - COLUMN_WIDTHS[lastVisibleColumn]);
            if (width < 60) {
               width = 60;
            }

            this.setColumnWidth(lastVisibleColumn, width);
         }
      } catch (FlagLayoutException e) {
         ;
      }

   }

   /**
    * Returns the column's current width, or 0 when the dialog has no column at that index.
    */
   public int getColumnWidth(int column) {
      int width = 0;
      TableColumn drawColumn = this.owner.getColumn(column);
      if (null != drawColumn) {
         width = drawColumn.getWidth();
      }

      return width;
   }

   // a width of 0 hides the column and locks it
   public void setColumnWidth(int column, int width) {
      TableColumn drawColumn = this.owner.getColumn(column);
      // A nonzero width makes the column resizable within 20 to 500; the preferred width is set
      // after these bounds.
      if (null != drawColumn) {
         drawColumn.setResizable(0 != width);
         drawColumn.setMinWidth(0 == width ? 0 : 20);
         drawColumn.setMaxWidth(0 == width ? 0 : 500);
         drawColumn.setPreferredWidth(width);
      }

   }
}
