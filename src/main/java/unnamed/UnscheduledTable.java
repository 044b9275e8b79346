package unnamed;

import javax.swing.JComponent;

/**
 * The calendar view's column of strips not yet laid on a day: the run after the last scheduled
 * task, shown one strip a row.
 */
public class UnscheduledTable extends BoardPanel implements SpanScrollable {

	private StripViewCollection stripModel = StripList.empty();

	/**
	 * The last scheduled task; the strips shown here follow it on the board.
	 */
	private StripView3 lastTask;

	public UnscheduledTable(BoardType type, SelectionModel settings) {
		super(type, settings);
	}

	/**
	 * Repaints the strips whenever their selection changes.
	 */
	public void initializeView() {
		setSelectionListening(true);
	}

	public void setSettings(FormattedText options) {
		if (getRenderer() instanceof ConflictMarkerPainter) {
			((ConflictMarkerPainter) getRenderer()).setText(options);
		}
		revalidate();
	}

	@Override
	public StripRenderer createDefaultRenderer() {
		return new ConflictMarkerPainter();
	}

	public void setStripModel(StripViewCollection model) {
		stripModel = (model != null) ? model : StripList.empty();
		revalidate();
		repaint();
	}

	@Override
	public StripViewCollection getModel() {
		return stripModel;
	}

	public void setSelection(StripView3 lastTask) {
		this.lastTask = lastTask;
	}

	@Override
	public StateFilter getStripFilter() {
		return StateFilter.NOT_FIRST;
	}

	@Override
	public JComponent getComponent3() {
		return this;
	}

	@Override
	public void scrollToSpan(Span span) {
	}

	/**
	 * One span a row: the header, then each strip row, then the footer.
	 */
	@Override
	public Span[] getSpans(int intercellSpacing) {
		SpanBuilder spans = new SpanBuilder(intercellSpacing);
		int y = getHeaderSize().height;
		spans.addSpan(0, y);
		int stride = getRowStride();
		int rows = rowCountFor(stripModel.size());
		for (int row = 0; row < rows; ++row) {
			spans.addSpan(y, stride);
			y += stride;
		}
		spans.addSpan(y, getFooterSize().height);
		return spans.getSpans();
	}

	/**
	 * Strips dropped here move to the dropped row of this board, as on the stripboard's header
	 * view; the drop index is an Integer row.
	 */
	public boolean accept(Object dropIndex, DragPayload packet) {
		if (!packet.containsOnly(new Class[] { StripView3.class })) {
			return false;
		}
		BoardSnapshot old = ScheduleTaskUtils.snapshotBoards();
		ScheduleTaskUtils.moveTasks(this, ((Integer) dropIndex).intValue(), packet);
		ScheduleTaskUtils.modifyBoard(this, old);
		return true;
	}
}
