package unnamed;

/**
 * The number under which a writer writes an object once; the values that refer to the object
 * carry this number instead.
 */
public class ObjectReference {

    private final int id;

    public ObjectReference(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return Integer.toString(id);
    }
}
