/*
 * Drag source for a list view that can also package its content as a DragPayload. A drag may start
 * only on an item that is both editable and part of the view's current selection. The payload is
 * built by the view itself through PacketSource.createPacket, using the gesture's drag action.
 */
package unnamed;

import java.awt.Point;

public class StripDragHandler<T extends ListView<StripViewCollection> & PacketSource>
   extends StripDragSource<T>
{
   // **********************************************************************************************
   //                                          Constructors
   // **********************************************************************************************

   public StripDragHandler(T listView) {
      super(listView);
   }

   // **********************************************************************************************
   //                                           Methods
   // **********************************************************************************************

   /**
    * @param location mouse position where the drag starts
    * @return <tt>true</tt> if an editable, selected item is at the location
    */
   @Override
   public boolean canStartDrag(Point location) {
      try {
         ListView<StripViewCollection> listView = getComponent();
         StripViewCollection collection = listView.getModel();
         int index = listView.itemIndexAt(location.x, location.y);
         // Both tests must pass; if either fails, index is forced to -1 and no drag starts.
         if (!collection.isEditable(index) || !listView.getSelectionSource().contains(collection.get(index))) {
            index = -1;
         }

         return index >= 0;
      } catch (EditSilentError fault) {
         return false;
      }
   }

   @Override
   public DragPayload createDragPacket(int action) {
      try {
         T listView = getComponent();
         // The type bound already requires PacketSource. AssertionError is an Error, so the
         // EditSilentError catch does not stop it.
         if (!(listView instanceof PacketSource)) {
            throw new AssertionError(listView.getClass().getName() + " is not StripViewDragSource.");
         }
         // The drag action from the gesture is passed through unchanged.
         return ((PacketSource)getComponent()).createPacket(action);
      } catch (EditSilentError fault) {
         return null;
      }
   }
}
