/*
 * Connects a strip board list view to the generic list selection tool. It maps points and
 * rectangles in the view to strips and their positions, and builds popup menus for the index under
 * a point. A StripViewFault in getItemList, itemAt or createPopupMenu becomes a null result.
 */
package unnamed;

import java.awt.Point;
import java.util.BitSet;

import javax.swing.JPopupMenu;

/**
 * View helper for a strip board view.
 */
public class StripViewHelper extends ListSelectionTool<StripBoardView> {

    public StripViewHelper(StripBoardView view, ActionContext host) {
        super(view, host);
    }

    @Override
    public CompositeList getItemList() {
        try {
            return getComponent().createItemList();
        } catch (StripViewFault exc) {
            return null;
        }
    }

    @Override
    public ValueSupplier itemAt(Point point) {
        try {
            ListView listView = (ListView) getComponent();
            StripViewCollection stripViews = listView.getModel();
            int index = listView.indexAt(point.x, point.y);
            // isEditable rejects indexes below 0 or past the end, so a point outside any strip
            // gives null.
            return (stripViews.isEditable(index)) ? stripViews.get(index) : null;
        } catch (StripViewFault exc) {
            return null;
        }
    }

    @Override
    public BitSet findItemsInRect(Class itemClass, CompositeList groups,
                                  int x, int y, int width, int height) {
        BitSet set = new BitSet();
        // Only StripView3 items are found, or any class when itemClass is null. Any other class
        // gives an empty set.
        if ((itemClass == null) || (itemClass == StripView3.class)) {
            ListView listView = (ListView) getComponent();
            int[] indexes = listView.indexRangeAt(x, y, width, height);
            if (indexes != null) {
                StripViewCollection stripViews = listView.getModel();
                int size = stripViews.size();
                if (indexes[0] < size) {
                    // Bits use the groups list numbering, offset by the position of the board's
                    // first strip: base 10, range [2, 9] and 5 strips give bits 12 to 14.
                    int base = groups.indexOfItem(stripViews.get(0));
                    // Clamps the range end to the last strip; a start past the end is already
                    // excluded above.
                    indexes[1] = Math.min(indexes[1], size - 1);
                    for (int i = indexes[0]; i <= indexes[1]; i++) {
                        set.set(base + i);
                    }
                }
            }
        }
        return set;
    }

    @Override
    public JPopupMenu createPopupMenu(Point point) {
        try {
            return getPopupMenu(getComponent().indexAt(point.x, point.y));
        } catch (StripViewFault exc) {
            return null;
        }
    }
}
