/*
 * Unchecked exception with no members, which many StripboardWindow2 steps catch without
 * rethrowing.
 */
package unnamed;

public class GuardException3 

extends RuntimeException {

 }
