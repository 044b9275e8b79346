package unnamed;

/**
 * Holder of a value. Changes of the value are reported as the "Value"
 * property.
 */

public interface ValueHolder<T>
{

public static final String PROPERTY_VALUE = "Value";

/**
 * Give value of the holder
 */
public T getValue2();

}
