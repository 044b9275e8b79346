/*
 * Unchecked exception carrying no message or cause, made only by its no-argument constructor.
 */
package unnamed;

public class RendererException3 extends RuntimeException {

	public RendererException3() {
		super();

	}
}
