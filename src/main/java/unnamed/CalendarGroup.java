/*
 * Keeps an ordered list of calendar cells with one selected index, and keeps each cell's selected
 * flag and focus in line with that index. Selection can move by index, by cell identity, or by
 * stepping with next and previous, which wrap around at either end. Bulk reset and update passes
 * cover every cell and can repaint the owning component, which selectItem also repaints after a
 * match.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

/**
 * <p>
 * Represents a group of {@link CalendarCell} items.
 * CalendarGroups are used to attach a group of cell items to
 * a single {@link Component}, and allow unified access to select
 * and update the group.
 */
public class CalendarGroup {
    public Component component; // Repainted when the selection changes
    public Vector items;
    /**
     * Position of the selected cell in items; next and previous keep it in range by wrapping.
     */
    public int selectedIndex;

    public CalendarGroup() {
        this(null);
    }

    public CalendarGroup(Component parent) {
        component = parent;
        items = new Vector();
        selectedIndex = 0;
    }

    public void setComponent(Component parent) {
    	try {
    		component = parent;
    	}
    	catch(CalendarException _ex) {
    		
    	}
    }

    /**
     * Marks only the cell at index as selected, clears every other cell's flag, and asks the
     * chosen cell for focus. Only indexes above size are rejected, with an
     * IndexOutOfBoundsException that the handler does not catch.
     */
    public void selectIndex(int index) {
    	try {
            if(index > items.size()) {
                throw new IndexOutOfBoundsException("Out of range CalendarGroup index");
            }
            selectedIndex = index;
            for(int i = 0; i < items.size(); i++) {
                getItem(i).setSelected(i == selectedIndex);
                if(i == selectedIndex) {
                    getItem(i).requestFocus();
                }
            }
    	}
    	catch(CalendarException _ex) {
    		
    	}
    }

    /**
     * Matches by identity rather than equals, and repaints component only on a match; a cell
     * outside the group changes nothing.
     */
    public void selectItem(CalendarCell item) {
        for(int i = 0; i < items.size(); i++) {
            if(getItem(i) == item) {
                selectIndex(i);
                component.repaint();
                break;
            }
        }
    }

    public void addItem(CalendarCell item) {
    	try {
            items.addElement(item);
            // The newest cell becomes the selected index, but no setSelected or focus call is made
            // until selectIndex runs.
            selectedIndex = items.size() - 1;
    	}
    	catch(CalendarException _ex) {
    		
    	}
    }

    public CalendarCell getSelected() {
    	try{
    		return getItem(selectedIndex);
    	}
    	catch(CalendarException _ex) {
    		return null;
    	}
    }

    public CalendarCell getItem(int index) {
    	try {
    		return (CalendarCell) items.elementAt(index);
    	}
    	catch(CalendarException _ex) {
    		return null;
    	}
    }

    /**
     * Advances with wrap-around: with three cells, index 2 becomes 0.
     */
    public CalendarCell next() {
        selectedIndex++;
        if(selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        selectIndex(selectedIndex);
        return getItem(selectedIndex);
    }

    /**
     * Steps back with wrap-around: index 0 becomes the index of the last cell.
     */
    public CalendarCell previous() {
        selectedIndex--;
        if(selectedIndex < 0) {
            selectedIndex = items.size() - 1;
        }
        selectIndex(selectedIndex);
        return getItem(selectedIndex);
    }

    /**
     * Compares by identity against the first cell, as isLast does against the last.
     */
    public boolean isFirst(CalendarCell cc) {
        return cc == getItem(0);
    }

    public boolean isLast(CalendarCell cc) {
        return cc == getItem(items.size() - 1);
    }

    /**
     * Resets and invalidates each cell; when propogate is set and a component exists, a repaint is
     * requested once per cell.
     */
    public void resetItems(boolean propogate) {
        for(int i = 0; i < items.size(); i++) {
            getItem(i).reset();
            getItem(i).invalidate();
            if(propogate && component != null) {
                component.repaint();
            }
        }
    }

    /**
     * Same pass as resetItems, but calls update on each cell instead of reset.
     */
    public void updateItems(boolean propogate) {
        for(int i = 0; i < items.size(); i++) {
            getItem(i).update();
            getItem(i).invalidate();
            if(propogate && component != null) {
                component.repaint();
            }
        }
    }
}
