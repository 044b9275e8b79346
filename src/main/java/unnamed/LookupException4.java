/*
 * Unchecked exception without message, caught by the page lookup in PageIndex.
 */
package unnamed;

public class LookupException4 extends RuntimeException {
public LookupException4() {super();}
}
