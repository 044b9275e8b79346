/*
 * Merges ranges into spans no longer than maxLength, closing the current span and splitting any
 * range that would pass its limit.
 */
package unnamed;

import java.util.ArrayList;

public class SpanBuilder {
	private ArrayList<Span> spans;
	private Span current;
	private int maxLength;
	private int limit;

	public SpanBuilder(int maxLength) {
		this.maxLength = maxLength;
		this.spans = new ArrayList<Span>();
	}

	/**
	 * With maxLength 10, (0,4) then (6,3) give span (0,9), gap included; (12,25) then passes the
	 * limit 10 and becomes (12,10), (22,10) and (32,5).
	 */
	public void addSpan(int start, int length) {
		if (this.current == null) {
			this.current = new Span(start, 0);
			this.spans.add(this.current);
			this.limit = start + this.maxLength;
		}

		int end = start + length;

		if (end <= this.limit)
			this.current.length = end - this.current.start;
		else {
			this.current = null;

			while (length > this.maxLength) {
				this.addSpan(start, this.maxLength);
				start += this.maxLength;
				length -= this.maxLength;
			}

			this.addSpan(start, length);
		}
	}

	public Span[] getSpans() {
		try {
			return this.spans.toArray(new Span[this.spans.size()]);
		} catch (BuildException ignored)
		{}

		return null;
	}
}
