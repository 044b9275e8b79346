/*
 * Cut command: publishes the host's strips on the clipboard as a packet of type 2, marks each
 * strip in that packet active, logs the cut and repaints the host component so the change shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Iterator;

public class CutAction extends AbstractSelectionAction {
	private static LogService.Log LOG;

	static {
		try {
			LOG = LogService.getInstance().getLogger(CutAction.class);
		} catch (LogException ignored)
		{}
	}

	public CutAction() {
		super("CutStripsTitle", null, "Edit/Edit_Cut_L.gif");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Iterator iterator
		 = this.createSelection(2).itemsOf(StripView3.class).iterator();

		while (iterator.hasNext()) {
			StripView3 strip = (StripView3) iterator.next();
			strip.setActive(true);
		}

		CutAction.LOG.info("Cut operation performed");
		this.getHost().getComponent3().repaint();
	}
}
