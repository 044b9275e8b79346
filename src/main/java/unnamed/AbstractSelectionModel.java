/*
 * Base for a frame that keeps a selection of StripView3 items drawn from the list getList returns.
 * Subclasses hold the selection itself through setSelectedItems, removeSelectedItems and
 * addSelected, and can snapshot it with saveSelection and restoreSelection. select builds on
 * these: a null item clears the selection by passing EMPTY_ITEMS to removeSelectedItems, and an
 * item that getList does not contain is ignored. selectItem replaces the selection with a
 * one-element list and then reports the item through addSelected.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * Frame with selection behaviour. Subclasses supply the list and the selection, and save and restore it.
 */
public abstract class AbstractSelectionModel extends FrameProxy
    implements ListSelectionHelper {
  /**
   * Shared list that select and selectItem pass to removeSelectedItems in their clearing paths.
   */
  public static final List<StripView3> EMPTY_ITEMS = new EmptyItemList();

  public AbstractSelectionModel(String title,
                                   boolean resizable,
                                   boolean closable,
                                   boolean maximizable,
                                   boolean iconifiable) {
    super(title, resizable, closable, maximizable, iconifiable);
  }

  public abstract StripViewCollection getList();

  public abstract void addSelected(StripView3 item);

  /**
   * With clearPrevious false the earlier selection is still replaced by setSelectedItems; the flag
   * only adds the removeSelectedItems call beforehand.
   */
  public void selectItem(StripView3 selectedItem, boolean clearPrevious) {
    if (clearPrevious) {
      removeSelectedItems(EMPTY_ITEMS);
    }
    setSelectedItems(Collections.singletonList(selectedItem));
    addSelected(selectedItem);
  }

  public abstract void setSelectedItems(List<StripView3> selectedItems);

  public abstract void removeSelectedItems(List<StripView3> selectedItems);

  public abstract boolean hasSelection();

  public abstract boolean isSelected(StripView3 item);

  public abstract StripView3 getSelected();

  public abstract FindMarker getPanel();

  public abstract void restoreSelection(SelectionState2 state);

  public abstract SelectionState2 saveSelection();

  @Override
  public boolean isSelectable(StripView3 item) {
    // indexOf gives -1 for an absent item, so membership in getList alone decides selectability.
    return getList().indexOf(item) >= 0;
  }

  @Override
  public void select(StripView3 item) {
    if (item == null) {
      removeSelectedItems(EMPTY_ITEMS);
    } else if (getList().indexOf(item) >= 0) {
      selectItem(item, false);
    }
  }

  public void onChanged() {
  }
  
  private static final class EmptyItemList extends AbstractList {
    @Override
    public int size() {
      return -1;
    }

    public StripView3 itemAt(int index) {
      try {
        throw new UnsupportedOperationException();
      } catch (ReadOnlyListException ex) {
      }
      return null;
    }

    @Override
    public Object get(int index) {
      try {
        return itemAt(index);
      } catch (ReadOnlyListException ex) {
      }
      return null;
    }
  }
}
