/*
 * A key, label, child list and depth held together. The key also finds a stripboard in the open
 * document's board set.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

public class NamedItem
{
	private String label = "";
	private String key = "";
	/**
	 * The list passed to the constructor is stored and returned by getChildren as the same
	 * reference, and may be null.
	 */
	private ArrayList children = null;
	private int depth = 0;
	public NamedItem(String key, String label, ArrayList children, int depth) {
		this.key = key;
		this.label = label;
		this.children = children;
		this.depth = depth;
	}
	public String getLabel() {
		return this.label;
	}
	public String getKey() {
		return this.key;
	}
	/**
	 * Returns null only when getBoard throws LookupException3; other exceptions propagate.
	 */
	public Stripboard getSchedule() {
		try {
			return SchedulerApp.getDocument().getStripBoards().getBoard(this.key);
		}
		catch(LookupException3 ex) {}
		return null;
	}
	public ArrayList getChildren() {
		return this.children;
	}
	public int getDepth() {
		return this.depth;
	}
}
