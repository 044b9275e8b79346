/*
 * Unchecked exception that MmsTextEncoder methods catch, returning 0 or null instead.
 */
package unnamed;

public class EncodingException extends RuntimeException
{ }
