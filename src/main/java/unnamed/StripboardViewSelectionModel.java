package unnamed;

import java.awt.Point;

/**
 * Holds no selection of its own. A point counts as selected when the item under it is in the
 * mirrored source model.
 */
public abstract class StripboardViewSelectionModel<T extends StripboardTable> extends ViewSelectionModel<T> {
    
    // Instance Variables ----------------------------------------------------
    
    /** Mirrors source. */
    private SelectionModel source;
    
    // *** Constructor                     ***
    /**
     * Create mirror model.
     *
     * @param component The source component.
     * @param source The source model.
     */
    public StripboardViewSelectionModel(final T component, final SelectionModel source) {
        super(component);
        
        this.source = source;
    }
    
    // *** Public Methods                  ***
    // *** getSource                       ***
    /**
     * Return the source model.
     *
     * @return Item.
     */
    public SelectionModel getSource() {
        return source;
    }
    
    // *** isSelectedAt                    ***
    /**
     * Return whether the item at a point is selected.
     */
    @Override
    public boolean isSelectedAt(final Point point) {
        try {
            // A point over no item passes null to contains.
            return source.contains(((StripboardTable)getView()).getItemAtPoint(point));
        } catch (final StripboardViewSelectionModelException rx) {
            // Something freaky happened.
            return false;
        }
    }
}
