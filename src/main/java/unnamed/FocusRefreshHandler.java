package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Refreshes the panel's default button on every focus change, both gained and lost, so it follows
 * the focused element.
 */
public class FocusRefreshHandler implements FocusListener {
    /** Reference to the panel that is associated with this handler. */
    private ElementQuickEntry controller = null;
    
    /**
     * Sole constructor, sets internal fields to target and
     * invokes super.
     * 
     * @param controller panel whose default button is refreshed
     */
    public FocusRefreshHandler(ElementQuickEntry controller) {
        super();
        
        this.controller = controller;
    }

    /**
     * Handler for focus gained events, updates the default button to reflect
     * the new element that has gained focus.
     */
    @Override
    public void focusGained(FocusEvent e) {
        // A FocusAbortException is swallowed, so it never reaches the AWT event dispatch.
        try {
            controller.updateDefaultButton();
            
        } catch(FocusAbortException fa) {
            ;
        }
    }

    /**
     * Handler for focus lost events, updates the default button to reflect
     * the element that has lost focus.
     */
    @Override
    public void focusLost(FocusEvent e) {
        try {
            controller.updateDefaultButton();
            
        } catch(FocusAbortException fa) {
            ;
        }
    }
}
