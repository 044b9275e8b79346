/*
 * Unchecked exception with no message that ListTableModel's methods catch and ignore.
 */
package unnamed;

public class ListTableModelException extends RuntimeException {

    /** constructor
     */
    public ListTableModelException() {
        super();
    }

}
