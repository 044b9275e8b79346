/*
 * Unchecked exception that ValueAction catches and ignores around listener notification.
 */
package unnamed;

public class ListenerFault extends RuntimeException
    {

    }
