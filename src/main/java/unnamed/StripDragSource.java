/*
 * Base drag listener for strip components that supports move actions only. createTransferable
 * wraps whatever payload the subclass builds in a StripTransferable.
 */
package unnamed;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;

public abstract class StripDragSource<T extends Component> extends AbstractDragListener<T> {
   // *********************************************************************************************
   //                                        Constructors
   // *********************************************************************************************

   public StripDragSource(T component) {
      // Only ACTION_MOVE is offered, so these drags never copy or link.
      super(component, DnDConstants.ACTION_MOVE);
   }

   // *********************************************************************************************
   //                                         Methods
   // *********************************************************************************************

   public abstract DragPayload createDragPacket(int action);

   @Override
   public ImageTransferable createTransferable(DragGestureEvent dge) {
      try {
         // The payload is wrapped as returned, including a null one from a subclass catch.
         return new StripTransferable(createDragPacket(dge.getDragAction()));
      } catch (DragFault fault) {
         return null;
      }
   }
}
