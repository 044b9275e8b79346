/*
 * Keeps attachments in an observable list with an optional preferred entry, and reports changes to
 * that entry as PROP_PREFERRED property events. clear, removeAt, removeRange, replaceAt and the
 * set and remove overrides first drop the preference if it points at an affected element, so
 * removing or replacing the preferred element through these methods clears it. resolvePreferred
 * gives the preferred entry or, failing that, the first element.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class AttachmentList<T extends Attachment> extends ObservableArrayList {

  public static final String PROP_PREFERRED = "PreferredAttachment";

  private T preferred;

  private PropertyChangeSupport changes;

  public void addListener(PropertyChangeListener l) {
    if (changes == null)
      changes = new PropertyChangeSupport(this);
    changes.addPropertyChangeListener(l);
  }

  public void removeListener(PropertyChangeListener l) {
    if (changes != null)
      changes.removePropertyChangeListener(l);
  }
  
  public void setPreferred(T attach) {
    Attachment old = preferred;
    preferred = attach;
    // An event fires only when the reference actually changes and a listener has been registered.
    if (attach != old && changes != null) {
      changes.firePropertyChange(PROP_PREFERRED, old, attach);
    }
  }
  
  public T getPreferred() { return preferred; }
  
  public T resolvePreferred() {
    try {
      if (preferred != null) {
        return preferred;
      }
      else if (!isEmpty())
        return (T)get(0);
      else
        return null;
    } catch (ListException4 e) {
      return null;
    }
  }
  
  @Override
  public void clear() {
    try {
      // The preference change is fired before any element leaves the list.
      setPreferred(null);
      super.clear();
    } catch (ListException4 e) {
    }
  }
  
  public T removeAt(int index) {
    try {
      // Checked before removal, while get(index) still returns the element being removed.
      clearIfPreferred(index);
      return (T)super.remove(index);
    } catch (ListException4 e) {
      return null;
    }
  }
  
  @Override
  public void removeRange(int begin, int end) {
    try {
      for (int i = begin; i < end; i++) {
        // Only one element can be the preferred one, so the scan stops at the first match.
        if (clearIfPreferred(i))
          break;
      }
      super.removeRange(begin, end);
    } catch (ListException4 e) {
    }
  }

  public T replaceAt(int index, T value) {
    try {
      clearIfPreferred(index);
      return (T)super.set(index, value);
    } catch (ListException4 e) {
      return null;
    }
  }
  
  private final boolean clearIfPreferred(int index) {
    // Matches by identity, so an equal but distinct attachment leaves the preference in place.
    if (preferred != null && get(index) == preferred) {
      setPreferred(null);
      return true;
    }
    else return false;
  }

  @Override
  public Object set(int index, Object value) {
    try {
      // Routes through replaceAt, which calls super.set, so this override does not recurse; remove
      // works the same way through removeAt.
      return replaceAt(index, (T)value);
    } catch (ListException4 e) {
      return null;
    }
  }
  
  @Override
  public Object remove(int index) {
    try {
      return removeAt(index);
    } catch (ListException4 e) {
      return null;
    }
  }

}
