/*
 * Unchecked exception that FontSetterAction's methods catch so they can return quietly.
 */
package unnamed;

public class FontFault extends RuntimeException
    {

    }
