/*
 * Holds a text template split into lines, a line limit and a flag. It paints the template onto a
 * strip by expanding each line against the strip's data.
 */
package unnamed;

import java.awt.Graphics2D;

public class FormattedText {
	private String[] lines;
	private String text;
	private int lineLimit;
	private boolean wrapped;

	public FormattedText(String text, int lineLimit, boolean wrapped) {
		this.text = text;
		this.lines = text.split("\n");
		// A limit of 0 or less means all lines. For example, "a\nb" with limit 0 gives 2.
		this.lineLimit = (lineLimit <= 0) ? this.lines.length : lineLimit;
		this.wrapped = wrapped;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof FormattedText) {
			FormattedText f = (FormattedText) o;
			// lines is left out because it is derived from text; hashCode uses the same three
			// fields, so it agrees with equals.
			return (this.text.equals(f.text) && (this.lineLimit == f.lineLimit) && (this.wrapped == f.wrapped));
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return this.text.hashCode() + this.lineLimit + (this.wrapped ? 1 : 0);
	}

	public String getText() {
		return this.text;
	}

	public int getLineCount() {
		return this.lineLimit;
	}

	public boolean isBold() {
		// Reports the wrapped flag given to the constructor.
		return this.wrapped;
	}

	public void paint(Graphics2D g, StripView3 task, int width, int height) {
		Strip ev = task.getStrip();
		int lineHeight = g.getFontMetrics().getHeight();
		// A Banner draws only its text at full height; a null strip draws nothing.
		if (ev instanceof Banner) {
			// The banner's own text is drawn over the full height, and the template lines are not
			// used.
			ScheduleTaskUtils.drawAlignedString(g, ((Banner) ev).getText(), width, height, 2);
		} else if (ev != null) {
			int delta = 0;
			// Every line is drawn and lineLimit is not used here. The graphics moves down one line
			// height per line and is moved back by the total afterwards, so the caller's origin is
			// unchanged.
			for (String s : this.lines) {
				ScheduleTaskUtils.drawAlignedString(g, TemplateParser.expandWithReport(s, ev), width, lineHeight, 2);
				g.translate(0, lineHeight);
				delta += lineHeight;
			}

			// Restore the old location
			g.translate(0, -delta);
		}
	}
}
