/*
 * Strip list view that serves as its own action context and drop acceptor. The constructor keeps
 * the selection model, creates the input handler with auto-scroll on and registers it for mouse
 * and motion events. It also sets up a drop-index listener and a drag handler that calls
 * finishTool on the input handler after starting a drag.
 */
package unnamed;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;

public abstract class StripBoardView extends
 ListView<StripViewCollection> implements ActionContext, DropAcceptor {
	private SelectionModel selectionModel;
	private StripViewHelper inputHandler;
	private StripDragHandler dragHandler;
	private ListIndexDropListener indexFinder;

	public StripBoardView(SelectionModel selectionModel) {
		this.selectionModel = selectionModel;
		// createInputHandler is overridable and runs here during construction, before any subclass
		// fields are set.
		this.inputHandler = this.createInputHandler();
		this.inputHandler.setAutoScroll(true);
		this.indexFinder = new ListIndexDropListener<>(this);
		this.dragHandler = new StripDragHandler(this)
		{
			@Override
			public void startDrag(DragGestureEvent dragGestureEvent) {
				try {
					super.startDrag(dragGestureEvent);
					StripBoardView.handlerOf(StripBoardView.this)
					 .finishTool();
				} catch (InputException ignored)
				{}
			}
		};
		this.addMouseListener(this.inputHandler);
		this.addMouseMotionListener(this.inputHandler);
	}

	public void dropAt(Point point) {
		if (point != null)
			PopupPlacer.scrollToPoint(this, point);
	}

	@Override
	public SelectionModel getSelectionSource() {
		return this.selectionModel;
	}

	/**
	 * Wraps the view's model as the single group of a new CompositeList.
	 */
	public CompositeList createItemList() {
		try {
			CompositeList list = new CompositeList();
			list.addGroup(this.getModel());
			return list;
		} catch (InputException ignored)
		{}

		return null;
	}

	public StripViewHelper getInputHandler() {
		return this.inputHandler;
	}

	public StripViewHelper createInputHandler() {
		try {
			return new StripViewHelper(this, this);
		} catch (InputException ignored)
		{}

		return null;
	}

	public static StripViewHelper handlerOf(
	 StripBoardView view) {
		return view.inputHandler;
	}
}
