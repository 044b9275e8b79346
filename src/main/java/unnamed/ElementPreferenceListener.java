package unnamed;

/**
 * Listens for Element tool specific preference changes and updates the
 * element table window accordingly.
 */
public class ElementPreferenceListener implements ToolWindowListener
{
    //Instance variables:
    // * window: the element table window that needs to be updated when
    //           a preference is changed

    private ElementQuickEntry window = null;

    /**
     * Creates a new element preference listener and assigns it the
     * element table window it updates.
     */
    public ElementPreferenceListener(ElementQuickEntry window)
    { this.window = window; }

    /**
     * Accepts preference change events for the element panel and updates
     * the proper panel components accordingly.
     * @param event is the event describing which preference was changed
     *        and it's newly set value
     */
    @Override
    public void onEvent(PreferenceChangeEvent event)
    {
        // Apply the new value of the board ID hiding preference and refresh
        // the window.

        if (event.getKey().equals("HideElementBoardIDs"))
        {
            // The event value is cast to Boolean, so this preference must always be delivered as a
            // Boolean. A null value or any other type would throw here.
            window.setHideBoardIds(((Boolean) event.getValue()).booleanValue());
            // Refreshes only after the flag is set, so updateState sees the new value.
            window.updateState();
        }
    }

}
