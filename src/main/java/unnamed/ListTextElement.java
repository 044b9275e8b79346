/*
 * Keeps a list of strings as a text field's value and wraps each item on its own, joining their
 * lines into one cached list that the inherited drawing and measuring code reads as a single text.
 */
package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

public class ListTextElement extends TextElement {

	private ArrayList items = new ArrayList();
	
	public ListTextElement(CanvasShape owner) {
		super(owner);
		fieldType = 5;
	}
	
	@Override
	public ArrayList breakLines(Graphics2D g, String text, float width) {
		if (lineCache != null) {
			return lineCache;
		}

		ArrayList itemLines = new ArrayList();
		
		int nItems = items.size();
		for (int i = 0; i < nItems; ++i) {
			String line = (String) items.get(i);
			// The inherited breakLines returns any cached list unchanged, so the cache is cleared
			// before each item.
			clearCache();
			itemLines.addAll(super.breakLines(g, line, width));
		}

		lineCache = itemLines;
		return lineCache;
	}
	
	@Override
	public void setFieldValue(Object newValue) {
		if (newValue != null) {
			this.items = (ArrayList) newValue;
			clearCache();

			if (items.size() != 0) {
				this.fieldValue = (String) items.get(0);

			} else {
				this.fieldValue = "";
			}
		}
	}

	@Override
	public Object getFieldValue() {
		return items;
	}
	
	@Override
	public Object cloneFor(CanvasShape owner) {
		try {
			return super.copyTo(new ListTextElement(owner));
		} catch (ModelException3 pn) {
		}
		
		return null;
	}
}
