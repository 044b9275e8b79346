/*
 * Mutable holder for a window's left, top, width and height as ints, set together by the
 * constructor or one at a time by the setters.
 */
package unnamed;

public class WindowBounds {
	private int left;
	private int top;
	private int width;
	private int height;

	/**
	 * Values are stored as given with no sign or range check, so a zero or negative width is kept.
	 */
	public WindowBounds(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		try {
			this.left = left;
		} catch (WindowBoundsException ex) {
			return;
		}	
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		try {
			this.top = top;
		} catch (WindowBoundsException ex) {
			return;
		}	
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		try {
			this.width = width;
		} catch (WindowBoundsException ex) {
			return;
		}	
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		try {
			this.height = height;
		} catch (WindowBoundsException ex) {
			return;
		}	
	}

}
