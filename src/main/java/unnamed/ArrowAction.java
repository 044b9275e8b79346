/*
 * Swing action bound to one of four directions that, when fired from a DesignCanvas, calls
 * resizeSelection with a unit step: UP gives (0, -1), DOWN (0, 1), LEFT (-1, 0) and RIGHT (1, 0).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ArrowAction extends AbstractAction {

	// ---- CONSTANTS -------------------------------------------------

	// Resize and Arrow Key Actions ......

	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	// Arrow Key Actions ...

	private final int direction;

    // ---- CONSTRUCTORS ----------------------------------------------

    public ArrowAction(int direction) {
    // The value is not checked; anything other than 0 to 3 matches no case, so the action does
    // nothing.
    this.direction = direction;
    }

    // ---- OVERRIDES ----------------------------------------------
					
	@Override
	public void actionPerformed(ActionEvent e) {
		try { 
		Object eventSource = e.getSource();
			
		// Events from any other kind of source are ignored.
		if (eventSource instanceof DesignCanvas) {
			
			// Normal arrow key actions ...
			
			switch (direction) {
				case UP:
					((DesignCanvas) eventSource).resizeSelection(0.0, -1.0);
					break;
					
				case DOWN:
					((DesignCanvas) eventSource).resizeSelection(0.0, 1.0);
					break;
					
				case LEFT:
					((DesignCanvas) eventSource).resizeSelection(-1.0, 0.0);
					break;
					
				case RIGHT:
					((DesignCanvas) eventSource).resizeSelection(1.0, 0.0);
					break;
					
			}
		}
		} catch (ActionFault2 ex) { 
			}
	}
}
