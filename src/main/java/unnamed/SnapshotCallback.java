/*
 * Callback pair that fills a HashMap with values and later reads them back out.
 */
package unnamed;

import java.util.HashMap;

public interface SnapshotCallback {

	void save(HashMap values);

	void restore(HashMap values);
}
