package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Format set selector.
 */
public class FormatSelectorComboBox
extends AutoRefreshComboBox {
    
    // Instance Variables --------------------------------------------------
    
    /** Handles changes to the format set. */
    private Registration listener = new Registration() {
        // Any format change reloads the list items.
        @Override
        public void notifyAfter(
                final CalendarFormatEvent evt) {
            try {
                FormatSelectorComboBox.refreshItems(FormatSelectorComboBox.this);
            } catch (final FormatSelectorComboBoxException rx) {
                // Something freaky happened.
            }
        }
        // A newly added format only restores the selection, passing false, and does not reload the
        // list.
        @Override
        public void stripAdded(
                final CalendarFormatEvent evt) {
            try {
                FormatSelectorComboBox.updateListening(FormatSelectorComboBox.this, false);
            } catch (final FormatSelectorComboBoxException rx) {
                // Something freaky happened.
            }
        }
    };
    
    // Methods --------------------------------------------------------------
    
    // *** onItemSelected                  ***
    /**
     * Handle a selection of an item from the list.
     * The selected format becomes the default format.
     *
     * @param item The selected <tt>String</tt>.
     */
    @Override
    public void onItemSelected(final String item) {
        final CalendarFormatList list =
                SchedulerApp.getDocument().getController();
        
        // Names are matched exactly. The first format with that name becomes the default; an
        // unknown name changes nothing.
        for (final CalendarFormat format: list) {
            if (format.getName().equals(item)) {
                // Found a match. Set the selection.
                
                list.setDefaultFormat(format);
                break;
            }
        }
    }
    
    // *** addNotify                       ***
    /**
     * Start listening to format changes.
     */
    @Override public void addNotify() {
        try {
            // Registration lasts only while the box is displayable. removeNotify undoes it, so a
            // box that is not displayable holds no registration.
            super.addNotify();
            
            listener.register();
        } catch (final FormatSelectorComboBoxException rx) {
            // Something freaky happened.
        }
    }
    
    // *** removeNotify                    ***
    /**
     * Stop listening to format changes.
     */
    @Override public void removeNotify() {
        try {
            super.removeNotify();
            
            listener.unregister();
        } catch (final FormatSelectorComboBoxException rx) {
            // Something freaky happened.
        }
    }
    
    // *** loadItems                       ***
    /**
     * (Re)load the items.
     */
    @Override
    public void loadItems() {
        try {
            final CalendarFormatList list =
                    SchedulerApp.getDocument().getController();
            
            // Items are added in getSortedFormats order.
            for (final CalendarFormat format: list.getSortedFormats()) {
                // Add it.
                
                addItem(format.getName());
            }
        } catch (final FormatSelectorComboBoxException rx) {
            // Something freaky happened.
        }
    }
    
    // *** getPreferredItem                ***
    /**
     * Get the preferred item from those available.
     *
     * @return Name.
     */
    @Override
    public String getPreferredItem() {
        try {
            final CalendarFormat format =
                    SchedulerApp.getDocument().getController().getDefaultFormat();
            
            // Null when the session has no default format.
            if (format != null) {
                // Return the item name.
                
                return format.getName();
            }
            
            // No item.
            
            return null;
        } catch (final FormatSelectorComboBoxException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    /** Refresh the items of a box. */
    public static void refreshItems(final FormatSelectorComboBox box) {
        box.refreshItems();
    }
    
    /** Restore the selection of a box. */
    public static void updateListening(
            final FormatSelectorComboBox box,
            final boolean setup) {
        try {
            box.restoreSelection(setup);
        } catch (final FormatSelectorComboBoxException rx) {
            // Something freaky happened.
        }
    }
    
}
