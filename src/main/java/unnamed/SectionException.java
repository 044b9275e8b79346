/*
 * An unchecked exception with no members, caught by Section's accessors and converters.
 */
package unnamed;

public class SectionException extends RuntimeException {

}
