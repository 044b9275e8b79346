/*
 * Unchecked exception type with no fields, constructors or methods of its own.
 */
package unnamed;

public class LibraryFault extends RuntimeException
    {

    }
