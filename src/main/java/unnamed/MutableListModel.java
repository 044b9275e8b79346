package unnamed;

import javax.swing.ListModel;

/**
 * A Swing ListModel that can also be changed in place and iterated. Positions are indexes, as in
 * ListModel.getElementAt.
 */
public interface MutableListModel<E> extends ListModel, Iterable<E> {

   /**
    * Adds the specified item to the list.
    * @param item the item to be added
    */
   public void addItem(E item);

   /**
    * Inserts the specified item at the specified position.
    * @param item the item to be inserted
    * @param position the index of insertion
    */
   public void insertItem(E item, int position);

   /**
    * Clears all the items in the list model.
    */
   public void clearItems();

   /**
    * Modifies the item at the specified position.
    * @param item the new value for the specified item
    * @param position the index of the item to be modified
    */
   public void setItem(E item, int position);

   /**
    * Removes the item at the given index, like the other position-based methods.
    */
   public void removeItem(int position);
}
