/*
 * An unchecked exception with no members, which FileLocker.openChannel turns into a null channel.
 */
package unnamed;

public class LockException extends RuntimeException {

}
