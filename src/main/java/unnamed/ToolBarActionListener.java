package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** ToolBarActionListener handles events associated with the tool bar. */

public class ToolBarActionListener implements ActionListener {
	public ToolBarActionListener() {
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		Object src = null;
		// Sources other than ToolBarButton are ignored. A button's id becomes the command code passed
		// to SchedulerApp.ensureWindow.
		Object obj = event.getSource();
		if (obj instanceof ToolBarButton) {
			ToolBarButton btn = (ToolBarButton) obj;
			int id = btn.getId();
			SchedulerApp.ensureWindow(id);
		}
	}

}
