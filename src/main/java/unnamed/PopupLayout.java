/*
 * Holds popup spacing constants and computes the top-left point that centres a width-by-height box
 * over a given area.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;

public class PopupLayout {
	public static final int HORIZONTAL_MARGIN = 5;
	public static final int VERTICAL_MARGIN = 5;

	public static final int HORIZONTAL_PADDING = 10;
	public static final int VERTICAL_PADDING = 10;

	public static final int HORIZONTAL_INSET = 2;
	public static final int VERTICAL_INSET = 2;

	public static Point centerPoint(int width, int height, Point point, Dimension size) {
		// For example, a 100x50 box over a 300x200 area at (0,0) gives x = 150 - 50 = 100 and y =
		// 100 - 25 = 75; a negative result is clamped to 0.
		int x = (int)point.getX() + (int)size.getWidth()/2 - width/2, y = (int)point.getY() + (int)size.getHeight()/2 - height/2;
		if (x < 0) x = 0;
		if (y < 0) y = 0;
		return new Point(x, y);
	} 
}
