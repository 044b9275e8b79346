/*
 * Scrolls to rectangles or spans, lists spans for an alignment value, and exposes its component.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JComponent;

public interface SpanScrollable {
	public void scrollRectToVisible(Rectangle rect);

	public void scrollToSpan(Span span);

	public Span[] getSpans(int align);

	public JComponent getComponent3();
}
