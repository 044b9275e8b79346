package unnamed;

/**
 * Unchecked exception with only the default constructor and no fields.
 */
public class SpareGuardException extends RuntimeException {

}// End of class
