package unnamed;

/**
 * This is the interface for reading and writing objects. The persister is
 * responsible for reading and writing actual object values, plain values are
 * handled by the writer context.
 */
public interface ObjectPersister {
/**
 * Tell version of this persister. This value is used when writing the
 * object.
 */
public int getVersion ( );

/**
 * Write an object to the writer context using context.putValue( key, value ).
 * Throw SerializationException if unable to get some value or something else
 * goes wrong.
 */
public void writeObject ( Object obj, WriteContext context, Object extra )
    throws SerializationException;

/**
 * Create an object for the values in the context.
 */
public Object readObject ( WriteContext writeContext, ReadContext readContext, 
    Object extra ) throws SerializationException;

/**
 * Read the values of the context into an already existing object, which is
 * passed into it first.
 */
public void readInto ( Object obj, WriteContext writeContext, Object extra ) 
    throws SerializationException;

}
