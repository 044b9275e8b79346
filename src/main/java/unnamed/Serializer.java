package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

/**
 * One file format for FileCodec: it makes the reader and the writer of the objects in a file.
 */
public interface Serializer {

    public ReadContext createReader(Reader in, Map<Class, ObjectPersister> persisters,
            Map<String, Class> classes) throws IOException;

    public XmlWriterBase createWriter(Writer out, Map<Class, ObjectPersister> persisters,
            Map<Class, String> names) throws IOException;
}
