/*
 * Unchecked exception caught by FileCodec's readLong, keyFromLong and toNameClassMap.
 */
package unnamed;

public class CipherFault extends RuntimeException
    {

    }
