/*
 * Unchecked exception with no members of its own, caught by CastMemberList's guarded blocks.
 */
package unnamed;

public class CastListFailure extends RuntimeException {
}
