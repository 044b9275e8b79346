/*
 * Wraps a FrameProxy in a Swing internal frame so that it can serve as a ToolWindow on this
 * platform. The first setContent call creates one FrameEventDispatcher and registers it with the
 * frame, and later calls only add StateListeners to it; the dispatcher passes every internal frame
 * event to those listeners together with a FrameHolder for that first content. setBordered
 * attaches or detaches a shared vetoer that refuses selection and raises the frame instead.
 * createRootPane supplies a StatusRootPane, and the status item accessors depend on that by
 * casting. closeWindow closes the frame even when a listener vetoes it.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class WindowsFrame extends JInternalFrame implements ToolWindow
{
	private static final LogService.Log log = LogService.getInstance().getLogger(WindowsFrame.class);
	
	// Forwards internal frame events to the registered state listeners, last added first.
	private static class FrameEventDispatcher implements InternalFrameListener
	{
		/**
		 * Built once from the proxy given to the first setContent call; content passed in later
		 * calls does not replace it.
		 */
		private FrameHolder frameHandler;
		
		/**
		 * ArrayList allows duplicates, so a listener added twice is notified twice, and remove
		 * takes out only one occurrence.
		 */
		private ArrayList listeners = new ArrayList();
		
		public FrameEventDispatcher(FrameProxy proxy)
		{
			frameHandler = new FrameHolder(proxy);
		}
		
		public void addListener(StateListener listener)
		{
			try
			{
			listeners.add(listener);
			}
			catch (FrameException2 e){}
		}

		public void removeListener(StateListener listener)
		{
			try
			{
			listeners.remove(listener);
			}
			catch (FrameException2 e){}
		}

		public void internalFrameClosed(InternalFrameEvent e)
		{
			// Walking from the end notifies the last added listener first, and a listener that
			// removes itself during the callback does not cause any other listener to be skipped.
			for (int i = listeners.size(); --i >= 0; ){((StateListener) listeners.get(i)).frameClosed(frameHandler);}
		}
				
		public void internalFrameClosing(InternalFrameEvent e)
		{
			try
			{
			for (int i = listeners.size(); --i >= 0; ){((StateListener) listeners.get(i)).frameClosing(frameHandler);}
			}
			catch (FrameException2 e2){}
		}
		
		public void internalFrameOpened(InternalFrameEvent e)
		{
			for (int i = listeners.size(); --i >= 0; ){((StateListener) listeners.get(i)).frameOpened(frameHandler);}
		}
			
		public void internalFrameIconified(InternalFrameEvent e)
		{
			try
			{
			for (int i = listeners.size(); --i >= 0; ){((StateListener) listeners.get(i)).frameIconified(frameHandler);}
			}
			catch (FrameException2 e2){}
		}
			
		public void internalFrameDeiconified(InternalFrameEvent e)
		{
			for (int i = listeners.size(); --i >= 0; ){((StateListener) listeners.get(i)).frameDeiconified(frameHandler);}
		}
			
		public void internalFrameActivated(InternalFrameEvent e)
		{
			try
			{
			for (int i = listeners.size(); --i >= 0; ){((StateListener) listeners.get(i)).frameActivated(frameHandler);}
			}
			catch (FrameException2 e2){}
		}
			
		public void internalFrameDeactivated(InternalFrameEvent e)
		{
			try
			{
			for (int i = listeners.size(); --i >= 0; ){((StateListener) listeners.get(i)).frameDeactivated(frameHandler);}
			}
			catch (FrameException2 e2){}
		}
		
		private final void notifyProxy(InternalFrameEvent e, String code)
		{
			try
			{
			// Passes the event source and the given code to FrameProxy.printLog.
			FrameProxy.printLog(e.getSource(), code);
			}
			catch (FrameException2 e2){}
		}
	}
	
	/**
	 * A single static instance is shared by all frames, so removeVetoableChangeListener finds the
	 * same object that was added.
	 */
	private static final VetoableChangeListener selectionVetoer;
	private static final boolean DEFAULT_VETO = false;
	
	static
	{
		VetoableChangeListener temp = null;
		try
		{
			temp =
				new VetoableChangeListener()
				{
					public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
					{
						try
						{
						// Only a change of "selected" to true is vetoed; deselection and other
						// properties pass. toFront runs before the throw, so the frame is raised
						// but stays unselected.
						if (e.getPropertyName().equals("selected"))
						{
							if (Boolean.TRUE.equals(e.getNewValue()))
							{
								// Put this on top
								((WindowsFrame) e.getSource()).toFront();
								
								throw new PropertyVetoException("Floatable can't be selected", e);
							}
						}
						}
						catch (FrameException2 e2){}
					}
				};
		}
		catch (FrameException2 e2){}

		// The temporary variable lets the final field be assigned exactly once, even if the try
		// block fails.
		selectionVetoer = temp;
	}

	private FrameEventDispatcher frameListener;
	private FrameProxy frameProxy;	// Stores a reference to the app object
	/**
	 * Tracks whether selectionVetoer is currently attached, so it is never added twice or removed
	 * when absent.
	 */
	private boolean vetoEnabled;

	public WindowsFrame(FrameProxy app, String title,
		boolean resize, boolean close, boolean maxim, boolean min)
	{
		super(title, resize, close, maxim, min);

		frameProxy = app;

		log.info("Frame for windows platform");
	}

	public void setContent(FrameProxy content, StateListener stateHandler)
	{
		if (frameListener == null)	// Not already initialized.
		{
			// The dispatcher is created and registered only on the first call; without this guard
			// each call would add another listener and duplicate every event.
			frameListener = new FrameEventDispatcher(content);
			addInternalFrameListener(frameListener);
		}

		frameListener.addListener(stateHandler);
	}
	
	public void removeStateListener(StateListener stateHandler)
	{
		if (frameListener != null)
		{
			frameListener.removeListener(stateHandler);
		}
	}
	
	public Dimension getDesktopSize()
	{
		try
		{
		JDesktopPane desk = getDesktopPane();
		// Returns null until the frame has been added to a desktop pane.
		return (desk == null) ? null : desk.getSize();
		}
		catch(FrameException2 e){return null;}
	}

	public JFrame getOwnerFrame()
	{
		return null;
	}

	public ImageIcon getIcon()
	{
		try
		{
		Icon result = getFrameIcon();
		// An icon that is not an ImageIcon, or no icon at all, gives null.
		return (result instanceof ImageIcon) ? (ImageIcon) result : null;
		}
		catch (FrameException2 e){return null;}
	}

	public FrameProxy getFrame()
	{
		return frameProxy;
	}
	
	/**
	 * Close the frame, ignoring any veto, and dispose of it.
	**/
	public void closeWindow()
	{
		// The veto step still notifies vetoable listeners, but any veto is swallowed, so unlike
		// setClosed(true) nothing can stop the close; the property change fires before dispose.
		Boolean oldValue = isClosed ? Boolean.TRUE : Boolean.FALSE;
		Boolean newValue = Boolean.TRUE;  // A constant true value
		
		try
		{
			fireVetoableChange("closed", oldValue, newValue);
		}
		catch (PropertyVetoException pve)
		{
		}
		isClosed = true;
		firePropertyChange("closed", oldValue, newValue);
		dispose();
	}
	
	public void setTitleBar(String text)
	{
	}
	
	public void setFrameIcon(ImageIcon icon)
	{
		try
		{
		super.setFrameIcon(icon);
		}
		catch (FrameException2 e){}
	}
	
	/**
	 * Get the status item held by this frame's root pane.
	**/
	public StatusItemPanel getFocusTarget()
	{
		try
		{
		return ((StatusRootPane) getRootPane()).getStatusItem();
		}
		catch (FrameException2 e){return null;}
	}

	/**
	 * Store the given status item in this frame's root pane.
	**/
	public void setLayoutModel(StatusItemPanel item)
	{
		try
		{
		((StatusRootPane) getRootPane()).setStatusItem(item);
		}
		catch (FrameException2 e){}
	}

	// === Vetoing ===
	
	// While enabled, selecting the frame is vetoed and the frame is brought to the front instead.
	public void setBordered(boolean bordered)
	{
		// The listener changes only on a real transition; for example, calling setBordered(true)
		// twice adds it once, and a later setBordered(false) removes it once.
		if (vetoEnabled)
		{
			if (!bordered)  // is currently true, set to false
			{
				removeVetoableChangeListener(selectionVetoer);
			}
		}
		else
		{
			if (bordered)   // is currently false, set to true
			{
				addVetoableChangeListener(selectionVetoer);
			}
		}

		vetoEnabled = bordered;
	}
	
	// Places the frame in the palette layer or in the default layer.
	public void setDecorated(boolean decorated)
	{
		try
		{
		// PALETTE_LAYER lies above DEFAULT_LAYER, so decorated frames stay over ordinary frames in
		// the desktop pane.
		setLayer(decorated ? JLayeredPane.PALETTE_LAYER : JLayeredPane.DEFAULT_LAYER);
		}
		catch (FrameException2 e){}
	}
	
	public JRootPane createRootPane()
	{
		try
		{
		// JInternalFrame's constructor installs the pane returned here, which is why the
		// StatusRootPane casts in getFocusTarget and setLayoutModel succeed.
		return new StatusRootPane();
		}
		catch (FrameException2 e){return null;}
	}
}
