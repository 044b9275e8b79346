package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The values written for one object: its class, the version of its persister, the key-value pairs
 * the persister puts, in the order they are put, and the child values that follow them. The
 * marshaller is the persister currently writing into the context; a persister may clear it.
 */
public class WriteContext {

    private final Class objectClass;
    private final int version;
    private ObjectPersister marshaller;
    private final Map<Object, Object> values = new LinkedHashMap<Object, Object>();
    private final List<Object> children;

    public WriteContext(Class objectClass, int version, ObjectPersister marshaller, Object... children) {
        this.objectClass = objectClass;
        this.version = version;
        this.marshaller = marshaller;
        this.children = new ArrayList<Object>(Arrays.asList(children));
    }

    public Class getObjectClass() {
        return objectClass;
    }

    public int getVersion() {
        return version;
    }

    public ObjectPersister getMarshaller() {
        return marshaller;
    }

    public void setMarshaller(ObjectPersister marshaller) {
        this.marshaller = marshaller;
    }

    /**
     * Puts a value under a key. A key put again keeps its first place and takes the new value.
     */
    public void putValue(Object key, Object value) {
        values.put(key, value);
    }

    public Collection<Object> getKeys() {
        return values.keySet();
    }

    public Object getValue(Object key) {
        return values.get(key);
    }

    public int getChildCount() {
        return children.size();
    }

    public Object getChild(int index) {
        return children.get(index);
    }
}
