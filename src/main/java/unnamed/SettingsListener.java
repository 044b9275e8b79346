/*
 * Marker listener interface extending EventListener. It declares no methods of its own.
 */
package unnamed;

import java.util.EventListener;

public interface SettingsListener extends EventListener {

}
