/*
 * Unchecked exception with no members, caught by BookingRegistry's try blocks.
 */
package unnamed;

public class RegistryException extends RuntimeException {
    
}
