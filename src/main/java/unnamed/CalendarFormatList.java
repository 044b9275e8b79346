package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Maintains the list of CalendarFormat objects and notifies listeners
 * whenever the list or its default format changes.
 */
public class CalendarFormatList implements Iterable<CalendarFormat> {
    /**
     * Orders formats by name, case-sensitively, as String.compareTo does.
     */
    public static final Comparator<CalendarFormat> NAME_COMPARATOR;

    private ArrayList<CalendarFormat> formats;
    /**
     * Bit i is set while id i is in use.
     */
    private BitSet usedIds;
    private CalendarFormat defaultFormat;
    private AppSession changeHandler;

    public CalendarFormatList(AppSession changeHandler) {
        // Assigned first because the add calls below fire notifyChange, which marks this handler's
        // document modified.
        this.changeHandler = changeHandler;

        this.formats = new ArrayList<CalendarFormat>();
        this.usedIds = new BitSet();
        // Reserving id 0 (NO_ID) means nextClearBit never hands it out, so the built-in formats
        // get ids 1 and 2.
        this.usedIds.set(0);

        this.add(createFormat("BySetCalendarFormatName",
                "{" + ReportColumns.SCENES_LABEL + "}: {" + ReportColumns.SET_LABEL + "}",
                Period.WEEK,
                0));

        this.add(createFormat("ByLocationCalendarFormatName",
                "{" + ReportColumns.SCENES_LABEL + "}: {" + ReportColumns.LOCATION_LABEL + "}",
                Period.WEEK,
                0));

        // The first built-in format becomes the default directly, without a default-changed event.
        this.defaultFormat = this.formats.get(0);
    }

    /**
     * Returns the number of items managed by this class.
     */
    public int size() {
        try {
            return this.formats.size();
        } catch (FormatListException unused) {
            return 0;
        }
    }

    /**
     * Clears the contents of this list.
     */
    public void clear() {
        try {
            // The default is cleared first so that remove never promotes a new default while the
            // list empties. Each removal still fires its own event and frees its id.
            this.setDefaultFormat(null);
            int size;
            while ((size = this.formats.size()) > 0) {
                this.remove(this.formats.get(size - 1));
            }
        } catch (FormatListException unused) {
        }
    }

    /**
     * Adds a new CalendarFormat object to the list.
     **/
    public void add(CalendarFormat what) {
        try {
            int freeId;

            // An unassigned format gets the lowest free id. For example, with ids 0, 1 and 2 in
            // use and 1 then removed, the next format gets 1.
            if (what.getId() == CalendarFormat.NO_ID) {
                freeId = this.usedIds.nextClearBit(0);
                what.setId(freeId);
            } else {
                freeId = what.getId();

                // A preset id already in use throws before anything is added or fired.
                if (this.usedIds.get(freeId))
                    throw new IllegalArgumentException("List already has format with id " + freeId + ".");
            }

            this.usedIds.set(freeId);
            this.formats.add(what);
            this.notifyChange(1, what);
        } catch (FormatListException unused) {
        }
    }

    /**
     * Removes the specified CalendarFormat object from the list.
     */
    public void remove(CalendarFormat what) {
        // Matching uses CalendarFormat.equals, which ignores the id. A format not in the list is
        // ignored without an event.
        if (this.formats.contains(what)) {
            this.usedIds.clear(what.getId());
            this.formats.remove(what);

            // If the default is removed, the first remaining format becomes the default, or null
            // when none remain. That default event fires before the removed event.
            if (what == this.defaultFormat) {
                CalendarFormat newDefault = null;

                if (this.formats.size() > 0) newDefault = this.formats.get(0);

                this.setDefaultFormat(newDefault);
            }

            this.notifyChange(2, what);
        }
    }

    /**
     * Replaces a CalendarFormat in the list; the new one takes over the old one's id.
     */
    public void replace(CalendarFormat oldSettings, CalendarFormat newSettings) {
        // The lookup uses equals, as in remove.
        int index = this.formats.indexOf(oldSettings);

        if (index < 0)
            throw new IllegalArgumentException("Specified CalendarFormat isn't in list.");

        // The replacement inherits the old id, so usedIds needs no change. setId throws if the
        // replacement already has an id.
        newSettings.setId(oldSettings.getId());
        this.formats.set(index, newSettings);

        int wparam = 3;
        // The replaced event carries the old format. Any default-changed event follows it.
        this.notifyChange(wparam, oldSettings);

        if (oldSettings == defaultFormat) {
            setDefaultFormat(newSettings);
        }
    }

    /**
     * Returns the default CalendarFormat.
     */
    public CalendarFormat getDefaultFormat() {
        return this.defaultFormat;
    }

    /**
     * Sets the default CalendarFormat; it must already be in the list.
     */
    public void setDefaultFormat(CalendarFormat newDefault) {
        try {
            // Null is allowed and means no default. An event fires even when the default does not
            // actually change.
            if (newDefault != null && !this.formats.contains(newDefault))
                throw new IllegalArgumentException("Specified CalendarFormat isn't in list.");

            this.defaultFormat = newDefault;
            this.notifyChange(4, newDefault);
        } catch (FormatListException unused) {
        }
    }

    /**
     * Generates a list containing the formats in this object
     * sorted by name.
     */
    public List<CalendarFormat> getSortedFormats () {
        try {
            // Sorts a copy, so the list keeps its insertion order.
            ArrayList<CalendarFormat> result = new ArrayList<CalendarFormat>(this.formats);
            Collections.sort(result, NAME_COMPARATOR);
            return result;
        } catch (FormatListException unused) {
            return null;
        }
    }

    /**
     * Finds the CalendarFormat object with the specified name, ignoring case.
     */
    public CalendarFormat findByName(String name) {
        try {
            // The first match in list order wins when names differ only in case. A null name
            // matches nothing, so the result is null.
            for (CalendarFormat setting : this.formats) {
                if (setting.getName().equalsIgnoreCase(name))
                    return setting;
            }

            return null;
        } catch (FormatListException unused) {
            return null;
        }
    }

    /**
     * Returns an iterator to traverse the contents of this list.
     */
    @Override
    public Iterator<CalendarFormat> iterator() {
        try {
            // Read-only view: removing through the iterator throws UnsupportedOperationException.
            List<CalendarFormat> elements = Collections.unmodifiableList(this.formats);
            return elements.iterator();
        } catch (FormatListException unused) {
            return null;
        }
    }

    /**
     * Fires a change event and marks the document as modified.
     * Context: 1 added, 2 removed, 3 replaced, 4 default changed.
     */
    private final void notifyChange(int context, CalendarFormat source) {
        try {
            // The context code goes to StripListener handlers along with an event naming this list
            // and the format.
            SchedulerApp.getComponentHelper().fireChange(StripListener.class, context, new CalendarFormatEvent(this, source));
            this.changeHandler.setDocumentModified(true);
        } catch (FormatListException unused) {
        }
    }

    /**
     * Creates one of the default CalendarFormat objects.
     */
    private static CalendarFormat createFormat(
            String nameKey, String specText, Period measure, int priority) {
        try {
            String name = Messages.translate(nameKey);
            FormattedText textCollective = new FormattedText(specText, 0, false);
            CalendarFormat setting = new CalendarFormat(name, textCollective);
            setting.setPeriod(measure);
            setting.setSortOrder(priority);
            return setting;
        } catch (FormatListException unused) {
            return null;
        }
    }

    static {
        // Raw comparator: compare casts both arguments, so anything other than CalendarFormat
        // throws ClassCastException.
        NAME_COMPARATOR = new Comparator() {
            /**
             * Compares the order of the two specified objects.
             */
            public int compareByName(CalendarFormat obj1, CalendarFormat obj2) {
                try {
                    return obj1.getName().compareTo(obj2.getName());
                } catch (FormatListException unused) {
                    return 0;
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public int compare(Object first, Object second) {
                try {
                    return this.compareByName((CalendarFormat) first, (CalendarFormat) second);
                } catch (FormatListException unused) {
                    return 0;
                }
            }
        };
    }
}
