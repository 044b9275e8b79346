/*
 * Event object whose source is a ReportRenderer; getEventSource returns that source cast back to
 * ReportRenderer.
 */
package unnamed;

import java.util.EventObject;

public class SourceEvent extends EventObject {

	public SourceEvent(ReportRenderer source) {
		super(source);
	}

	public ReportRenderer getEventSource() {
		try {
			return (ReportRenderer) this.getSource();
		} catch (EventSourceException ex) {
			return null;
		}
	}
}
