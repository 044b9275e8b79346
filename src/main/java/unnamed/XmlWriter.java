package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes objects and their values as XML. Plain values are written as
 * attributes, other objects as references to numbered object elements.
 */

public class XmlWriter extends XmlWriterBase 
{
private static final LogService.Log log = LogService.getInstance().getLogger(XmlWriter.class);
private Writer out;
private String rootName;
private int nextId = 1;

/**
 * Write a new content without a persister library
 */
public XmlWriter ( Writer out, String rootName )
    { this( out, rootName, null, null ); }

/**
 * Write a new content using the given persister library
 */
public XmlWriter ( Writer out, String rootName,
    Map< Class, ? extends ObjectPersister > persisters )
    { this( out, rootName, persisters, null ); }

public XmlWriter ( Writer out, String rootName,
    Map< Class, ? extends ObjectPersister > persisters,
    Map< Class, String > classNames )
    {
    super( persisters, classNames );
    this.out = out;
    this.rootName = rootName;
    }

/**
 * Write the XML declaration and the opening root element.
 */
public void writeHeader ( ) throws IOException 
    { try { 
    out.write ( "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" );
    out.write ( "<" );
    out.write ( rootName );
    out.write ( ">\n" );
    } catch ( XmlFault e ) { return; }}

/**
 * Write the closing root element and flush the output.
 */
public void writeFooter ( ) throws IOException 
    { try {
    out.write ( "</" );
    out.write ( rootName );
    out.write ( ">\n" );
    out.flush ( );
    }
    catch ( XmlFault e ) { return; }}

/**
 * Determine whether an object should be persisted as a reference.
 */
@Override
public boolean isWritable ( Object obj ) { return isObjectValue ( obj ); }

/**
 * Tell whether an object is persisted as an object rather than as a plain
 * value.
 */
public static boolean isObjectValue ( Object obj )
    {
    return obj != null
        && !( obj instanceof Boolean )
        && !( obj instanceof Character )
        && !( obj instanceof Number )
        && !( obj instanceof String )
        && !( obj instanceof Class ); 
    }

/**
 * Assign reference for an object and return null if it is not
 * to be persisted as a reference.
 */
@Override
public ObjectReference assignReference ( Object obj )
    { try {
    return isObjectValue ( obj ) ? new ObjectReference ( nextId++ ) : null;
    } catch ( XmlFault e ) { return null; }}

/**
 * Write an object, it's persister and the values in a writable form.
 */
@Override
public void writeObject ( ObjectReference id, WriteContext context )
    throws IOException
    {
    try {out.write ( "\t<" );
    out.write ( "object" );
    writeAttribute ( out, "ver", Integer.valueOf ( context.getVersion ( ) ) );
    writeAttribute ( out, "class", classToName ( context.getObjectClass ( ) ) );
    writeAttribute ( out, "id", id );
    out.write ( ">\n" );

        // Write key-value pairs.
    for ( Object key : context.getKeys() ) {
        writeValue ( out, "key", key );
        writeValue ( out, "value", context.getValue( key ) );
        }
    for ( int i = 0; i < context.getChildCount( ); ++i )
        writeValue ( out, "child", context.getChild ( i ) );

    out.write ( "\t</" );
    out.write ( "object" );
    out.write ( ">\n" );
    }
    catch ( XmlFault e ) { return; }}

private final void writeValue ( Writer out, String name, Object value )
    throws IOException, SerializationException
    {
    if ( value == null ) {
        out.append( "\t\t<" ).append( name ).append( "/>\n" );
        }
    else if ( value instanceof ObjectReference ) {
        writeTypedValue ( out, name, null, value ); 
        }
    else {
    String className = classToName( value.getClass() );
    if ( value instanceof Boolean
     || value instanceof Number
     || value instanceof String
     || value instanceof Character )
        writeTypedValue( out, name, className, value );
    else if ( value instanceof Class )
        writeTypedValue ( out, name, className, 
            classToName ( ( Class ) value ) );
    else { 
    log.error( "Cant write xml" );
    throw new SerializationException( 
        "Can't write " + value.getClass().getName() + "." ); }
        }
    log.info( "Writing xml" );
    }

private final void writeTypedValue ( 
    Writer out, String name, String className, Object value )
    throws IOException
    {
    out.append( "\t\t<" ).append( name );
    if ( className == null )
        writeAttribute ( out, "id", value );
    else {
        writeAttribute( out, "class", className );
        writeAttribute( out, "value", value );
        }
    out.append ( "/>\n" );
    log.info( "appending elements " );
    }

private final void writeAttribute ( Writer out, String name, Object value )
    throws IOException
    { try {out.write ( " " );
    out.write ( name );
    out.write ( "=\"" );
    writeEscaped( out, value.toString( ) );
    out.write ( "\"" );
    }
    catch ( XmlFault e ) { return; }}

private final void writeEscaped( Writer out, String string )
    throws IOException
    {
    for ( int len = string.length( ), i = 0; i < len; ++i )
        {
        char c = string.charAt( i );
        if ( Character.isISOControl( c ) 
        && c != 0x7f )
            { out.append( "&#" ).append( String.valueOf( ( int ) c ) 
                ).append( ";" ); } else
            {
                switch( c )
                    {
                    case '&': out.append( "&amp;"  ); break;
                    case '>': out.append( "&gt;"   ); break;
                    case '<': out.append( "&lt;"   ); break;
                    case '\'':out.append( "&apos;" ); break;
                    case '"': out.append( "&quot;" ); break;
                    default : out.append( c ); break;
                    }
            }
        }
    }
}
