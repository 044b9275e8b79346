/*
 * Unchecked exception without fields or constructors; FieldDocument's try blocks catch and drop
 * it.
 */
package unnamed;

public class DocumentException extends RuntimeException{
}
