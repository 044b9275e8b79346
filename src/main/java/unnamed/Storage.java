package unnamed;

/**
 * A store that holds one value for the transfer type that put it there.
 */
public interface Storage {

    void reset();

    Object getValue(TransferType p);

    boolean setValue(Object x, TransferType p);

    /**
     * True while nothing is stored.
     */
    boolean isValid();

    boolean isAvailable(TransferType p);

    TransferType[] getParameters();
}
