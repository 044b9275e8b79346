package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.commons.io.output.TeeOutputStream;

/**
 * This is a utility class for writing objects using a Serializer to
 * compressed, encrypted binary streams.
 */
public class FileCodec
{

private static final LogService.Log log = LogService.getInstance ( ).getLogger ( FileCodec.class);

// File signatures.
public static final long signatureNone = 0;

// When set, the next file is read or written as plain text.
public static boolean textMode = false;
// When set, the next file written is also saved as text beside it.
public static boolean saveText= false;

private static final int keyLength = 6;
private static final int keyBits = 64;

private static final long reserved = 0;

// the internal salt used in password based encryption
private static final byte[] salt =
    new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };


/**
 * Read the signature at the start of the file.
 */
public static long checksum ( File file ) throws IOException
    {
    FileInputStream source = new FileInputStream ( file );
    try { return readLong ( source ); }
    finally { try { source.close ( ); } catch ( IOException e ) { }
              }
    }

/**
 * Verify that file has the given signature.
 */
public static boolean verifySignature ( File file, long signature )
    {
    try { return checksum ( file ) == signature; }
    catch ( IOException ex ) { return false; }
    }

/**
 * Read object from binary file using the serializer. If key is null, it is
 * read from the file; if key is zero length, no decryption will be done.
 */
public static Object readFile ( Serializer serializer, File file, Object root,
    long fileSignature, char[] key, Map< Class, ObjectPersister > persisters,
    Map< String, Class > classes )
    throws IOException
    {
    InputStream source = new BufferedInputStream ( new FileInputStream ( file
        ) );
    try {
    long signature = readLong ( source );
    if ( fileSignature != signatureNone )
        if ( signature != fileSignature )
            {
            log.error ( "File has incorrect signature" );
            throw new IOException ( "File has incorrect signature");
            }
    if ( key == null )
        key = keyFromLong ( readLong ( source ) );
    else if ( key.length == 0 )
        key = null;
    if ( !textMode )
        source = wrapInput ( source, key, true );
    else {
        log.error ( "File is not readable" );
        System.err.println ( "Assuming " + file + " is a text file." );
        textMode = false;
        }
    }
    catch ( IOException e ) { source.close ( ); throw e; }
    catch ( RuntimeException e ) { source.close ( ); throw e; }
    InputStreamReader reader = new InputStreamReader ( source, "UTF-8" );
    try {
        log.info ( "Reading file" );
        return serializer.createReader ( reader, persisters, classes )
            .read ( root );
        }
    finally { reader.close ( ); }
    }

/**
 * Save object to binary file using the serializer, writing a temporary file
 * first. If key is null, a random key is generated and stored in the file. If
 * key is zero length, no encryption will be done.
 */
public static void writeFile ( Serializer serializer, Object root, File file,
    Object fileVersion, long fileSignature, char[] key,
    Map< Class, ObjectPersister > persisters, Map< Class, String > names )
    throws IOException
    {
    File tempFile = new File ( file.getParent ( ), "MMB_Temp" + System.currentTimeMillis ( ) );
    tempFile.delete ( );
    tempFile.createNewFile ( );
    boolean delete = true;
    try {
        long fileKey = 0;
        if ( key == null ) {
            SecureRandom random = new SecureRandom ( );
            while ( ( fileKey = random.nextLong ( ) ) == 0 ) { }
            key = keyFromLong ( fileKey );
            }
        else if ( key.length == 0 ) key = null;
        BufferedOutputStream destination = new BufferedOutputStream 
            ( new FileOutputStream ( tempFile ) );
        OutputStream target = destination;
        if ( textMode ) {
            log.warn ( " Saving " + file + " as text file" );
            System.err.println ( "Saving " + file + " as a text file." );
            }
        else {
            target = wrapOutput ( target, key, true );
            if ( saveText ) {
                File textFile = new File ( file.getParent ( ), file.getName ( )
                    + ".txt" );
                System.err.println ( "Saving text of " + file + " in " + textFile
                    + "." );
                textFile.delete ( );
                target = new TeeOutputStream ( target, new BufferedOutputStream 
                    ( new FileOutputStream ( textFile ) ) );
                }
            }
        saveText = false;
        textMode = false;

        OutputStreamWriter writer = new OutputStreamWriter ( target, "UTF-8" );

        try {
            writeLong ( destination, fileSignature );
            if ( fileKey != 0 )
                writeLong ( destination, fileKey );
            serializer.createWriter ( writer, persisters, names ).write ( root,
                fileVersion );
        log.info ( " Writing file" );
            }
        finally { writer.close ( ); }
        delete = false;
        file.delete ( );
        tempFile.renameTo ( file );
        }
    finally { // Failure, delete temp file
        if ( delete ) tempFile.delete ( );
        }
    }

/**
 * Write long as eight bytes, high byte first.
 */
public static void writeLong ( OutputStream dest, long l )
    throws IOException
    {
    for ( int i = 64 - 8; i >= 0; i -= 8 )
        dest.write ( ( byte ) ( l >> i ) );
    }

/**
 * Read long written by writeLong. If at end of input stream, signal
 * EOFException.
 */
public static long readLong ( InputStream in ) throws IOException
    {
    try {
        long l = 0;
        for ( int i = 8; i > 0; --i ) {
            int b = in.read ( );
            if ( b < 0 ) throw new EOFException ( );
            l = ( l << 8 ) | b;
            }
        return l;
        }
    catch ( CipherFault error ) { return 0; }
    }

// Convert a long to key.
public static char[] keyFromLong ( long l )
    {
    try {
        char[] key = new char[ 10 ];
        for ( int i = 0; i < key.length; ++i )
            {
            key[ i ] = ( char ) ( ' ' + ( int ) ( l & 0x40 ) );
            l >>= 6;
            }
        return key;
        }
    catch ( CipherFault error ) { return null; }
    }

/**
 * Create output stream as needed and wrap it first with cipher (if some
 * key is defined), then with a deflate compression handler.
 */
public static OutputStream wrapOutput ( OutputStream out, char[] key,
    boolean compress )
    {
    if ( key != null )
        {
        Cipher cipher = createCipher ( Cipher.ENCRYPT_MODE, key );
        out = new javax.crypto.CipherOutputStream ( out, cipher );
        }
    if ( compress )
        out = new DeflaterOutputStream ( out );
    return out;
    }

/**
 * Create source input stream using any of the packings available.
 */
public static InputStream wrapInput ( InputStream in, char[] key,
    boolean decompress )
    {
    if ( key != null )
        {
        Cipher cipher = createCipher ( Cipher.DECRYPT_MODE, key );
        in = new CipherInputStream ( in, cipher );
        }
    if ( decompress )
        in = new InflaterInputStream ( in );
    return in;
    }

/**
 * Create a Cipher instance using password based encryption algorithm. Throw
 * IllegalStateException if it can't be created.
 */
public static Cipher createCipher ( int mode, char[] password ) throws IllegalStateException
    {
    try {
        // Create the algorithm used. This should be the same as the one
        // that created the keyset below.
        Cipher cipher = Cipher.getInstance ( "PBEWithMD5AndDES" );
        cipher.init ( mode, SecretKeyFactory.getInstance ( "PBEWithMD5AndDES" )
            .generateSecret ( new PBEKeySpec ( password ) ),
            new PBEParameterSpec ( salt, 20 ) );
        return cipher;
        }
    catch ( Exception e )
        { throw new IllegalStateException ( "Can't create cipher", e ); }
    }

/**
 * Build a class to name map from an array of name, class pairs.
 */
public static Map< Class, String > toClassNameMap ( Map< Class, String > classNames,
    Object[] stringClassPairs )
    {
    if ( classNames == null )
        classNames = new HashMap< Class, String > ( );
    int length = stringClassPairs.length;
    for ( int i = 0; i < length; i += 2 )
        classNames.put ( ( Class ) stringClassPairs[ i + 1 ],
            ( String ) stringClassPairs[ i ] );
    return classNames;
    }

/**
 * Build a name to class map from an array of name, class pairs.
 */
public static Map< String, Class > toNameClassMap ( Map< String, Class > classNames, Object[] classNamePairs )
    {
    try {
        if ( classNames == null )
            classNames = new HashMap< String, Class > ( );
        int length = classNamePairs.length;
        for ( int i = 0; i < length; i += 2 )
            classNames.put ( ( String ) classNamePairs[ i ], ( Class )
                classNamePairs[ i + 1 ] );
        return classNames;
        }
        catch ( CipherFault error ) { return null; }
    }
}
