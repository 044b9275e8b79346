/*
 * Renders a table cell by painting a strip for the task inside a TaskWrapper value instead of
 * drawing text. getTableCellRendererComponent stores that task, or null, on the shared renderer.
 * paintComponent then passes it to a ConflictMarkerPainter together with the application's default
 * format settings. paintComponent does not call the superclass, so no label text or background is
 * drawn.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that paints a conflict marker for the task of an {@link ItemWrapper} value.
 */
public class StripCellRenderer extends DefaultTableCellRenderer {
   // *********************************************************************************************
   //                                        Attributes
   // *********************************************************************************************

   private StripView3 task;
   private ConflictMarkerPainter painter = new ConflictMarkerPainter();

   // *********************************************************************************************
   //                                         Constructors
   // *********************************************************************************************

   public StripCellRenderer() {
      super();
      painter.setVisible(false);
   }

   // *********************************************************************************************
   //                                         Methods
   // *********************************************************************************************

   @Override
   public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
   {
      try {
         if (value instanceof TaskWrapper) {
            // Only TaskWrapper values give a task; every other value clears it, so a stale task
            // from the previous cell is never painted.
            task = ((TaskWrapper)value).getItem();
         } else {
            task = null;
         }
         return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      } catch (RendererFault fault) {
         return null;
      }
   }

   @Override
   public void paintComponent(Graphics gc) {
      if (gc instanceof Graphics2D) {
         // Settings are read from the application on every paint, so changes to the default format
         // show on the next repaint.
         painter.setText(SchedulerApp.getDocument().getController().getDefaultFormat().getSettings());
         // The task may be null here, and the strip is drawn over the cell's full width and
         // height.
         painter.paintStrip((Graphics2D)gc, 0, task, getWidth(), getHeight(), 0);
      }
   }
}
