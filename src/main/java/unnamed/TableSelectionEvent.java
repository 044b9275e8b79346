/*
 * EventObject carrying one TableSelection. After clearSelection, getSelection returns null, and
 * the public field can also be replaced directly.
 */
package unnamed;

import java.util.EventObject;

public class TableSelectionEvent extends EventObject {
	
	public TableSelection selection = null;
	
	public TableSelectionEvent(Object source, TableSelection selection) {
		super(source);
		this.selection = selection;
	}
	
	public void clearSelection() {
		try {
			selection = null;
		}
		catch(TableSelectionEventException te) {
		
		}
	}
	
	public TableSelection getSelection() {
		return selection;
	}
}
