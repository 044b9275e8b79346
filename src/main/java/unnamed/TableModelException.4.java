/*
 * Unchecked exception whose only constructor takes no arguments, so it carries no message.
 */
package unnamed;

public class TableModelException extends RuntimeException {
    /** constructor
     */
    public TableModelException() {
        super();
    }

}
