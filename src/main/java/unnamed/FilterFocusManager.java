/*
 * Swing focus manager that moves keyboard focus forward or backward only to components the
 * ComponentMatcher accepts, walking the root pane's traversal order from the current component.
 * Without a matcher it falls back to DefaultFocusManager's normal traversal.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultFocusManager;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class FilterFocusManager extends DefaultFocusManager{
    /**
     * Decides which components may take focus; null turns the filtering off.
     */
    private ComponentMatcher
        filter;
    public FilterFocusManager(ComponentMatcher cf){
        filter=cf;
    }
    @Override
    public void focusNextComponent(Component currentFocus){
        try{
            if(filter!=null){
                Component startFocus=currentFocus;
                // The focused component's root pane is the cycle root that getComponentAfter steps
                // through.
                JRootPane rootPane=SwingUtilities.getRootPane(currentFocus);
                // Keeps stepping through the traversal order until it reaches a matching component,
                // which then gets the focus, or comes back to where it started. Returning to the
                // start ends the loop when no other component matches.
                while(true){
                    currentFocus=getComponentAfter(rootPane,currentFocus);
                    if(currentFocus==startFocus)
                        return;
                    if(filter.matches(currentFocus)){
                        // requestFocusInWindow asks for focus only within the component's window
                        // and may be refused; the loop ends either way.
                        currentFocus.requestFocusInWindow();
                        return;
                    }
                }
            }
            else
                super.focusNextComponent(currentFocus);
        }
        catch(FocusException ex){
        }
    }
    @Override
    public void focusPreviousComponent(Component currentFocus){
        try{
            if(filter!=null){
                Component startFocus=currentFocus;
                JRootPane rootPane=SwingUtilities.getRootPane(currentFocus);
                while(true){
                    // Walks backward instead of forward; if no other component matches, focus
                    // stays where it was.
                    currentFocus=getComponentBefore(rootPane,currentFocus);
                    if(currentFocus==startFocus)
                        return;
                    if(filter.matches(currentFocus)){
                        currentFocus.requestFocusInWindow();
                        return;
                    }
                }
            }
            else
                super.focusPreviousComponent(currentFocus);
        }
        catch(FocusException ex){
        }
    }
}
