package unnamed;

/**
 * Forwards strip edit events to an ElementEditorDialog. Each event is ignored unless the owner
 * matches it.
 */
public class PaletteEventListener implements EditorCallback {
	
	private ElementQuickEntry owner = null;
	
	// コンストラクタ
	public PaletteEventListener(ElementQuickEntry dlg) {
		owner = dlg;
	}
	
	// Perform action on start of palette edit related event
	@Override
	public void onStart(StripEdit pan) {
		//  Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			owner.refreshAll();
			// Only the start event also scrolls to the edited target.
			owner.scrollToElement(pan.getTarget());
		}
	}
	
	// Perform action when finished palette edit related event
	@Override
	public void onStop(StripEdit pan) {
		// Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			owner.refreshAll();
		}
	}

	// Perform action when pausing palette edit related event
	@Override
	public void onPause(StripEdit pan) {
		// Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			owner.refreshAll();
		}
	}

	// Perform action when resume palette edit related event
	@Override
	public void onResume(StripEdit pan) {
		// Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			owner.refreshRows(pan.getKind());
		}
	}

	// Perform action when finishing palette edit related event
	@Override
	public void onFinish(StripEdit pan) {
		// Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			// Finish passes -1 to refreshRows rather than the strip's kind.
			owner.refreshRows(-1);
		}
	}
}
