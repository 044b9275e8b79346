package unnamed;

/** 
 * A DateField that forces the user to enter dates in a specific format,
 * according to DateFormats.STANDARD_DATE
 */
public class InputDateField extends DateField {

    /**
     * The format is taken once, at construction, from DateFormats.STANDARD_DATE.
     */
    public InputDateField() {
        setDateFormat(DateFormats.STANDARD_DATE);
    }
}
