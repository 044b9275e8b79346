/*
 * Holds a duplicate-free Vector of FieldListeners and delivers FieldChangeEvents to a snapshot of
 * it.
 */
package unnamed;

import java.util.Vector;

public class ListenerDispatcher{

	public Vector listeners = new Vector();

	public void addListener(FieldListener listener){
		synchronized(listeners){
			// contains uses equals, so adding the same listener twice keeps a single entry.
			if(!listeners.contains(listener))
				listeners.add(listener);
		}
	}
	public void removeListener(FieldListener listener){
		synchronized(listeners){
			listeners.remove(listener);
		}
	}
	public void fireEvent(Object source, Object value, String label){
		try{
			dispatch(new FieldChangeEvent(source, value, label));
		}
		catch(EventException ee){}
	}
	public void dispatch(FieldChangeEvent evt){

		/* Clone listeners */
		Vector cloned;
		synchronized(listeners){
			// Taking the snapshot under the lock lets listeners add or remove themselves
			// mid-dispatch and keeps their callbacks outside the lock.
			cloned = (Vector) listeners.clone();
		}

		/* Send events */
		for(int i = 0; i < cloned.size(); i++){
			FieldListener l = (FieldListener) cloned.get(i);
			l.onFieldChanged(evt);
		}
	}
}
