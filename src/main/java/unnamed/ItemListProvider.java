/*
 * Single-method contract for objects that supply their items as a raw ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemListProvider {

	public ArrayList getItems();

}
