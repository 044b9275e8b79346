/*
 * Persists a map by putting each entry into the write context as a key and value pair. It restores
 * the map by copying every context key and value back into it with put. A single shared INSTANCE
 * is built in a static block, and getVersion reports the parent's version plus one.
 */
package unnamed;

import java.util.Map;

/**
 * This is the default persister for map objects, which writes each entry
 * as a key-value pair.
 */
public class MapPersister extends ObjectPersisterBase
{

public static final MapPersister INSTANCE;

static {
    try { INSTANCE = new MapPersister(); }
    catch ( ReflectFault e ) { throw new RuntimeException(); }
    }

private static final int revision = 1;


@Override
public int getVersion() {
    try { return super.getVersion() + revision; }
    catch ( ReflectFault e ) { return 0; }
    }

@Override
public void writeObject ( Object obj, WriteContext context, Object extra )
    {
    for ( Map.Entry entry : ( ( Map< Object, Object > ) obj ).entrySet( ) )
        context.putValue ( entry.getKey( ), entry.getValue( ) );
    }

@Override
public Object readObject ( WriteContext writeContext, ReadContext readContext,
    Object extra ) throws SerializationException
    {
    // Returns an empty instance of the written map's class; entries are added only by readInto.
    try { return newInstance ( writeContext.getObjectClass ( ) ); }
    catch ( ReflectFault e ) { return null; }
    }

@Override
public void readInto ( Object obj, WriteContext writeContext,
    Object extra )
    {
    try {
        Map< Object, Object > map = ( Map< Object, Object > ) obj;
        for ( Object key : writeContext.getKeys( ) )
            map.put ( key, writeContext.getValue ( key ) );
        }
    catch ( ReflectFault e ) { return; }
    }

}
