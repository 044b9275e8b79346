package unnamed;

/**
 * Passes the format of the selected stripboard to a listener.
 */
public class StripboardFormatListener extends ListenerRegistration {
    
    // Instance Variables ---------------------------------------------------
    
    /** Selection listener. */
    private SelectionListener owner;
    
    /** Selected stripboard. */
    private Stripboard selected;
    
    // Constructors ---------------------------------------------------------
    
    /**
     * Create a changelistener.
     *
     * @param comp Selection listener to update.
     */
    public StripboardFormatListener(
            final SelectionListener comp) {
        super();
        
        owner = comp;
    }
    
    // Methods --------------------------------------------------------------
    
    // *** setSelected                     ***
    /**
     * Set the board being managed.
     */
    public void setSelected(final Stripboard brd) {
        try {
            // Setting the board pushes its format at once. A null board pushes null.
            selected = brd;
            
            pushSelection();
        } catch (final StripboardFormatListenerException rx) {
            // Something freaky happened.
        }
    }
    
    // *** notifyListeners                 ***
    /**
     * Handle a calendar event.
     */
    @Override
    public void notifyListeners(
            final CalendarEvent evt) {
        // Every calendar event resends the selected board's format, even when it is unchanged.
        pushSelection();
    }
    
    // *** pushSelection                   ***
    /*
     * Update parent with new format selection.
     */
    public void pushSelection() {
        // Update the parent's selection.
        
        owner.selectionChanged(selected != null ? selected.getCalendar() : null);
    }
    
}
