/*
 * Unchecked exception with no members; CategoryPropertyIO catches it to return null instead.
 */
package unnamed;

public class PropertyIoException extends RuntimeException {

}
