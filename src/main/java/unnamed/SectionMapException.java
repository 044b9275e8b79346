package unnamed;

/**
 *
 * @description Unchecked exception handled by the SectionMap accessors.
 */

public class SectionMapException extends RuntimeException {

}
