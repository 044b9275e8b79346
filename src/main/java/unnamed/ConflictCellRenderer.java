/*
 * Renders table cells as plain text without selection or focus highlighting. In the first column
 * it reserves a left inset where a conflict marker is drawn. One renderer instance is shared:
 * getTableCellRendererComponent records whether the current cell is in column 0, and
 * paintComponent reads that flag. Painting therefore depends on Swing configuring a cell and then
 * painting it, one cell at a time.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that draws a conflict marker to the left of the first column's text.
 */
public class ConflictCellRenderer extends DefaultTableCellRenderer {
   // *********************************************************************************************
   //                                        Constants
   // *********************************************************************************************

   private static final int PAD = 2;

   /**
    * One pixel of margin on every side of a first-column cell, added on the left to the marker
    * inset.
    */
   private static final int CONFLICT_MARGIN = 1;

   // *********************************************************************************************
   //                                     Class Attributes
   // *********************************************************************************************

   private static final int BORDER_LEFT;

   static {
      // Reserved marker width plus 4. For example, a marker width of 8 gives 12, and with the
      // margin the text starts 13 pixels in. If the width lookup throws BorderFault, the inset
      // stays 0 and no room is reserved.
      int left = 0;
      try {
         left = 4 + ConflictMarkerPainter.getMarkerWidth();
      }
      catch (BorderFault cought) {
      }
      BORDER_LEFT = left;
   }

   // *********************************************************************************************
   //                                        Attributes
   // *********************************************************************************************

   private EmptyBorder border;

   /**
    * Set for each cell before it is painted; it is the only state passed from configuring a cell
    * to painting it.
    */
   private boolean firstColumn;

   // *********************************************************************************************
   //                                         Constructors
   // *********************************************************************************************

   public ConflictCellRenderer() {
      int markHeight = ConflictMarkerPainter.getMarkerWidth();
      // Insets are top, left, bottom, right, so only the left side grows by the marker inset.
      border = new EmptyBorder(
         CONFLICT_MARGIN,
         BORDER_LEFT + CONFLICT_MARGIN,
         CONFLICT_MARGIN,
         CONFLICT_MARGIN);
   }

   // *********************************************************************************************
   //                                         Methods
   // *********************************************************************************************

   @Override
   public Component getTableCellRendererComponent
      (
         JTable table,
         Object value,
         boolean isSelected,
         boolean hasFocus,
         int row,
         int column)
   {
      try {
         firstColumn = column == 0;
         // False is passed for selection and focus, so no cell ever shows selection colors or a
         // focus border, whatever the table reports.
         Component component = super.getTableCellRendererComponent(
            table,
            value,
            false,
            false,
            row,
            column);
         // The superclass resets the border on every call, so this override must follow it, and
         // other columns keep the default border.
         if (firstColumn && component instanceof JComponent) {
            ((JComponent)component).setBorder(border);
         }
         return component;
      } catch (BorderFault fault) {
         return null;
      }
   }

   @Override
   public void paintComponent(Graphics gc) {
      super.paintComponent(gc);
      if (firstColumn && gc instanceof Graphics2D) {
         // The marker is drawn after the text, over the reserved left strip, at the cell's full
         // height.
         ConflictMarkerPainter.drawMarker(
            (Graphics2D)gc,
            0,
            0,
            BORDER_LEFT,
            getHeight());
      }
   }
}
