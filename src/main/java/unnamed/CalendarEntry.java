package unnamed;

import java.util.Date;

/**
 * Row of a calendar corresponding to a date exception or task group for one day.
 *
 */
public abstract class CalendarEntry extends StripList implements ValueSupplier {
   // *********************************************************************************************
   //                                         Methods
   // *********************************************************************************************

   /**
    * @return the same date as {@link #getDate()}.
    * @see ValueSupplier#getValue()
    */
   @Override
   public Object getValue() {
      return getDate();
   }


   public StripView3 getFirstTask() {
      try {
         // The entry's first held task, or its own task when it holds none. A DateFault gives
         // null.
         return size() > 0 ? get(0) : getTask();
      } catch (DateFault e) {
         return null;
      }
   }

   public abstract StripView3 getTask();

   public abstract Date getDate();

   public abstract int getStartIndex();

   public abstract int getEndIndex();

   public abstract int getDayCount();

   public abstract boolean isWorking();
}
