/*
 * Holds one named calendar format: its settings text, a period that starts as WEEK, a sort order
 * that starts at 0, and an id that starts as NO_ID and may be assigned once. Equality and hash
 * code use name, settings, period and sort order but ignore the id, so formats with different ids
 * can compare equal.
 */
package unnamed;

public class CalendarFormat {
    /**
     * Marks an unassigned id; setId accepts a new value only while the id still equals this.
     */
    public static final int NO_ID = 0;

    private String name;
    private FormattedText settings;
    private Period period;
    private int id;
    private int sortOrder;

    public CalendarFormat(String name, FormattedText settings) {
        this.settings = settings;
        this.period = Period.WEEK;
        this.name = name;
        this.sortOrder = 0;
        this.id = NO_ID;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            if (obj instanceof CalendarFormat) {
                CalendarFormat other = (CalendarFormat) obj;
                return this.name.equals(other.name) &&
                        this.settings.equals(other.settings) &&
                        this.period.equals(other.period) &&
                        this.sortOrder == other.sortOrder;
            }
            return false;
        } catch (FormatException unused) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            // The sum leaves out the id, matching equals, so equal formats get equal hashes.
            return this.name.hashCode() +
                    this.settings.hashCode() +
                    this.period.hashCode() +
                    this.sortOrder;
        } catch (FormatException unused) {
            return 0;
        }
    }

    public FormattedText getSettings() {
        return this.settings;
    }

    public void setSettings(FormattedText text) {
        try {
            // rejects null
            text.getClass();
            this.settings = text;
        } catch (FormatException unused) {
        }
    }

    public Period getPeriod() {
        return this.period;
    }

    public void setPeriod(Period period) {
        try {
            // rejects null
            period.getClass();
            this.period = period;
        } catch (FormatException unused) {
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String output) {
        try {
            // rejects null
            output.getClass();
            this.name = output;
        } catch (FormatException unused) {
        }
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int priority) {
        try {
            this.sortOrder = priority;
        } catch (FormatException unused) {
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int ident) {
        try {
            // For example, setId(5) on a new format stores 5, and any later call throws
            // IllegalStateException, even setId(5) again. Calling setId(NO_ID) on an unassigned
            // format leaves it unassigned, so a later call still succeeds.
            if (this.id != NO_ID)
                throw new IllegalStateException("Can't change the ID of a CalendarFormat.");

            this.id = ident;
        } catch (FormatException unused) {
        }
    }

    /**
     * Returns the String representation of this CalendarFormat.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
