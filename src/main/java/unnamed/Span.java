/*
 * Mutable start and length pair; SpanBuilder lengthens the current one in place.
 */
package unnamed;

public class Span {
	public int start;
	public int length;

	public Span(int position, int type) {
		this.start = position;
		this.length = type;
	}
}
