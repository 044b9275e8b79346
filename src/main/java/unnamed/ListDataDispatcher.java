/*
 * Sends ListDataEvents to ListDataListeners registered in the ListenerList base. fireListData
 * builds an event only when listeners exist and hands it to dispatchEvent. invokeListener then
 * calls whichever listener method matches the event type.
 */
package unnamed;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Dispatches ListDataEvents to ListDataListeners.
 */
public class ListDataDispatcher extends ListenerList<ListDataListener> {
   public void fireListData(Object source, int type, 
                     int index0, int index1) {
      // With no listeners registered, no event object is created at all.
      if((getListenerCount()) != 0)
         dispatchEvent(new ListDataEvent(source, type, index0, index1));
   }
   
   public void dispatchEvent(ListDataEvent event) {
      try {
         fireEvent(event);
      } catch(ListDispatchFailure l) {}
   }
   
   /**
    * value must be a ListDataEvent, and source is unused. A type other than the three
    * ListDataEvent constants reaches no listener method.
    */
   public void invokeListener(ListDataListener listener, Object value, 
                                                Object source) {
      ListDataEvent event = (ListDataEvent) value;
      switch(event.getType()) {
         case(ListDataEvent.CONTENTS_CHANGED):
            listener.contentsChanged(event);
            break;
            
         case(ListDataEvent.INTERVAL_ADDED):
            listener.intervalAdded(event);
            break;
            
         case(ListDataEvent.INTERVAL_REMOVED):
            listener.intervalRemoved(event);
            break;
            
         default: break;
      }
   }
   
   @Override
   public void invoke(Object listener, Object value, Object source) {
      try {
         invokeListener((ListDataListener) listener, value, source);
      } catch(ListDispatchFailure l) {}
   }
}
