package unnamed;

/**
 * Unchecked exception with only the default constructor and no fields.
 */
public class FieldDefaultsGuardException extends RuntimeException {

}// End of class
