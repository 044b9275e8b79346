/*
 * Listener list whose wrap stores values as WeakReferences and whose unwrap returns the referent,
 * or null when absent or collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakValueConverter<T> extends ListenerList<T> {

  @Override
  public Object wrap(T value) {
    return new WeakReference<T>(value);
  }

  @Override
  public T unwrap(Object value) {
    if (value != null)
      return (T) ((WeakReference) value).get();
    return null;
  }
}
