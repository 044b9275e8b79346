package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Writes a root object and every object reachable from its values, each object once under its
 * reference. The persister of an object's class puts its values; collections are written as their
 * elements, maps without a persister of their own through MapPersister. Subclasses write the form.
 */
public abstract class XmlWriterBase {

    private final Map<Class, ? extends ObjectPersister> persisters;
    private final Map<Class, String> classNames;

    protected XmlWriterBase(Map<Class, ? extends ObjectPersister> persisters, Map<Class, String> classNames) {
        this.persisters = (persisters == null) ? new HashMap<Class, ObjectPersister>() : persisters;
        this.classNames = (classNames == null) ? new HashMap<Class, String>() : classNames;
    }

    public abstract boolean isWritable(Object obj);

    public abstract ObjectReference assignReference(Object obj);

    public abstract void writeObject(ObjectReference id, WriteContext context) throws IOException;

    public abstract void writeHeader() throws IOException;

    public abstract void writeFooter() throws IOException;

    /**
     * The name given for the class, else its full name.
     */
    public String classToName(Class objectClass) {
        String name = classNames.get(objectClass);
        return (name != null) ? name : objectClass.getName();
    }

    /**
     * Writes the root first, then the objects its values refer to, in the order they are met.
     * extra is handed to every persister.
     */
    public void write(Object root, Object extra) throws IOException {
        IdentityHashMap<Object, ObjectReference> references = new IdentityHashMap<Object, ObjectReference>();
        LinkedList<Object> pending = new LinkedList<Object>();
        writeHeader();
        reference(root, references, pending);
        while (!pending.isEmpty()) {
            Object obj = pending.removeFirst();
            writeObject(references.get(obj), contextFor(obj, extra, references, pending));
        }
        writeFooter();
    }

    private final Object reference(Object value, IdentityHashMap<Object, ObjectReference> references,
            LinkedList<Object> pending) {
        if (!isWritable(value)) {
            return value;
        }
        ObjectReference reference = references.get(value);
        if (reference == null) {
            reference = assignReference(value);
            references.put(value, reference);
            pending.add(value);
        }
        return reference;
    }

    private final WriteContext contextFor(Object obj, Object extra, IdentityHashMap<Object, ObjectReference> references,
            LinkedList<Object> pending) throws SerializationException {
        Class objectClass = obj.getClass();
        if (obj instanceof Collection) {
            List<Object> children = new ArrayList<Object>();
            for (Object child : (Collection) obj) {
                children.add(reference(child, references, pending));
            }
            return new WriteContext(objectClass, 0, null, children.toArray());
        }
        ObjectPersister persister = persisterFor(persisters, objectClass);
        WriteContext values = new WriteContext(objectClass, persister.getVersion(), persister);
        persister.writeObject(obj, values, extra);
        WriteContext context = new WriteContext(objectClass, persister.getVersion(), values.getMarshaller());
        for (Object key : values.getKeys()) {
            context.putValue(reference(key, references, pending), reference(values.getValue(key), references, pending));
        }
        return context;
    }

    /** The persister of the class or its nearest superclass; a map without one gets MapPersister. */
    static ObjectPersister persisterFor(Map<Class, ? extends ObjectPersister> persisters, Class objectClass)
            throws SerializationException {
        for (Class c = objectClass; c != null; c = c.getSuperclass()) {
            ObjectPersister persister = persisters.get(c);
            if (persister != null) {
                return persister;
            }
        }
        if (Map.class.isAssignableFrom(objectClass)) {
            return MapPersister.INSTANCE;
        }
        throw new SerializationException("No persister for " + objectClass.getName() + ".");
    }
}
