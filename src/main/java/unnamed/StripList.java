package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list-backed <code>StripViewCollection</code>.
 */
public class StripList implements StripViewCollection {

    /**
     * Backed by a mutable ArrayList, or by Collections.emptyList when built with the Void
     * constructor.
     */
    private List<StripView3> strips;

    /**
     * Shared instance built with the Void constructor. Adding to it throws
     * UnsupportedOperationException from Collections.emptyList.
     */
    private static final StripList EMPTY;

    static {
        StripList list;
        try {
            list = new StripList(null);
        } catch (StripListFault exc) {
            list = null;
        }
        EMPTY = list;
    }

    /**
     * Returns an empty, unmodifiable StripViewCollection.
     *
     * @return the empty list
     */
    public static StripList empty() {
        return EMPTY;
    }

    /**
     * Default constructor.
     */
    public StripList() {
        strips = new ArrayList<>();
    }

    /**
     * Constructs an empty, unmodifiable StripViewCollection.
     */
    public StripList(Void emptyParam) {
        strips = Collections.emptyList();
    }

    /**
     * Adds a strip to this collection.
     *
     * @param strip the strip to add
     */
    public void addStrip(StripView3 strip) {
        try {
            strips.add(strip);
        } catch (StripListFault exc) {
        }
    }

    /**
     * Returns the strip at the specified index.
     */
    @Override
    public StripView3 get(int index) {
        try {
            // An out-of-range index makes List.get throw IndexOutOfBoundsException. Test it with
            // isEditable first.
            return strips.get(index);
        } catch (StripListFault exc) {
            return null;
        }
    }

    /**
     * Returns true if the specified index is valid.
     *
     * @return true if the specified index is valid
     */
    @Override
    public boolean isEditable(int index) {
        // Pure bounds check. Example: with size 3, indexes 0, 1 and 2 pass, and -1 and 3 fail.
        return (index >= 0) && (index < size());
    }

    /**
     * Returns the index of the specified strip.
     *
     * @param strip the strip to be searched for
     * @return the strip's index
     */
    @Override
    public int indexOf(StripView3 strip) {
        // Gives -1 when the strip is absent, as List.indexOf does.
        try {
            return strips.indexOf(strip);
        } catch (StripListFault exc) {
            return 0;
        }
    }

    /**
     * Returns the strip count.
     *
     * @return the strip count
     */
    @Override
    public int size() {
        try {
            return strips.size();
        } catch (StripListFault exc) {
            return 0;
        }
    }

    /**
     * Returns an Iterator of Strip objects.
     *
     * @return an Iterator of Strip objects
     */
    @Override
    public Iterator<StripView3> iterator() {
        try {
            return strips.iterator();
        } catch (StripListFault exc) {
            return null;
        }
    }

    /**
     * Returns an unmodifiable List of Strip objects.
     *
     * @return a List of Strip objects
     */
    @Override
    public List<StripView3> asList() {
        try {
            // Read-only view, so later addStrip calls show through it.
            return Collections.unmodifiableList(strips);
        } catch (StripListFault exc) {
            return null;
        }
    }
}
