/*
 * Callback interface whose single method receives a Date value.
 */
package unnamed;

import java.util.Date;

public interface DateChangeListener {
	void dateChanged(Date date);
}
