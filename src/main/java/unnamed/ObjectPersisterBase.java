package unnamed;

/**
 * Base of the persisters: the version each of them adds its own revision to, and the creation of
 * a new object of the class that was read.
 */
public abstract class ObjectPersisterBase implements ObjectPersister {

    /**
     * The version every persister starts from.
     */
    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * A new object of the class, made by its constructor without arguments.
     */
    protected Object newInstance(Class objectClass) throws SerializationException {
        try {
            return objectClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SerializationException("Can't create " + objectClass.getName() + ".");
        }
    }
}
