package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener for the entry field of an ElementQuickEntry. It updates the owner's selection and
 * buttons as the text changes.
 */
public class AutoCompleteKeyListener implements KeyListener{

	private ElementQuickEntry owner = null;
	
	// Last text entered. Used to avoid updating buttons when the same text is typed again
	private String lastText = "";


	// コンストラクタ
	public AutoCompleteKeyListener(ElementQuickEntry dlg) {		
		owner = dlg;
	}
	
	@Override
	public void keyTyped(KeyEvent e) {}
	
	@Override
	public void keyPressed(KeyEvent e) {	
	// Handle down arrow
	int i = e.getKeyCode();
		// An unmodified down arrow jumps to the first element. The event is consumed even with
		// modifiers.
		if (i == KeyEvent.VK_DOWN) {
			if (e.getModifiers()==0) { // if modifiers are zero
				owner.selectFirstElement(); // select first
			}
			e.consume(); // consume event
		}
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
	// Update buttons when editor text changes
	try {
		String s = owner.getEntryText().trim();
		// Trimmed text is compared, so adding or removing surrounding spaces triggers no update.
		if (!lastText.equals(s)) {
			lastText = s;
			int length = s.length();
			// Clearing the text reselects the current category unless all categories are shown.
			if (0==length && !owner.isAllCategoriesSelected()) {
				// Empty text: reselect the current category
				owner.selectCategoryByName(owner.getCurrentCategory().getName());
			}
				owner.updateDefaultButton();
				owner.updateButtonStates();
		}
	} catch (ListenerException1 ex) {
	}
	}
}
