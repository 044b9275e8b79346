/*
 * Shows a ScheduleTable in a scroll pane, filtered by the SelectionModel of the selected inspected
 * item. Only frames implementing InspectedItem can be selected, and selecting one applies its
 * settings as the table filter. A listener, started in onReady and stopped in onFrameEvent,
 * reapplies that filter whenever it is told to refresh. onReady starts listening before calling
 * the superclass, while onFrameEvent calls the superclass before stopping.
 */
package unnamed;

import javax.swing.JScrollPane;

public class ConflictInspector extends SchedulerView {
   // *********************************************************************************************
   //                                        Attributes
   // *********************************************************************************************

   private ScheduleTable table;

   /**
    * refresh re-applies the selected item's selection filter, which rebuilds the rows; reset does nothing.
    */
   private ListenerAttachment listener = new ListenerAttachment() {
      @Override
      public void refresh() {
         try {
            refreshFor(ConflictInspector.this);
         }
         catch (InspectorFault cought) {
         }
      }

      @Override
      public void reset() {

      }
   };

   // *********************************************************************************************
   //                                        Constructors
   // *********************************************************************************************

   public ConflictInspector() {
      // The window title comes from the translated message key, unlike the fixed string from
      // getTitle2.
      super(Messages.translate("ConflictInspectorTitle"));
      table = new ScheduleTable();
      JScrollPane scrollPane = new JScrollPane(table);
      getContentPane().add(scrollPane);
      packFrame();
   }

   // *********************************************************************************************
   //                                 SchedulerView Methods
   // *********************************************************************************************

   @Override
   public void onReady() {
      try {
         // Listening starts before the superclass readies the view, so refreshes raised during
         // that step are already heard.
         listener.startListening();
         super.onReady();
      }
      catch (InspectorFault cought) {
      }
   }

   @Override
   public void onFrameEvent() {
      try {
         super.onFrameEvent();
         listener.stopListening();
      } catch (InspectorFault cought) {
      }
   }

   @Override
   public String getTitle2() {
      return "ConflictInspector";
   }

   @Override
   public boolean isSelectable(FrameProxy dialog) {
      // setSelectedItem and refreshTable cast the selection to InspectedItem without checking it,
      // so they rely on this test.
      return dialog instanceof InspectedItem;
   }

   @Override
   public void setSelectedItem(FrameProxy value) {
      try {
         // The superclass stores the item first, so getSelectedItem inside refreshTable returns
         // the new value.
         super.setSelectedItem(value);
         // The settings filter is set first; refreshTable sets it again, which rebuilds the rows.
         table.setFilter(((InspectedItem) value).getSettings());
         refreshTable();
      }
      catch (InspectorFault cought) {
      }
   }

   // *********************************************************************************************
   //                                 ConflictInspector Methods
   // *********************************************************************************************

   private final void refreshTable() {
      try {
         // Only InspectorFault is caught here; a ClassCastException from the cast would propagate
         // to the caller.
         table.setFilter(((InspectedItem)getSelectedItem()).getSettings());
      }
      catch (InspectorFault cought) {
      }
   }

   /**
    * Static entry point that the anonymous listener calls, with the target inspector passed in.
    */
   static public void refreshFor(ConflictInspector inspector) {
      inspector.refreshTable();
   }

   // ********************************************************************************************
   //                                     InspectedItem
   // ********************************************************************************************

   /**
    * Item that can be shown in the inspector.
    */
   public static interface InspectedItem {
      SelectionModel getSettings();
      Stripboard getSchedule();
   }
}
