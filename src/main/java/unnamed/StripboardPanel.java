/*
 * A conflict panel for one board of a Stripboard that also serves as drag source, drop target and
 * scrollable span provider. Dropped packets holding only tasks are moved into the board just after
 * the selected task. The move happens between a board snapshot and a modifyBoard call that uses
 * it. createPacket packages the sorted tasks for dragging. getSpans measures each row's rectangle
 * while a measuring flag makes getHeaderSize return an empty size. The listener revalidates on
 * refresh and repaints on reset, and it runs between addNotify and removeNotify.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class StripboardPanel
   extends ConflictPanel
   implements PacketSource, DropAcceptor, ActionContext, SpanScrollable
{
   // *********************************************************************************************
   //                                        Attributes
   // *********************************************************************************************

   private Stripboard schedule;

   /**
    * Task after which dropped tasks are inserted; set from outside through setSelected.
    */
   private StripView3 selected;

   private ListenerAttachment listener = new ListenerAttachment() {
      @Override
      public void refresh() {
         try {
            StripboardPanel.this.revalidate();
         }
         catch (HeaderFault cought) {
         }
      }

      @Override
      public void reset() {
         try {
            StripboardPanel.this.repaint();
         }
         catch (HeaderFault cought) {
         }
      }
   };

   /**
    * True only while getSpans runs, and cleared in its finally block.
    */
   private boolean measuring;

   // ********************************************************************************************
   //                                        Constructor
   // ********************************************************************************************

   public StripboardPanel(BoardType boardType, SelectionModel selectionModel) {
      super(boardType, selectionModel);
   }

   // ********************************************************************************************
   //                                           Methods
   // ********************************************************************************************

   @Override
   public void addNotify() {
      try {
         super.addNotify();
         // Listening starts only once the panel is in a displayable hierarchy, and removeNotify
         // stops it again.
         listener.startListening();
      }
      catch (HeaderFault cought) {
      }
   }

   @Override
   public void removeNotify() {
      try {
         super.removeNotify();
         listener.stopListening();
      }
      catch (HeaderFault cought) {
      }
   }

   /**
    * Moves the dropped tasks to the given position after the selected task.
    *
    * @param position offset after the selected task
    * @param packet dropped data
    * @return <tt>true</tt> if the tasks were moved
    */
   public boolean dropAt(Integer position, DragPayload packet) {
      try {
         // Allow only task drops
         if (!packet.containsOnly(new Class[]{StripView3.class})) {
            return false;
         }

         // Allow only tasks that match current filter
         int count = ScheduleTaskUtils.countNonMatching(packet.itemsOf(StripView3.class),
            getStripFilter());
         // A single task not matching the strip filter rejects the entire drop.
         if (count != 0) {
            return false;
         }

         // The boards are captured before the move, and modifyBoard receives that snapshot
         // afterwards.
         BoardSnapshot snapshot = ScheduleTaskUtils.snapshotBoards();
         // Target index is one past the selected task plus the offset; for example, a selected
         // task at 4 and position 0 insert at 5.
         ScheduleTaskUtils.moveTasks(this, 1 + getBoard().indexOf(selected) + position, packet);
         ScheduleTaskUtils.modifyBoard(this, snapshot);
         return true;
      }
      catch (HeaderFault cought) {
         return false;
      }
   }

   @Override
   public DragPayload createPacket(int action) {
      try {
         // The payload carries this panel's stripboard, board type and sorted tasks, along with
         // the requested action.
         return new DragPayload(getStripboard(), getBoardType(),
            ScheduleTaskUtils.getSortedTasks(this), action);
      }
      catch (HeaderFault cought) {
         return null;
      }
   }

   public void setSelected(StripView3 task) {
      try {
         selected = task;
      }
      catch (HeaderFault cought) {
      }
   }

   @Override
   public Stripboard getStripboard() {
      return schedule;
   }

   public void setSchedule(Stripboard schedule) {
      try {
         this.schedule = schedule;
      }
      catch (HeaderFault cought) {
      }
   }

   @Override
   public StateFilter getStripFilter() {
      // A fixed ALL filter is used for this panel, including the match check in dropAt.
      return StateFilter.ALL;
   }

   @Override
   public JComponent getComponent3() {
      return this;
   }

   @Override
   public StripViewEditor getBoard() {
      try {
         // The board is looked up through the board type on every call rather than cached.
         return getBoardType().boardFor(getStripboard());
      }
      catch (HeaderFault cought) {
         return null;
      }
   }

   public void clearSelection() {

   }

   // *************************************************************
   //                   SpanScrollable
   // *************************************************************

   @Override
   public void scrollToSpan(Span span) {
   }

   @Override
   public Dimension getHeaderSize() {
      try {
         // While getSpans measures rows, any header size requested returns an empty Dimension
         // instead of the real one.
         if (measuring) {
            return new Dimension();
         }
         return super.getHeaderSize();
      }
      catch (HeaderFault cought) {
         return null;
      }
   }

   /**
    * Maps the rows of the current model to <tt>Span</tt> groups.
    */
   @Override
   public Span[] getSpans(int spanType) {
      try {
         // Set before any row is measured. The finally block clears it on every exit, including
         // the early empty return.
         measuring = true;

         StripViewCollection view = getModel();
         if (null != view) {
            int count = view.size();
            if (count > 0) {
               SpanBuilder builder = new SpanBuilder(spanType);
               for (int index=0; index<count; index++) {
                  // Each row's y and height, taken from getRowRect with true, become one span, in
                  // row order.
                  Rectangle rect = getRowRect(index, true);
                  builder.addSpan(rect.y, rect.height);
               }
               return builder.getSpans();
            }
         }
         // An empty array, never null, when there is no model or it has no rows; null comes only
         // from a HeaderFault.
         return new Span[0];
      }
      catch (HeaderFault cought) {
         return null;
      }
      finally {
         measuring = false;
      }
   }

   @Override
   public int getLeadingInset() {
      // The leading and trailing insets are both a fixed 6.
      final int margin = 6;
      return margin;
   }

   @Override
   public int getTrailingInset() {
      final int margin = 6;
      return margin;
   }

   // *************************************************************
   //                        DropAcceptor
   // *************************************************************

   @Override
   public boolean accept(Object position, DragPayload packet) {
      try {
         // The position must be an Integer. Any other type throws ClassCastException, which the
         // HeaderFault catch does not handle.
         return dropAt((Integer)position, packet);
      }
      catch (HeaderFault cought) {
         return false;
      }
   }
}
