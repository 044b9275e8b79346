/*
 * Calendar entry for a day break: a DatedItem built with a null date whose isWorking reports
 * false. CalendarModel.applyEntries uses the date slot of the first DayBreakItem as its second end
 * date.
 */
package unnamed;

/**
 * Calendar entry marking a day break; never a working day.
 */
public class DayBreakItem extends DatedItem {
   // *********************************************************************************************
   //                                        Attributes
   // *********************************************************************************************

   private boolean dirty;

   // *********************************************************************************************
   //                                         Constructors
   // *********************************************************************************************

   public DayBreakItem() {
      // The date is left null here, so any dated use relies on the position it is placed at.
      super(null);
   }

   // *********************************************************************************************
   //                                         Methods
   // *********************************************************************************************

   @Override
   public boolean isWorking() {
      // Returns false whatever the date or state, so a day break never counts as a working day.
      return false;
   }
}
