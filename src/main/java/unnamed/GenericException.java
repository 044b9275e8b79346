/*
 * Unchecked exception type with no added fields or constructors.
 */
package unnamed;

public class GenericException extends RuntimeException {}
