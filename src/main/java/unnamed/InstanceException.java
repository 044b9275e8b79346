/*
 * Unchecked exception with no message, caught by SingleInstanceManager's guarded calls.
 */
package unnamed;

public class InstanceException extends RuntimeException {
	
	public InstanceException(){
		super();
	}
}
