package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.SwingUtilities;

/**
 * Makes showing a detached component in a window easier.
 * 
 * Sometimes things need to appear over the top of other things. An example
 * might be a sub menu in any type of menu interface. This class will allow a component
 * to be shown as a separate component in the windows screen hierarchy but it will be positioned into
 * place relative to the specified component. 
 * 
 * This window will automatically dismiss itself when it loses focus. This can be overriden with the
 * <code>setAutoHide( boolean )</code> method. If you override this, you are responsible for removing the
 * window from the screen when the required dismiss condition is met. This can be done with the <code>hide()</code> method.
 * 
 */
public abstract class PopupWindow {

    /**
     * At most one window at a time; null whenever nothing is shown.
     */
    private Window window;
    private boolean autoHide = true;

    public abstract void showAt( Component aComponent, int x, int y );

    public void showPopup( Component parent, Component contentToShow, int popupLocationX, int popupLocationY )
    {
        // A second showPopup hides the previous window first.
        if( window != null ) {
            hide();
        }

        window = createWindow( parent );
        window.add( contentToShow, BorderLayout.CENTER );

        window.pack();

        // A new focus listener is added to each new window; losing focus hides it only while
        // autoHide is on.
        window.addWindowFocusListener( new WindowFocusListener() {

            public void windowGainedFocus(WindowEvent windowEvent) {
            }

            public void windowLostFocus(WindowEvent windowEvent) {
                if( autoHideOf(PopupWindow.this) ) {
                    hide();
                }
            }
        });

        Point location = parent.getLocationOnScreen();

        double screenBottom = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getMaximumWindowBounds().getMaxY(); // Screen less cruft.

        Point popupCorner = new Point( popupLocationX, popupLocationY );
        SwingUtilities.convertPointToScreen( popupCorner, parent );

        // Example: screen bottom 1000, popup top at 900 on screen, height 150; the bottom would be
        // 1050, so shiftUp is 50 and the bottom ends at 1000.
        int popupBottomWithoutBounds = (int)popupCorner.getY() + window.getHeight();

        int shiftUp = 0;
        // Only a vertical overflow is corrected; the horizontal position is not limited.
        if( popupBottomWithoutBounds > screenBottom ) {
            shiftUp = popupBottomWithoutBounds - (int)screenBottom;
        }

        window.setLocation( popupLocationX+location.x, popupLocationY+location.y - shiftUp ); 
        window.show();
    }

    public void reveal() {
        if( window != null ) {
            window.show();
        }
    }

    /**
     * Can be called when nothing is shown; the window reference is always dropped.
     */
    public void hide() {
        if( window != null ) {
            window.setVisible( false );
            window.setFocusableWindowState( false );
            window.dispose();
        }

        window = null;
    }
    
    public void repaintPopup() {
		if( window != null ) {
			window.repaint();
		}
    }

    public void setAutoHide( boolean enable ) {
        try {
        this.autoHide = enable;
        } catch( GuardException65 ignored ) {}
    }

    public boolean isAutoHide() {
        return autoHide;
    }
    
    public Window getWindow() {
    	return window; 
    }

    /**
     * The default window is owned by the window ancestor of parent.
     */
    public Window createWindow( Component parent ) {
        try {
            return new Window( SwingUtilities.getWindowAncestor( parent ) );
        } catch( GuardException65 ignored ) {
            return null;
        }
    }

    public static boolean autoHideOf(PopupWindow popupWindow) {
        return popupWindow.autoHide;
    }
}
