package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

/**
 * Custom desktop manager for the production office suite.
 *
 */
public class FrameSelectingDesktopManager extends DefaultDesktopManager {

	
	/**
	 * Close all resources related to frame
	 * overridden to select next frame after removal if needed
	 */
	@Override
	public void closeFrame(JInternalFrame frame) {
    	boolean wasMax = frame.isMaximum();
    	boolean wasActive = frame.isSelected();
    	// Read the parent now, because after removal getParent returns null and nothing could be
    	// selected.
    	Container c = frame.getParent();
    
      if (wasActive) {
        // Deselect before removal; a veto is ignored and the close goes on.
        try { frame.setSelected(false); } catch (PropertyVetoException ignored) {}
      }
    
      if (c != null) {
            c.remove(frame);
            // Repaint the area the frame covered so no image of it is left behind.
            c.repaint(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
      }

      removeIconFor(frame);

      if (frame.getNormalBounds() != null) {
    	  frame.setNormalBounds(null);
      }

      if (wasIcon(frame)) {
    	  setWasIcon(frame, null);
      }

      // Only closing the selected frame moves selection, so closing a background frame leaves it
      // as is.
      if (wasActive) {
    	  selectFrame(c, wasMax);
      }
	}
	
	/**
	 * Select the first available component in the container if any, using specified content pane 
	 * 
	 * @param contentPane the content pane to select the frame in
	 */
	public final void selectFirstFrame(final Container contentPane) {
		try {
			selectFrame(contentPane, false);
		} catch (ExceptionGuardC e) { /* NOOP */ }
	}

	/**
	 * Select the first frame in the container, if any
	 * 
	 * @param contentPane the content pane to select the frame from
	 * @param last not used; the first frame is always selected
	 */
	public final void selectFrame(Container contentPane, boolean last) {
		// A frame that was never added has no parent, so there is nothing to select.
		if (contentPane == null) {
			return;
			}
		JInternalFrame recent = null;
		int playerCount = contentPane.getComponentCount();
		// iterate through components to find IFrames
		for (int i = 0; i < playerCount; i++) {
			Component component = contentPane.getComponent(i);
			// Index 0 is the top of the z-order, so the first internal frame found is the
			// frontmost.
			if (component instanceof JInternalFrame) {
				recent = (JInternalFrame)contentPane.getComponent(i);
				break;
				}
			}
		// if a frame was found, select it
		if (recent != null) {
			try { 
				recent.setSelected(true);
				} catch (PropertyVetoException ignored) {
  			}
		// This runs even if selection was vetoed.
		recent.moveToFront();
		}
	}
}
