package unnamed;

import java.util.EventObject;

/**
 * This is a cover for the java.util.EventObject class.
 * A subclass must implement the dispatch method.
 */
public abstract class StripEvent extends EventObject {

    /**
     * Optional extra data; stays null until setPayload is called.
     */
    private Object payload;

    /**
     * Gets the listener, an id and an event. Each subclass decides which listener call to make.
     */
    public abstract void dispatch(SettingsListener listener, int id,
                                  StripEvent evt);

    public StripEvent(Object source) {
        super(source);
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object value) {
        try {
            payload = value;
        } catch (ActionAbortException2 exc) {
        }
    }
}
