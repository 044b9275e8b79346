/*
 * Unchecked exception that carries no message or cause.
 */
package unnamed;

public class FormatException3 extends RuntimeException {

    public FormatException3() {
        super();
    }
}
