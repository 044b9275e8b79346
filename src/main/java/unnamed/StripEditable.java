package unnamed;

/**
 * A control of the breakdown sheet panel that shows and edits one field of the sheet's current
 * strip.
 */
public interface StripEditable {

    BreakdownSheetView getStrip();

    /** Hands the control the sheet view whose current strip it edits. */
    void setStrip(BreakdownSheetView strip);

    /** True once the value was changed by the user. */
    boolean hasChanged();

    /** Sets the changed flag; true also marks the document as modified. */
    void setEditable2(boolean editable);

    /** Called after the value was reloaded, before editing. */
    void reset();

    /** Writes the control's value to the strip. */
    void copyToStrip();

    /** Loads the control's value from the strip. */
    void installFocusHandling();

    /** Empties the control. */
    void clearValue();

    /** True for the auto-complete controls, whose values come from the element lists. */
    boolean isReadOnly();
}
