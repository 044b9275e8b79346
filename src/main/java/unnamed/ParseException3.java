/*
 * Unchecked exception type with no message or cause of its own.
 */
package unnamed;

public class ParseException3 extends RuntimeException {
public ParseException3() {super();}
}
