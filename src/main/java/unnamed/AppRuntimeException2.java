/*
 * Unchecked exception with only a no-argument constructor.
 */
package unnamed;

public class AppRuntimeException2 
extends RuntimeException {

    public AppRuntimeException2() {
        super();
    }

}
