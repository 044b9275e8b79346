/*
 * Maps a pixel rectangle on a CalendarTable to a contiguous range of indices in a combined item
 * list. findItemsInRect walks cells in row-major order, from the cell under the rectangle's
 * top-left pixel to the one under its bottom-right pixel. For each cell it asks
 * findOverlapRegionsOrEmpty which regions the rectangle covers, and gathers two ranges: task
 * indices, offset by the list position of the cell's first task, and calendar entry indices for
 * region -2. Only one range becomes the BitSet result, and tasks win when no item class is given.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.BitSet;

/**
 * Finds the task or calendar entry indices covered by a rectangle of a {@link CalendarTable}.
 */
public class CalendarHitTester extends HitTester<CalendarTable> {
   // *********************************************************************************************
   //                                         Constructors
   // *********************************************************************************************

   public CalendarHitTester(CalendarTable table, ActionContext panel) {
      super(table, panel);
   }

   // *********************************************************************************************
   //                                           Methods
   // *********************************************************************************************

   @Override
   public BitSet findItemsInRect(Class itemClass, CompositeList items, int x, int y, int w, int h) {
      try {
         // Get cell bounds
         CalendarTable table = getComponent();
         CalendarModel model = table.getCalendarModel();
         int width = table.getWidth();
         int height = table.getHeight();

         // Iterate over rectangle of cells
         Point point = new Point();
         point.x = x;
         point.y = y;
         int row = table.rowAtPoint(point);
         int column = table.columnAtPoint(point);

         Rectangle bounds = new Rectangle(x, y, w, h);
         // Each min starts above its max, so a min <= max test later means at least one index was
         // found for that range.
         int minIndex = Integer.MAX_VALUE;
         int maxIndex = Integer.MIN_VALUE;
         int min2Index = Integer.MAX_VALUE;
         int max2Index = Integer.MIN_VALUE;

         // The far corner is the last pixel inside the rectangle; for example, x = 10 and w = 5
         // give 14.
         point.x += w - 1;  // inclusive
         point.y += h - 1;  // inclusive
         int lastRow = table.rowAtPoint(point);
         int lastColumn = table.columnAtPoint(point);

         BitSet result = new BitSet();

         // Middle rows are walked across every column, including cells outside the rectangle's
         // columns, so only the regions returned for bounds decide whether a cell contributes.
         while (true) {
            CalendarEntry cell = model.itemAt(row, column);
            if (null != cell) {
               int size = cell.size();
               int min = Integer.MAX_VALUE;
               int max = Integer.MIN_VALUE;
               int[] regions = findOverlapRegionsOrEmpty(table, row, column, bounds);
               for (int region : regions) {
                  // Find range of indices in cell
                  if (region == -2) {
                     // The cell's own block was hit
                     int index = items.indexOfItem((ValueSupplier)cell);
                     min2Index = Math.min(index, min2Index);
                     max2Index = Math.max(index, max2Index);
                  }
                  else if (region >= 0 && region < size) {
                     // Other negative regions, and regions at or past the cell's task count, are
                     // ignored.
                     min = Math.min(min, region);
                     max = Math.max(max, region);
                  }
               }

               // Convert to range of indices of results
               if (min <= max) {
                  max = Math.min(max, size - 1);
                  // Region numbers are relative to the cell's first task. For example, a first
                  // task at list index 12 and regions 1 to 3 give indices 13 to 15, which assumes
                  // a cell's tasks sit consecutively in items.
                  int baseIndex = items.indexOfItem(cell.get(0));
                  minIndex = Math.min(minIndex, min + baseIndex);
                  maxIndex = Math.max(maxIndex, max + baseIndex);
               }
            }

            // Increment
            if ((column != lastColumn) || (row != lastRow)) {
               column += 1;
               if (column >= table.getColumnCount()) {
                  column = 0;
                  row += 1;
                  if (row >= table.getRowCount()) {
                     break;
                  }
               }
            }
            else {
               break;
            }
         }

         // Complete matching indices
         if (null == itemClass) {
            if (minIndex <= maxIndex) {
               itemClass = StripView3.class;
            }
            else if (min2Index <= max2Index) {
               itemClass = CalendarEntry.class;
            }
         }

         if (itemClass == StripView3.class && minIndex <= maxIndex) {
            // BitSet.set excludes its upper bound, hence the + 1. A class other than the two
            // handled yields an empty set.
            result.set(minIndex, maxIndex + 1); // inclusive
         }
         if (itemClass == CalendarEntry.class && min2Index <= max2Index) {
            result.set(min2Index, max2Index + 1); // inclusive
         }

         return result;
      }
      catch (GridFault e) {
         return null;
      }
   }

   @Override
   public ValueSupplier getItemAt(int x, int y, int index) {
      try {
         // Index -2 asks for the calendar entry itself. x and y go straight to the model's itemAt,
         // which findItemsInRect calls with a row and a column.
         if (index == -2) {
            return getComponent().getCalendarModel().itemAt(x, y);
         }
         else {
            return super.getItemAt(x, y, index);
         }
      }
      catch (GridFault cought) {
         return null;
      }
   }

   @Override
   public CompositeList getItemList() {
      try {
         // The table builds a new transfer list on each call.
         return getComponent().createTransfer();
      }
      catch (GridFault e) {
         return null;
      }
   }
}
