/*
 * Fires PropertyChangeEvents to listeners kept in a WeakValueConverter, whose wrap turns each
 * listener into a WeakReference. firePropertyChange drops events whose old and new values
 * DisplayUtils.equalsSafe calls equal. dispatch routes each listener to notifyListener, which
 * casts the target back to the event.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Broadcasts property change events to registered listeners.
 */
public class PropertyChangeBroadcaster extends WeakValueConverter<PropertyChangeListener> {

  public void firePropertyChange(Object sender, String propertyName,
          Object oldProperty, Object newProperty) {
    if (!DisplayUtils.equalsSafe(oldProperty, newProperty))
      fireEvent(new PropertyChangeEvent(sender, propertyName, oldProperty, newProperty), null);
  }

  public void notifyListener(PropertyChangeListener listener, Object target, Object userData) {
    listener.propertyChange((PropertyChangeEvent) target);
  }

  public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
    return toArray(new PropertyChangeListener[size()]);
  }

  @Override
  public void dispatch(Object listener, Object target, Object userData) {
    notifyListener((PropertyChangeListener) listener, target, userData);
  }
}
