/*
 * Orders strips for a report column named by sortField. Each argument may be a Strip or a
 * StripView3, which is unwrapped to its strip. If no document is open, or either argument is
 * neither type, the pair counts as equal. Sort fields outside the four handled labels also make
 * every pair equal.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Comparator;

public class ItemComparator implements Comparator {
	public final String sortField;
	public ItemComparator(String sortField) {
		this.sortField = sortField;
	}
	@Override
	public int compare(Object obj1, Object obj2) {
		if (SchedulerApp.isNoDocument()) {
			return 0;
		}
		Strip strip1 = null;
		Strip strip2 = null;
		if (obj1 instanceof Strip) {
			strip1 = (Strip) obj1;
		} else if (obj1 instanceof StripView3) {
			strip1 = ((StripView3) obj1).getStrip();
		}
		if (obj2 instanceof Strip) {
			strip2 = (Strip) obj2;
		} else if (obj2 instanceof StripView3) {
			strip2 = ((StripView3) obj2).getStrip();
		}
		if (null == strip1 || null == strip2) {
			return 0;
		}
		if (this.sortField.equals(ReportColumns.SHEET_LABEL)) {
			return AlphaNumericKey.compare(strip1.getName(),
					strip2.getName());
		} else if (this.sortField.equals(ReportColumns.SCENES_LABEL)) {
			// Scene order compares number first, then suffix; a null suffix on either side makes a
			// tie. Example: 12A against 12B gives a negative result.
			if (strip1.getNumber() != strip2.getNumber()) {
				return strip1.getNumber() - strip2.getNumber();
			} else if (strip1.getSuffix() == null) {
				return 0;
			} else if (strip2.getSuffix() == null) {
				return 0;
			} else {
				return strip1.getSuffix().compareTo(strip2.getSuffix());
			}
		} else if (this.sortField.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)) {
			// Equal sequences fall back to node order in the active board's scheduled list; with
			// no active board they tie.
			if (strip1.getSequence() != strip2.getSequence()) {
				return strip1.getSequence() - strip2.getSequence();
			} else if (null != SchedulerApp.getDocument().getStripBoards().getActiveBoard()) {
				OutlineList outline = SchedulerApp.getDocument().getStripBoards().getActiveBoard().getScheduledList();
				// findNodeFor sorts that outline's node list before its binary search, so
				// comparing here reorders that list.
				StripView3 node1 = outline.findNodeFor(strip1);
				StripView3 node2 = outline.findNodeFor(strip2);
				return node1.getOrder() - node2.getOrder();
			} else {
				return 0;
			}
		} else if (this.sortField.equals(ReportColumns.LOOKUP_LABEL)) {
			return strip1.getKey().compareTo(strip2.getKey());
		} else {
			return 0;
		}
	}
}
