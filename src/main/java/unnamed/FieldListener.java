/*
 * Callback receiving each FieldChangeEvent that ListenerDispatcher.dispatch sends.
 */
package unnamed;

import java.util.EventListener;

public interface FieldListener extends EventListener{
	public void onFieldChanged(FieldChangeEvent fce);
}
