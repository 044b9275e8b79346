/*
 * Routes AWT action events to ActionListeners registered in the ListenerList base. dispatch offers
 * each incoming event to interceptEvent first. Only when that returns false does it call
 * fireAction, which builds a fresh ACTION_PERFORMED event carrying the given source. fireAction
 * builds no event at all when no listeners are registered. asListener wraps dispatch in an
 * ActionListener, so this dispatcher can be attached to a component and re-source that component's
 * events.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionEventDispatcher extends ListenerList<ActionListener> {
   public void dispatch(Object source, ActionEvent event) {
      // A true result from interceptEvent stops the event here. Otherwise only its command and
      // modifiers are carried over, and the source becomes the one passed in.
      if(!interceptEvent(source, (AWTEvent) event))
         fireAction(source, event.getActionCommand(), event.getModifiers());
   }

   public void fireAction(Object source, String command, int modifiers) {
      if(getListenerCount() != 0)
         dispatchEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, 
            command, modifiers));
   }

   public void dispatchEvent(ActionEvent event) {
      try {
         fireEvent(event);
      } catch(ListenerFailure l) {}
   }
   
   /**
    * value must be an ActionEvent or the cast fails; source is not used here.
    */
   public void invokeListener(ActionListener listener, Object value,
                                                     Object source) {
      try {
         listener.actionPerformed((ActionEvent) value);
      } catch(ListenerFailure l) {}
   }

   public ActionListener asListener(final Object source) {
      try {
         return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
               try {
                  dispatch(source, event);
               } catch(ListenerFailure l) {}
            }
         };
      } catch(ListenerFailure l) {return null;}
   }
   
   @Override
   public void invoke(Object listener, Object value, Object source) {
      try {
         invokeListener((ActionListener) listener, value, source);
      } catch(ListenerFailure l) {}
   }
}
