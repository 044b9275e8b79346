package unnamed;

import java.util.Calendar;

/**
 * One field of a date pattern, such as "MM" or "dd", as DateFormatHolder splits it.
 */
public class FormatField {

    private final String letters;

    public FormatField(String letters) {
        this.letters = letters;
    }

    /** The Calendar field the pattern letters stand for, or -1 for a letter with no field here. */
    public int getField() {
        switch (letters.charAt(0)) {
        case 'y':
            return Calendar.YEAR;
        case 'M':
        case 'L':
            return Calendar.MONTH;
        case 'd':
            return Calendar.DAY_OF_MONTH;
        case 'E':
            return Calendar.DAY_OF_WEEK;
        case 'H':
        case 'k':
            return Calendar.HOUR_OF_DAY;
        case 'h':
        case 'K':
            return Calendar.HOUR;
        case 'm':
            return Calendar.MINUTE;
        case 's':
            return Calendar.SECOND;
        case 'a':
            return Calendar.AM_PM;
        default:
            return -1;
        }
    }

    @Override
    public String toString() {
        return letters;
    }
}
