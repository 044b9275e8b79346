/*
 * Event holding a source, value and label; ListenerDispatcher.fireEvent builds it and dispatch
 * hands it to each FieldListener.
 */
package unnamed;

import java.util.EventObject;

public class FieldChangeEvent extends EventObject{

	private Object origin = null;
	private Object value = null; 
	private String label = null;

	public FieldChangeEvent(Object source, Object value, String label){
		super(source);
		origin = source;
		this.value = value;
		this.label = label;
	}
	public Object getSource(){
		return origin;
	}
	public Object getValue(){
		return value;
	}
}
