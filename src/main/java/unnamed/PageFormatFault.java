/*
 * Unchecked exception with no members, caught inside SerializablePageFormat's methods.
 */
package unnamed;

public class PageFormatFault extends RuntimeException {

}
