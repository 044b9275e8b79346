/*
 * Supplies the XML writer and reader for library files from the persister and class-name maps it
 * is given. Reading parses the whole document and then makes two passes over its object elements.
 * The first pass creates each object, or reuses the root passed in, and records it by id. The
 * second pass feeds key, value and child elements into each object and then lets its persister
 * fill it in.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The serializer of library files for FileCodec: objects are written as XML by XmlWriter, and read
 * back from that form, each object built by the persister of its class.
 */
public class CodecOptions implements Serializer {

    /**
     * The root element name given to XmlWriter for every library file written here.
     */
    public static final String ROOT_NAME = "Library";

    @Override
    public XmlWriterBase createWriter(Writer out, Map<Class, ObjectPersister> persisters,
            Map<Class, String> names) throws IOException {
        return new XmlWriter(out, ROOT_NAME, persisters, names);
    }

    @Override
    public ReadContext createReader(Reader in, Map<Class, ObjectPersister> persisters,
            Map<String, Class> classes) throws IOException {
        // Unlike the writer, the reader gets a map from names to classes, which toClass tries
        // before Class.forName.
        return new XmlReadContext(in, persisters, classes);
    }

    /**
     * Reads the objects XmlWriter wrote: the first object is the root, the others are the objects
     * its values refer to by id.
     */
    private static class XmlReadContext extends ReadContext {
        private final Reader in;
        private final Map<Class, ObjectPersister> persisters;
        private final Map<String, Class> classes;
        /**
         * Maps each object element's id attribute to its object; it is filled in the first pass
         * and read by toValue to resolve references.
         */
        private final Map<String, Object> objects = new HashMap<String, Object>();

        XmlReadContext(Reader in, Map<Class, ObjectPersister> persisters, Map<String, Class> classes) {
            this.in = in;
            // Null maps are replaced by empty ones, so later lookups need no null checks.
            this.persisters = (persisters == null) ? new HashMap<Class, ObjectPersister>() : persisters;
            this.classes = (classes == null) ? new HashMap<String, Class>() : classes;
        }

        @Override
        public Object read(Object root) throws IOException {
            Document document;
            try {
                // A parse failure becomes a SerializationException that carries the parser's
                // message.
                document = new SAXReader().read(in);
            } catch (DocumentException e) {
                throw new SerializationException("Can't read library file: " + e.getMessage());
            }
            List<Element> elements = document.getRootElement().elements("object");
            List<WriteContext> contexts = new ArrayList<WriteContext>();
            Object first = null;
            // Every object is made first, so that references can be resolved in any order.
            for (int i = 0; i < elements.size(); i++) {
                Element element = elements.get(i);
                Class objectClass = toClass(element.attributeValue("class"));
                // The ver attribute must be present and numeric; otherwise parseInt throws
                // NumberFormatException.
                int version = Integer.parseInt(element.attributeValue("ver"));
                // Collections have no persister; their elements are read as children.
                ObjectPersister persister = Collection.class.isAssignableFrom(objectClass) ? null
                        : XmlWriterBase.persisterFor(persisters, objectClass);
                WriteContext context = new WriteContext(objectClass, version, persister);
                // A root passed in takes the place of the first object, so read fills an existing
                // object; every later object is newly created.
                Object obj = (i == 0 && root != null) ? root : create(context);
                objects.put(element.attributeValue("id"), obj);
                contexts.add(context);
                if (i == 0) {
                    first = obj;
                }
            }
            for (int i = 0; i < elements.size(); i++) {
                Element element = elements.get(i);
                WriteContext context = contexts.get(i);
                Object obj = objects.get(element.attributeValue("id"));
                // The last key element seen is paired with each value element that follows it, so
                // a value that comes before any key is stored with a null key.
                Object key = null;
                for (Iterator it = element.elementIterator(); it.hasNext();) {
                    Element value = (Element) it.next();
                    if (value.getName().equals("key")) {
                        key = toValue(value);
                    } else if (value.getName().equals("value")) {
                        context.putValue(key, toValue(value));
                    } else if (value.getName().equals("child")) {
                        ((Collection) obj).add(toValue(value));
                    }
                }
                // This runs after the object's own elements are read; an object referred to
                // further down the list exists but is not yet filled.
                if (context.getMarshaller() != null) {
                    context.getMarshaller().readInto(obj, context, null);
                }
            }
            return first;
        }

        private final Object create(WriteContext context) throws SerializationException {
            if (context.getMarshaller() != null) {
                // The persister builds the object before any values are put into the context,
                // since values are added only in the second pass.
                return context.getMarshaller().readObject(context, this, null);
            }
            try {
                // Without a persister, as for collections, the class needs a public no-argument
                // constructor.
                return context.getObjectClass().newInstance();
            } catch (Exception e) {
                throw new SerializationException("Can't create " + context.getObjectClass().getName() + ".");
            }
        }

        private final Class toClass(String name) throws SerializationException {
            // Names in the classes map take precedence over Class.forName.
            Class c = classes.get(name);
            if (c != null) {
                return c;
            }
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new SerializationException("Unknown class " + name + ".");
            }
        }

        /** A reference, a plain value of the written class, or null for an empty element. */
        private final Object toValue(Element element) throws SerializationException {
            String className = element.attributeValue("class");
            // An element with no class attribute is a reference; an unknown id gives null, just as
            // a missing id does.
            if (className == null) {
                String id = element.attributeValue("id");
                return (id == null) ? null : objects.get(id);
            }
            String text = element.attributeValue("value");
            Class valueClass = toClass(className);
            if (valueClass == String.class) {
                return text;
            }
            if (valueClass == Character.class) {
                return Character.valueOf(text.charAt(0));
            }
            if (valueClass == Class.class) {
                return toClass(text);
            }
            try {
                // Any other class needs a public constructor that takes one String; for example,
                // class java.lang.Integer with value 42 gives the Integer 42.
                return valueClass.getConstructor(String.class).newInstance(text);
            } catch (Exception e) {
                throw new SerializationException("Can't read " + className + " value " + text + ".");
            }
        }
    }
}
