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
	
	// Perform action when an element is created
	@Override
	public void onElementCreated(StripEdit pan) {
		//  Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			owner.refreshAll();
			// Only the created event also scrolls to the edited target.
			owner.scrollToElement(pan.getTarget());
		}
	}
	
	// Perform action when an element is changed
	@Override
	public void onElementChanged(StripEdit pan) {
		// Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			owner.refreshAll();
		}
	}

	// Perform action when an element is deleted
	@Override
	public void onElementDeleted(StripEdit pan) {
		// Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			owner.refreshAll();
		}
	}

	// Perform action when a category's type is changed
	@Override
	public void onCategoryTypeChanged(StripEdit pan) {
		// Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			owner.refreshRows(pan.getKind());
		}
	}

	// Perform action when elements are reordered
	@Override
	public void onElementsReordered(StripEdit pan) {
		// Only refresh if dialog shows the source strip
		if (owner.matchesEvent(pan)) {
			// Reordering passes -1 to refreshRows rather than the strip's kind.
			owner.refreshRows(-1);
		}
	}
}
