package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 *  This class enables tracking of 
 *  the current component and its root
 */

public class ComponentTracker {
    private static ComponentTracker instance;
    private Object component = null;
    private Object root = null;
    /**
     *  Public interface
     */
    public static synchronized ComponentTracker getInstance() {
        if (instance == null) {
            instance = new ComponentTracker();
        }
        return instance;
    }
    /**
     *  Hidden constructor
     */
    private ComponentTracker() {
        component = null;
        root = null;
    }
    /**
     *  Verifies if a given component is found in the
     *  pane based at root.
     */
    public boolean isDescendingFrom(Object root, Object component) {
        // The arguments shadow the fields, so the tracked component and root are not consulted.
        // Only a FrameProxy root and a JComponent are checked, against the frame's content pane;
        // any other pair gives false.
        try {
            boolean b = false;
            Container c;

            if (!(root instanceof FrameProxy)) {
                return b;
            }
            if (!(component instanceof JComponent)) {
                return b;
            }
            c = ((FrameProxy) root).getContentPane();
            b = SwingUtilities.isDescendingFrom((Component) component, c);
            return b;
        }
        catch (ComponentTrackerException ne) {

        }
        return false;
    }
    /**
     *  Set the current component
     */
    public void setComponent(Object x) {
        try {
            // Clearing first means a non-JComponent leaves both fields null instead of keeping the
            // previous pair.
            clear();
            if (!(x instanceof JComponent)) {
                return;
            }
            component = x;
            // The root starts out as the component itself until setRoot replaces it.
            setRoot(component);
        }
        catch (ComponentTrackerException ne) {}
    }
    /**
     *  Set the root object
     */
    public void setRoot(Object x) {
        try {
            root = x;
        }
        catch (ComponentTrackerException ne) {}
    }
    /**
     *  Clear component and root
     */
    public void clear() {
        try {
            component = null;
            root = null;
        }
        catch (ComponentTrackerException ne) {}
    }
    /**
     *  Accessors
     */
    public Object getComponent() {
        return component;
    }
    
    public Object getRoot() {
        return root;
    }  
}
