package unnamed;

/**
 * Sheet observer label that shows the total page count of the observed target
 */
public class TotalPagesLabel extends SheetObserver {

	/**
	 * Provides the target property for the sheet observer to watch
	 * @return
	 */
	@Override
	public String watchedProperty() {
		return "TotalPagesOctal";
	}

	/**
	 * Invoked when the watched property changes
	 */
	@Override
	public void refresh() {
		AssignmentMapper mapper = this.getTarget();
		boolean exists = mapper != null;
		// The label is hidden without a target, and its old text is kept.
		this.setVisible(exists);
		if(mapper != null) {
			String caption = DisplayUtils.convertToPageString(mapper.getPages());
			// An empty page string is shown as "0 pages" rather than " pages".
			if (caption.length() == 0) caption = "0";
			this.setText(caption + " pages");
		}
	}
}
