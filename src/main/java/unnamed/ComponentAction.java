package unnamed;

import java.awt.Component;

/**
 * An interface for component listener registration. It provides a limited interface for registering and
 * un-registering as a listener for the target component.
 */
public interface ComponentAction {

	/**
	 * Registers/un-registers this listener with the target component.
	 *
	 * @param component
	 *            A component with which to register or un-register this listener.
	 */
	public void track(Component component);

}
