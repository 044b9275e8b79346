package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Status label that refreshes when a watched property of its target list changes.
 */

public abstract class SheetObserver extends StatusLabel implements PropertyChangeListener {

    /**
     * The list being watched, or null.
     */
    private AssignmentMapper target;

    /**
     * Initialize this sheet observer.
     */
    public SheetObserver() {
        // Runs before subclass fields are initialized, so a subclass's refresh sees them at
        // default values and the target as null.
        refresh();
    }

    /**
     * Return the name of the property that this observer watches.
     *
     * @return The property to be watched.
     */
    public abstract String watchedProperty();

    /**
     * Refresh when the watched property of the current target changes; ignore all other events.
     *
     * @param event PropertyChangeEvent The change reported out.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The source is compared by identity. Events from a list that is no longer the target are
        // ignored.
        if (event.getPropertyName().equals(watchedProperty()) && (event.getSource() == target))
            refresh();
    }

    /**
     * Set the list to watch, moving this listener from the previous one.
     *
     * @param target The newly-tracked list, or null.
     */
    public void setTarget(AssignmentMapper target) {
        // The old list is detached first, so this observer never listens to two lists at once.
        if (this.target != null)
            this.target.removeListener(this);

        this.target = target;

        if (target != null)
            target.addListener(this);

        // Refreshes even when the new target is null.
        refresh();
    }

    /**
     * Answer the list currently watched.
     */
    public AssignmentMapper getTarget() {
        return target;
    }

    /**
     * Update the observer's state.
     */
    public abstract void refresh();

}
