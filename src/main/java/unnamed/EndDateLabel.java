package unnamed;

import java.util.Date;

/**
 * Sheet observer label that shows the end date of the observed target
 */
public class EndDateLabel extends SheetObserver {

	@Override
	public String watchedProperty() {
		return "LastShootingDate";
	}

	@Override
	public void refresh() {
		AssignmentMapper mapper = this.getTarget();
		Date endDate = null;
		
		if(mapper != null) {
			endDate = mapper.getEndDate();
		}
		
		// Hidden when there is no target or no end date. The previous text is kept while hidden.
		this.setVisible(endDate != null);
		if(endDate != null) {
			this.setText("Ends " + DateFormats.BANNER_DATE.format(endDate));
		}
	}
}
