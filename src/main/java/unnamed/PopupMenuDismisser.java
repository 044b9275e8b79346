package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Dismisses any visible popup when the window's bounds change for any reason.
 * 
 * Can be used in two ways. Can be called directly to dismiss any present popups:
 * <pre>
 * new PopupMenuDismisser().dismissPopupMenus();
 * </pre>
 * Or, it can be used as ComponentListener and added to a windows listeners in order to handle
 * common cases:
 * <pre>
 * addComponentListener(new PopupMenuDismisser());
 * </pre>
 */
public class PopupMenuDismisser implements ComponentListener {
    /**
     * All four component events dismiss popups, so any move, resize, show or hide of the watched
     * window closes open menus.
     */
    public void componentMoved(ComponentEvent e) {
        dismissPopupMenus();
    }

    public void componentResized(ComponentEvent e) {
        dismissPopupMenus();
    }

     public void componentShown(ComponentEvent e) {
        dismissPopupMenus();
    }

    public void componentHidden(ComponentEvent e) {
        dismissPopupMenus();
    }

    public void dismissPopupMenus() {
        try {
        // Each popup on the selected path is flagged before the path is cleared; after clearing
        // the path is empty and there is nothing left to flag.
        for( MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath() ) {
        	if( element instanceof JPopupMenu ) {
        		((JPopupMenu)element).putClientProperty( "JPopupMenu.firePopupMenuCanceled", Boolean.TRUE );
        	}
        }
    	
        // With nothing selected, the loop and this call have no visible effect.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        
        } catch( GuardException63 ignored ) {}
    }
}
