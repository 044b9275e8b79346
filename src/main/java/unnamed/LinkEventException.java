/*
 * Unchecked exception; LinkEventListener's element created, changed and deleted handlers catch and
 * ignore it.
 */
package unnamed;

public class LinkEventException extends RuntimeException {
	
}
