/*
 * Listener interface declaring a single callback that receives a SourceEvent.
 */
package unnamed;

import java.util.EventListener;

public interface SourceListener extends EventListener {

	public void onSourceEvent(SourceEvent evt);
}
