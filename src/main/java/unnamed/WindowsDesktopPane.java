/*
 * Hosts tool windows as internal frames inside a single Swing desktop pane, acting as the
 * FrameHost for this platform. createFrame builds each WindowsFrame and attaches one shared
 * HostBarHandler, which keeps the frames list ordered by most recent activation and drops closed
 * windows. getApps, getCurrentApp and initialize map internal frames back to their FrameProxy
 * through ToolWindow.getFrame. A static block picks the close shortcut from AppSettings before any
 * instance exists. Page setup runs on its own thread and hands the chosen format to a
 * PageFormatCallback.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.scheduler.ui.MacintoshDesktop;
import com.bradania.scheduler.ui.PlatformFileChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class WindowsDesktopPane extends JDesktopPane implements FrameHost
{
	private static final LogService.Log log = LogService.getInstance().getLogger(WindowsDesktopPane.class);
	/**
	 * Holds FrameProxy objects, with the most recently activated at index 0; a proxy enters only
	 * when its frame is first activated and leaves when that frame closes.
	 */
	private ArrayList frames = new ArrayList();

	private class HostBarHandler extends InternalFrameAdapter
	{
		public void internalFrameActivated(InternalFrameEvent e)
		{
			FrameProxy proxy = toFrameProxy(e);
			if (proxy != null)
			{
				// Removing before inserting keeps each proxy in the list once; for example, with
				// [A, B, C], activating B gives [B, A, C].
				getFrames(WindowsDesktopPane.this).remove(proxy);
				getFrames(WindowsDesktopPane.this).add(0, proxy);
			}
		}
		
		public void internalFrameClosed(InternalFrameEvent e)
		{
			FrameProxy proxy = toFrameProxy(e);
			if (proxy != null)
			{
				getFrames(WindowsDesktopPane.this).remove(proxy);
			}
		}
		
		private final FrameProxy toFrameProxy(InternalFrameEvent e)
		{
			try
			{
			Object arg = e.getSource();
			// A source that is not a ToolWindow yields null, so both handlers ignore the event.
			return (arg instanceof ToolWindow) ? ((ToolWindow) arg).getFrame() : null;
			}
			catch (DesktopException e2){return null;}
		}
	}
		
	/**
	 * A single handler instance is shared by every frame that createFrame makes.
	 */
	private InternalFrameAdapter frameListener;
	private static KeyStroke closeKey;

	private static final String CONFIG_KEY = "MacintoshDebug_desktop";
	private static final String KEEP_CLOSE_KEY = "strictWindows";

	static
	{
		String mac = AppSettings.getProperty(CONFIG_KEY, null);
		// testMac is true when the property is set to anything other than "strictWindows" in any
		// case; when it is unset or equals that value, the plain Delete key is used. For example,
		// "yes" selects the Macintosh delete key.
		boolean testMac = ((mac != null) && !(mac.equalsIgnoreCase(KEEP_CLOSE_KEY)));

		if (testMac)
		{
			closeKey = MacintoshDesktop.deleteKey;
		}
		else
		{
			closeKey = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
		}
	}

	public WindowsDesktopPane()
	{
		frameListener = new HostBarHandler();
		setDesktopManager(new FrameSelectingDesktopManager());
		setBackground(UIManager.getColor("desktop"));

		log.info("Windows Desktop");
	}

	public Rectangle getClientBounds()
	{
		try
		{
		// The origin is 0,0 because the bounds are given in the pane's own coordinates.
		return new Rectangle(0, 0, getWidth(), getHeight());
		}
		catch (DesktopException e){return null;}
	}

	public void setApp(FrameProxy content)
	{
		try
		{
		// The proxy's component is added before onReady, so it is already inside the pane when the
		// proxy is told it is ready.
		add(content.getComponent());
		content.onReady();
		}
		catch (DesktopException e) {}
	}

	public void attachPanel(JFrame frame, StatusBarPanel statusBar)
	{
		try
		{
		// The pane fills the centre of the frame and the status bar takes the bottom edge.
		frame.getContentPane().add(this, BorderLayout.CENTER);	// Assign to center of frame.
		frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
		}
		catch (DesktopException e) {}
	}

	public void setStatus(String msg)
	{
	}

	public JFrame getFrame()
	{
		// Every proxy shares the application's single main frame.
		return SchedulerApp.getInstance();
	}

	public FrameProxy getMainApp()
	{
		return null;
	}

	public void detachFrame(JFrame frame)
	{
		try
		{
		frame.setVisible(true);
		}
		catch (DesktopException e) {}
	}

	/**
	 * Close every internal frame, first notifying proxies that implement Lifecycle.
	**/
	public void initialize()
	{
		// getAllFrames returns a snapshot array, so closing frames inside the loop does not
		// disturb the iteration.
		JInternalFrame[] array = getAllFrames();
		for (int i = 0; i < array.length; ++i)
		{
			JInternalFrame frame = array[i];
			FrameProxy proxy = toProxy(frame);

			// Settings are saved before setClosed, while the frame is still open.
			if (proxy instanceof Lifecycle)
			{
				((Lifecycle) proxy).saveWindowSettings();
			}
			
			// A vetoed close leaves that frame open, and the loop goes on to the next one.
			try
			{
			frame.setClosed(true);
			}
			catch (PropertyVetoException pve){}
		}
	}
	
	/**
	 * Identify the tool windows managed by this frame.
	**/
	public FrameProxy[] getApps()
	{
		// The array is sized for all frames, and those that are not ToolWindows are skipped; for
		// example, three frames with one non-ToolWindow give count 2, so a two-element copy is
		// returned.
		JInternalFrame[] array = getAllFrames();
		FrameProxy[] ret = new FrameProxy[array.length];

		int count = 0;
		for (int i = 0; i < array.length; ++i)
		{
			FrameProxy win = toProxy(array[i]);
			if (win != null){ret[count++] = win;}
		}
		
		if (count != array.length)
		{
			FrameProxy[] smaller = new FrameProxy[count];
			System.arraycopy(ret, 0, smaller, 0, count);
			ret = smaller;
		}

		return ret;
	}

	public FrameProxy getCurrentApp()
	{
		try
		{
		// With no selected frame the argument is null, the instanceof test fails, and null is
		// returned.
		return toProxy(getSelectedFrame());
		}
		catch (DesktopException e){return null;}
	}
	
	private final FrameProxy toProxy(JInternalFrame arg)
	{
		try
		{
		return (arg instanceof ToolWindow) ? ((ToolWindow) arg).getFrame() : null;
		}
		catch (DesktopException e){return null;}
	}

	/**
	 * Create the frame body.
	**/
	public ToolWindow createFrame(FrameProxy proxy, String label,
		boolean resize, boolean close, boolean maxim, boolean min)
	{
		try
		{
		WindowsFrame win = new WindowsFrame(proxy, label, resize, close, maxim, min);
		// The listener lets activation and closing of this frame update the frames list.
		win.addInternalFrameListener(frameListener);
		return win;
		}
		catch (DesktopException e){return null;}
	}

	public JMenuBar getMenuBar()
	{
		try
		{
		return new JMenuBar();
		}
		catch (DesktopException e){return null;}
	}
	
	public boolean isReady()
	{
		return true;
	}
	
	public PlatformFileChooser createFileChooser(String title)
	{
		try
		{
		// The overridden approveSelection approves only names that PathHelper accepts; an invalid
		// name is logged and reported instead of approved, and a null selected file does nothing.
		return new PlatformSaveChooser(title)
			{
				public void approveSelection()
				{
					try
					{
					File selectedFile = getSelectedFile();
					if (null != selectedFile)
					{
						String name = selectedFile.getName();
						if (PathHelper.isValidFileName(name))
						{
							super.approveSelection();
						}
						else
						{
							getLog().error("Invalid file name");
							AppLogger2.logInfo("File name: \"" + name + "\" is invalid.\n"
								+ "File names cannot contain: "	+ " \" * / : < > ? \\ |",
								"APP_NAME");
						}
					}
					}
					catch (DesktopException e) {}
				}
			};
		}
		catch (DesktopException e){return null;}
	}

	/**
	 * Returns the keystroke chosen once in the static block.
	 */
	public KeyStroke getShortcut(){return closeKey;}
	
	public void setPageFormat(FrameProxy proxy, PageFormat format)
	{
		try
		{
		// A proxy that is not a PageFormatCallback is logged and rejected with
		// IllegalArgumentException, which the DesktopException catch does not stop.
		if (proxy instanceof PageFormatCallback)
		{
			showPageDialog((PageFormatCallback) proxy, format);
		}
		else
		{
			log.error("FrameProxy argument must implement PageSetupDialogOwner");
			throw new IllegalArgumentException("FrameProxy argument must implement PageSetupDialogOwner");
		}
		}
		catch (DesktopException e) {}
	}

	public void printComponent(JComponent comp, PageFormat format)
	{
		try
		{
		// Follows the same rule as setPageFormat: the component must be a PageFormatCallback, and
		// only the page setup dialog is shown.
		if (comp instanceof PageFormatCallback)
		{
			showPageDialog((PageFormatCallback) comp, format);
		}
		else
		{
			log.error("JComponent argument must implement PageSetupDialogOwner");
			throw new IllegalArgumentException("JComponent argument must implement PageSetupDialogOwner");
		}
		}
		catch (DesktopException e) {}
	}

	private final void showPageDialog(final PageFormatCallback callback, final PageFormat format)
	{
		try
		{
		// Create a new thread to implement the page format dialog.
		new Thread()
		{
			// PrinterJob.pageDialog blocks until the user closes it, so running it here keeps the
			// caller from waiting; configurePage is called on this thread, and it receives the
			// original format if the dialog is cancelled.
			public void run()
			{
				try
				{
				// Show the print set-up dialog and store the resulting format.
				PrinterJob printJob = PrinterJob.getPrinterJob(); 
				callback.configurePage(printJob.pageDialog(format));
				}
				catch (DesktopException e) {}
			}
		}.start();
		}
		catch (DesktopException e) {}
	}
	
	public Component getFocusedComponent(){return null;}
	public static LogService.Log getLog(){return log;}
	/**
	 * Static accessor through which HostBarHandler reaches the enclosing pane's list.
	 */
	public static ArrayList getFrames(WindowsDesktopPane obj){return obj.frames;}
}
