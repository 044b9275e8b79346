package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

public class WindowRegistry
{
	/**
	 * Specifies all windows (dialogs and frames).
	**/
	public static final int ALL_WINDOWS = 0;

	/**
	 * Specifies frames only (no dialogs).
	**/
	public static final int FRAMES_ONLY = 1;

	/**
	 * Specifies dialogs only (no frames).
	**/
	public static final int DIALOGS_ONLY = 2;

	/**
	 * Front-most first: activation moves a window to index 0, and closing removes it.
	 */
	private static ArrayList windows;
	private static WindowAdapter activationTracker;

	static
	{		
		try
		{
		windows = new ArrayList();
		activationTracker =
		new WindowAdapter()
			{
				public void windowActivated(WindowEvent e)
				{
					Window w = e.getWindow();
					if (w != null)
					{
						getWindows().remove(w);
						// It is removed first so each window appears only once after reactivation.
						getWindows().add(0, w);
					}
				}

				public void windowClosed(WindowEvent e)
				{
					Window w = e.getWindow();
					if (w != null)
					{
						// Windows that are only hidden stay listed. Lookups skip them through
						// isVisible.
						getWindows().remove(w);
					}
				}
			};
		}
		catch (WindowRegistryException e){}
	}

	public static void register(Window win)
	{
		try
		{
		// New windows go to the back until activated. Registering the same window twice leaves two
		// entries.
		windows.add(win);
		win.addWindowListener(activationTracker);
		}
		catch (WindowRegistryException e){}
	}

	/**
	 * Identify the front-most visible window that matches the criteria.
	 *
	 * @param filter an integer value specifying which types
	 * of windows to include in the results (dialogs and/or frames).
	 * The value of this argument should be one of {@link #ALL_WINDOWS},
	 * {@link #FRAMES_ONLY}, or {@link #DIALOGS_ONLY}.
	**/
	public static Window findFirst(int filter)
	{
		// The first visible match is the front-most, because of the activation order.
		for (int i = 0, size = windows.size(); i < size; ++i)
		{
			Window win = (Window) windows.get(i);
			if (win.isVisible() && matchesType(win, filter))
			{
				return win;
			}
		}

		return null;
	}
	
	public static Window[] listWindows(int filter)
	{
		try
		{
		ArrayList matchList = new ArrayList();

		for (int i = 0, size = windows.size(); i < size; ++i)
		{
			Window win = (Window) windows.get(i);
			if (win.isVisible() && matchesType(win, filter))
			{
				matchList.add(win);
			}
		}

		Window[] ret = new Window[matchList.size()];
		matchList.toArray(ret);
		return ret;
		}
		catch (WindowRegistryException e){return null;}
	}
	
	private static boolean matchesType(Window win, int filter)
	{
		try
		{
		// ALL_WINDOWS, or any unknown filter value, accepts both kinds. A Window that is neither
		// Frame nor Dialog never matches.
		return
			(   (win instanceof Frame ) && (filter != DIALOGS_ONLY))
			||  (  (win instanceof Dialog) && (filter != FRAMES_ONLY));
		}
		catch (WindowRegistryException e){return false;}
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public static ArrayList getWindows(){return windows;}
}
