package unnamed;

/**
 * Interface for components that accept dropped packets.
 */
public interface DropAcceptor<T> {
   /**
    * @param position identifier for the position accepting a drop
    * @param packet data being dropped into the position
    * @return <tt>true</tt> if the data was accepted at the <tt>position</tt>.
    */
   boolean accept(T position, DragPayload packet);
}
