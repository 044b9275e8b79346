package unnamed;

/**
 * Base for marshallers that only write. readObject() always fails,
 * readInto() does nothing, and subclasses need only override writeObject().
 */
public abstract class MarshallerBase extends ObjectPersisterBase {
    /**
     * Both overrides are final, so subclasses cannot re-enable reading or skipping.
     */
    @Override
    public final Object readObject(WriteContext ctx, ReadContext data,
             Object result) throws SerializationException {
        try {
            // Every call ends in a SerializationException; there is no read path.
            throw new SerializationException("Unmarshalling not "
                  + "supported");
        } catch(UnmarshalFailure u) {return null;} 
    }
    
    @Override
    public final void readInto(Object obj, WriteContext ctx, Object result)
                      throws SerializationException {}
}
