package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers a selection by the identifiers of its items.
 */
public class SelectionState2 {

    /**
     * Marker for identifiers not yet matched.
     */
    private static final ValueSupplier EMPTY_MARK;

    static {
        // Sentinel that is compared by identity. Its value is the marker itself, so it cannot
        // equal any stored item.
        EMPTY_MARK = new ValueSupplier() {

            @Override
            public Object getValue() {
                return this;
            }
        };
    }

    /**
     * The identifiers of each Selectable.
     */
    private ArrayList<Object> identifiers;

    /**
     * Create a Marker for the current selection.
     *
     * @param items The current selection as an Iterable.
     */
    public <T extends ValueSupplier> SelectionState2(Iterable<T> items) {
        ArrayList<Object> ids = new ArrayList<Object>();
        // A null Iterable is stored as an empty list, and selectNew then answers an empty list.
        if (items != null)
            for (ValueSupplier selectable : items)
                ids.add(selectable.getValue()); // empty selection is an empty array list

        identifiers = ids;
    }

    /**
     * Answer the items of the given list whose identifiers are stored in this selection.
     */
    public <T extends ValueSupplier> List<T> selectNew(Iterable<T> items) {
        try {
            // mark each stored identifier as not yet matched
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            // Duplicate identifiers collapse into one map entry.
            for (Object id : identifiers)
                map.put(id, EMPTY_MARK);
            // Counts the identifiers still unmatched. The scan stops as soon as the count reaches
            // zero.
            int matched = map.size();

            for (T selectable : items) {
                Object id = selectable.getValue();
                Object sel = map.get(id);
                // Items whose identifier is not stored get null from the map and are skipped.
                if (sel == EMPTY_MARK) {
                    map.put(id, selectable);
                    if (--matched == 0)
                        break;
                } else if (sel != null) // when a Selectable appears twice, that is a logic error
                    throw new AssertionError("Two Selectables share one identifier");
            }

            // collect all the matched items
            ArrayList<T> collect = new ArrayList<T>(map.size() - matched);
            // The result follows HashMap iteration order, not the order of the stored or given
            // items.
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                T selectable = (T) entry.getValue();
                if (selectable != EMPTY_MARK)
                    collect.add(selectable);
            }
            return collect;
        } catch (StateException3 stateError) {
        }
        return null;
    }
}
