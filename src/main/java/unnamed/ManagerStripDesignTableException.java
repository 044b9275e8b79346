/*
 * Unchecked exception with no message that ManagerStripDesignTableModel's methods catch around
 * manager access.
 */
package unnamed;

public class ManagerStripDesignTableException extends RuntimeException {

    /** constructor
     */
    public ManagerStripDesignTableException() {
        super();
    }

}
