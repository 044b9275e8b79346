/*
 * Unchecked exception with no message; ProductionInfoIO catches it to return null or stop.
 */
package unnamed;

public class ProductionInfoException extends RuntimeException {

    public ProductionInfoException() {
        super();
    }
}
