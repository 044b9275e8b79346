/*
 * Unchecked exception type that adds no members to RuntimeException.
 */
package unnamed;

public class ReservedFaultC extends RuntimeException {

}
