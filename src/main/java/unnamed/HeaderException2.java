/*
 * An unchecked exception with no members, caught by FileHeader's accessors around ByteUtils calls.
 */
package unnamed;

public class HeaderException2 extends RuntimeException {

}
