package unnamed;

/**
 * Unchecked exception caught in SplineSection.map and toString, which then return 0 or null.
 */
public class SplineSectionFault extends RuntimeException {

}
