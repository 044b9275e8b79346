/*
 * Lets a subclass handle every Swing list data change in one place. The contents-changed,
 * interval-added and interval-removed callbacks all call onListDataChange, which does nothing
 * until it is overridden.
 */
package unnamed;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * ListDataListener that forwards all events to onListDataChange().
 */
public class ListDataAdapter implements ListDataListener {
   @Override
   public void contentsChanged(ListDataEvent event) {
      try {
         onListDataChange(event);
      } catch(ListDataFailure l) {}
   }

   @Override
   public void intervalAdded(ListDataEvent event) {
      try {
         onListDataChange(event);
      } catch(ListDataFailure l) {}
   }

   @Override
   public void intervalRemoved(ListDataEvent event) {
      try {
         onListDataChange(event);
      } catch(ListDataFailure l) {}
   }

   /**
    * Override point; the event's getType() tells the three kinds of change apart.
    */
   public void onListDataChange(ListDataEvent event) {}
}
