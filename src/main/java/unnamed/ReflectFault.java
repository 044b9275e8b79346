/*
 * Unchecked exception caught by MapPersister around creating and filling map instances.
 */
package unnamed;

public class ReflectFault extends RuntimeException
    {

    }
