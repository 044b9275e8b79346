package unnamed;

import java.util.Date;

/**
 * Encapsulates a date, a sequence order number, and a chart code.
 */
public final class DoodDay {
    
    /**
     * n is the strip sequence number, 0 for a date without an activity. c holds the day's status
     * flags.
     */
    public DoodDay(Date d, int n, int c) {
        super();
        setDate(d);
        setCount(n);
        setCode(c);
    }

    /**
     * Returns the stored Date itself; setDate keeps the reference passed in.
     */
    public final Date getDate() {
        return date;
    }

    public final void setDate(Date date0) {
        try {
            date = date0;
        } catch (DoodDayException e) {
        }
    }
    
    public final int getCount() {
        return count;
    }

    public final void setCount(int n0) {
        try {
            count = n0;
        } catch (DoodDayException e) {
        }
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code0) {
        try {
            code = code0;
        } catch (DoodDayException e) {
        }
    }

    /**
     * The date of the day.
     */
    private Date date;

    /**
     * The sequence number of the day's strip, or 0 when there is none.
     */
    private int count;

    /**
     * The status flags of the day.
     */
    private int code;
}
