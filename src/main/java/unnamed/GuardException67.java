/*
 * Unchecked exception that ToolStack catches and ignores around level operations.
 */
package unnamed;

public class GuardException67 extends RuntimeException {
}
