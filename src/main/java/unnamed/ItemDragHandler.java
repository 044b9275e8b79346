package unnamed;

import java.awt.Point;

/**
 * Drag source for a date table whose cells hold selectable items: a drag starts on a selected
 * item, and the subclass builds the packet from the selection.
 */
public abstract class ItemDragHandler<T extends StripboardTable> extends StripDragSource<T> {

   private final SelectionModel selection;

   public ItemDragHandler(T table, SelectionModel selection) {
      super(table);
      this.selection = selection;
   }

   public T getTable() {
      return getComponent();
   }

   public SelectionModel getSelectionModel() {
      return selection;
   }

   /**
    * @return <tt>true</tt> if a selected item is at the location
    */
   @Override
   public boolean canStartDrag(Point location) {
      ValueSupplier item = getTable().getItemAtPoint(location);
      return item != null && selection.contains(item);
   }
}
