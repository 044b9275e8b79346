package unnamed;

/** 
 * A FormattedDateField that forces the user to enter dates in a specific format,
 * according to FormatType.INPUT_DATE
 */
public class InputDateField extends FormattedDateField {

    /**
     * The pattern is taken once, at construction, from FormatType.INPUT_DATE.
     */
    public InputDateField() {
        setDateFormat(FormatType.INPUT_DATE.getFormat().getPattern());
    }
}
