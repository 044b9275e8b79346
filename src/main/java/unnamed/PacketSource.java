package unnamed;

/**
 * Interface for components that can create transfer packets of their content.
 */
public interface PacketSource {
   /**
    * Create a new transfer packet for the panel.
    * @param action drag action
    * @return new packet from the panel
    */
   DragPayload createPacket(int action);
}
