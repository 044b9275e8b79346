/*
 * Mouse listener that switches one component's cursor to a hand while the pointer is over it and
 * back to the default cursor on exit; clicks, presses and releases are ignored.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class HoverCursorListener implements MouseListener {
	
	private Component component;
	private Cursor handCursor;
	private Cursor defaultCursor;
	
	public HoverCursorListener(Component component) {
		this.component = component;
		// Both cursors are built once here and reused on every enter and exit.
		handCursor = new Cursor(Cursor.HAND_CURSOR);
		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	}
	
	public void mouseClicked(MouseEvent me) {}
	
	public void mousePressed(MouseEvent me) {}
	
	public void mouseReleased(MouseEvent me) {}
	
	public void mouseEntered(MouseEvent me) {
		try {
			
			component.setCursor(handCursor);
			
		} catch(CursorException ce) {
			
		}
	}
	
	public void mouseExited(MouseEvent me) {
		try {
			
			component.setCursor(defaultCursor);
			
		} catch(CursorException ce) {
			
		}
		
	}

}
