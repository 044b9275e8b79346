package unnamed;

/**
 * Marker interface.
 *
 */
public interface PropertyMarker {
} // end of PropertyMarker
