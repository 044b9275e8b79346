/*
 * Holds one map of values that a SnapshotCallback fills and later reads back. apply asks the
 * callback to save into the map. commit hands the map to restore and then empties it. load
 * replaces the contents with another map's entries, and hasValues reports whether any entry is
 * present.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class SnapshotHolder {
	private final HashMap values; 
	private final SnapshotCallback callback;
	public Stack<HashMap> history = new Stack<HashMap>();
	public SnapshotHolder(SnapshotCallback callback) {	
		values = new HashMap();
		this.callback = callback;
		
	}
	
	public  void apply(){
		try {
			callback.save(values);
		} catch(SnapshotException e) {
			//Do nothing
		}
	}
	public void clear(){
		try {
			values.clear();
		} catch(SnapshotException e) {
			//Do nothing
		}
	}
	public void load(Map other){
		try {
			clear();
			values.putAll(other);
		} catch(SnapshotException e) {
			//Do nothing
		}
	}
	public boolean hasValues(){
		boolean returnVal = false;
		try {
			returnVal = values.size() != 0;
			
		} catch(SnapshotException e) {
			//Do nothing
		}
		return returnVal;
	}
	public void commit(){
		try {
			callback.restore(values);
			clear();
		} catch (SnapshotException e) {
			//Do nothing
		}
	}

}
