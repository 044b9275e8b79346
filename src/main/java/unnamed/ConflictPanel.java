/*
 * A strip board view whose rows are painted by a ConflictMarkerPainter. Selecting an item in the
 * filter pushes that calendar format's text layout into the painter. Changing the layout or the
 * item source revalidates the view so that its size is recalculated.
 */
package unnamed;

import java.awt.Dimension;

public abstract class ConflictPanel extends StripBoardView {
	private static final int minRows = 3;

	private StripViewCollection event;
	private BoardType scheduler;

	public ConflictPanel(BoardType scheduler, SelectionModel filter) {
		super(filter);
		this.scheduler = scheduler;

		this.setGridColor(ConflictMarkerPainter.getDefaultColor());

		filter.addListener(new SelectionListener() {
			@Override
			public void onSelectionChanged(SelectionEvent e) {
				// The item is cast to CalendarFormat, so any other kind of selection item throws
				// ClassCastException here.
				ConflictPanel.this.setTextLayout(((CalendarFormat) e.getItem()).getSettings());
			}
		});
	}

	@Override
	public BoardType getBoardType() {
		return this.scheduler;
	}

	@Override
	public StripRenderer createDefaultRenderer() {
		return new ConflictMarkerPainter();
	}

	public void setTextLayout(FormattedText textLayout) {
		((ConflictMarkerPainter) this.getRenderer()).setText(textLayout);
		this.revalidate();
	}

	public Dimension getMinimumItemSize() {
		return new Dimension(10, 2);
	}

	public void setItemSource(StripViewCollection confSource) {
		this.event = confSource;
		this.revalidate(); // Cause the height to be recalculated
	}

	@Override
	public StripViewCollection getModel() {
		return this.event;
	}

	public int getMinRows() {
		return ConflictPanel.minRows;
	}

	/**
	 * The method returns the same constant as getMinRows, so the view is always 3 rows high.
	 */
	public int getMaxRows() {
		return ConflictPanel.minRows;
	}
}
