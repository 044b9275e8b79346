package unnamed;

import java.util.ArrayList;

/**
 * A window that hands out the items of its toolbar (actions and separators), in toolbar order.
 */
public interface ItemSource {

    ArrayList getItems();
}
