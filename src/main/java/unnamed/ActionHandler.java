package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Search action for a ElementQuickEntry. It derives search text from the current category name, then
 * refreshes state and runs the search.
 */
public class ActionHandler implements ActionListener {
    //
    // Instance Fields
    //
    /** <tt>ElementQuickEntry</tt> with which this <tt>ActionListener</tt>
     * is associated. */
    private ElementQuickEntry controller = null;


    //
    // Constructors
    //
    
    /**
     * Sole Constructor.
     * 
     * @param target <tt>ElementQuickEntry</tt> with which
     * the <tt>ActionListener</tt> will respond to events from.
     */
    public ActionHandler(ElementQuickEntry target) {
        super();
        
        controller = target;
    }
    
    /**
     * Implementation of <tt>actionPerformed</tt> from the <tt>ActionListener</tt>
     * interface.
     * 
     * @param e <tt>ActionEvent</tt> event that triggered the search.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Parse the search text from the current category
        String searchInput = controller.parseCategoryFromEntry(controller.getCurrentCategory().getName());
        
        controller.isAllCategoriesSelected();
        
        // Empty search text keeps the current category; only nonempty text replaces it with the
        // store's sorted matches. State is then updated before findElements runs.
        if (!Utility.isEmpty(searchInput)) {
            controller.setCurrentCategory(SchedulerApp.getDocument().getCategories().findCategoryByName(searchInput));
        }
    
        // Update UI
        controller.updateState();
    
        // Invoke Search
        controller.findElements();
    }
}
