package unnamed;

/**
 * Receives an integer value.
 */
public interface IntSetter {
    /**
     *
     * @param value the value
     */
    void setValue(int value);
}
