package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionHandler implements ListSelectionListener {
    /** <tt>ElementQuickEntry</tt> with which this selection handler relates. */
    private ElementQuickEntry controller = null;
    
    /**
     * Sole Constructor, initializes fields and calls super.
     * 
     * @param target <tt>ElementQuickEntry</tt> with which selection events relate.
     */
    public SelectionHandler(ElementQuickEntry target) {
        super();
        
        controller = target;
    }
    
    /**
     * Handler for value changed events originating from the selection table,
     * updates the state of the editor in response to changes that have occurred
     * in the table owning the selection.
     *
     * @param e <tt>ListSelectionEvent</tt> the signal to which this
     * handler responds.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Runs on every selection event, including those whose getValueIsAdjusting is true, so
        // both calls must tolerate repeats.
        try {
            // Focus moves to the table first, then button states are recomputed.
            controller.focusTable();
            controller.updateButtonStates();
            
        } catch(SelectionAbortException sa) {
            ;
        }
    }
}
