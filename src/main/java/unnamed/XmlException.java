/*
 * Unchecked exception, no fields; XmlHelper's wrapper methods catch it and return null or 0.0.
 */
package unnamed;

public class XmlException extends RuntimeException{
}
