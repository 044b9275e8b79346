package unnamed;

import java.awt.Component;

/**
 * An AWT component test utility. The class of components or otherwise may be tested against the implementation.
 */
public interface ComponentMatcher {

	/**
	 * Checks whether the given AWT component matches the criteria specified by this object.
	 *
	 * @param component
	 *            An AWT component.
	 * @return true if the component matches the specified criteria, or false otherwise.
	 */
	public boolean matches(Component component);

}
