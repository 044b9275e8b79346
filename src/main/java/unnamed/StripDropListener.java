package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;

/**
 * Move-only drop listener. U is the target type found for a point and packet. The hover target is
 * set while dragging and cleared on exit, rejection and drop.
 */
public abstract class StripDropListener<T extends Component & DropAcceptor, U>
   extends AbstractDropListener<T>
{
   // *********************************************************************************************
   //                                        Class Attributes
   // *********************************************************************************************

   private static final String TAG2 = "StripViewDropListener";

   // **********************************************************************************************
   //                                          Constructors
   // **********************************************************************************************

   public StripDropListener(T component) {
      super(component, DnDConstants.ACTION_MOVE);
   }

   // **********************************************************************************************
   //                                           Methods
   // **********************************************************************************************

   /**
    * Clears the hover target when the drag leaves the component.
    *
    * @param event
    */
   @Override
   public void dragExit(DropTargetEvent event) {
      try {
         clearHover();
         super.dragExit(event);
      } catch (DropFault fault) {
      }
   }

   @Override
   public void onDropRejected() {
      clearHover();
   }

   /**
    * @param event current drag event
    * @return <tt>true</tt> if a drop target was found for the dragged packet.
    * @throws IOException
    */
   @Override
   public boolean canAcceptDrag(DropTargetDragEvent event) throws IOException {
      try {
         // The target is recomputed on every drag event and kept as the hover target. A null
         // target rejects the drag.
         U target = findTarget(event.getLocation(), getStripViewPacket(event.getTransferable()));
         setTarget(target);
         return null != target;
      } catch (DropFault fault) {
         return false;
      }
   }

   /**
    * Handles the drop of a packet on the component.
    *
    * @param event drop event holding the transferred data
    * @return <tt>true</tt> if the packet was accepted
    * @throws IOException
    */
   @Override
   public boolean performDrop(DropTargetDropEvent event) throws IOException {
      try {
         DragPayload packet = getStripViewPacket(event.getTransferable());
         // Hover is cleared before acceptance, so the highlight goes away even when the drop
         // fails. packet is null for an unsupported flavor.
         clearHover();
         return (null != packet) && acceptAt(event.getLocation(), packet);
      } catch (DropFault fault) {
         return false;
      }
   }

   /**
    * Passes the packet to the component at the target found for <tt>point</tt>.
    * @param point
    * @param packet
    * @return <tt>true</tt> if the component accepted the packet
    */
   public boolean acceptAt(Point point, DragPayload packet) {
      // The type bound already requires DropAcceptor; this check only matters for raw uses.
      Component component = getComponent();
      if (!(component instanceof DropAcceptor)) {
         throw new AssertionError(component.getClass().getName() + " is not StripViewDropTarget.");
      }

      // The target is found again from the drop point rather than reused from the hover.
      U target = findTarget(point, packet);
      return null != target && ((DropAcceptor)component).accept(target, packet);
   }

   public void clearHover() {
      try {
         // A DropFault while clearing is ignored.
         setTarget(null);
      } catch (DropFault fault) {
      }
   }

   // **********************************************************************************************
   //                                      Abstract Methods
   // **********************************************************************************************

   public abstract U findTarget(Point location, DragPayload packet);

   public abstract void setTarget(U location);

   // **********************************************************************************************
   //                                       Private Methods
   // **********************************************************************************************

   /**
    * @param transferable
    * @return <tt>DragPayload</tt> to drag or <tt>null</tt> if transferable
    * has no such flavor.
    * @throws IOException
    */
   private final DragPayload getStripViewPacket(Transferable transferable) throws IOException {
      try {
         // An unsupported flavor is logged and gives null. IOException reaches the caller.
         return (DragPayload)transferable.getTransferData(StripTransferable.dataFlavor);
      } catch (UnsupportedFlavorException e) {
         Tracer.traceError("Drag has no StripViewPacket?", TAG2, "getStripViewPacket", e);
         return null;
      }
   }
}
