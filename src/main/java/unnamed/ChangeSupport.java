package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * The property change listeners of an attachment. Each change is handed to every listener, in the
 * order they were added, as a PropertyChangeEvent from the given source.
 */
public class ChangeSupport {
  private final ArrayList<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

  public void add(PropertyChangeListener l) {
    listeners.add(l);
  }

  public void remove(PropertyChangeListener l) {
    listeners.remove(l);
  }

  public void firePropertyChange(Object source, String property, Object oldValue, Object newValue) {
    PropertyChangeEvent event = new PropertyChangeEvent(source, property, oldValue, newValue);
    // A copy, so a listener may remove itself while being notified.
    for (PropertyChangeListener l : new ArrayList<PropertyChangeListener>(listeners)) {
      l.propertyChange(event);
    }
  }
}
