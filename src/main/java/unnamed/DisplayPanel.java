package unnamed;

import javax.swing.JPanel;

/**
 * Reset is final and empty, so subclasses cannot give it behaviour.
 */
public abstract class DisplayPanel  extends JPanel implements DisplayPanelApi
{
	/**
	 * Reseting the display is not supported.
	 */
	public final void reset()
	{}
}
