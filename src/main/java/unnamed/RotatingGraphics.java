/*
 * Graphics2D wrapper that counts the quarter turns its transform has taken and shifts outline
 * drawing by a small per-orientation offset. rotateForward translates along x and then turns 90
 * degrees; rotateBackward turns back and then translates by -y, so a backward call whose y equals
 * the earlier forward call's x restores the transform. drawRect, drawLine and draw(Shape) add the
 * X_OFFSETS and Y_OFFSETS entries for the current orientation.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;

public class RotatingGraphics extends Graphics2DWrapper {
	private static double RIGHT_ANGLE;
	private static final int QUARTER_TURNS = 4;
	private static final int UP = 0;
	private static final int RIGHT = 1;
	private static final int DOWN = 2;
	private static final int LEFT = 3;
	/**
	 * Indexed by orientation: UP gives (0,0), RIGHT (0,1), DOWN (1,1) and LEFT (1,0).
	 */
	private static int[] X_OFFSETS;
	private static int[] Y_OFFSETS;

	private int orientation;

	static {
		try {
			RIGHT_ANGLE = Math.toRadians(90.0);
			X_OFFSETS = new int[] {
			    0, 0, 1, 1
			};
			Y_OFFSETS = new int[] {
			    0, 1, 1, 0
			};
		} catch (TransformException ignored) {
		}
	}

	{
		this.orientation = RotatingGraphics.UP;
	}

	public RotatingGraphics(Graphics2D g2) {
		super(g2);
	}

	public void rotateForward(int x, int y) {
		try {
			this.translate(x, 0);
			this.rotate(RotatingGraphics.RIGHT_ANGLE);
			this.orientation = (this.orientation + RotatingGraphics.RIGHT)
			 % RotatingGraphics.QUARTER_TURNS;
		} catch (TransformException ignored)
		{}
	}

	public void rotateBackward(int x, int y) {
		try {
			this.rotate(-RotatingGraphics.RIGHT_ANGLE);
			this.translate(-y, 0);
			// Adding QUARTER_TURNS before subtracting keeps the result non-negative: from UP,
			// (0+4-1)%4 = 3, which is LEFT.
			this.orientation = (this.orientation + RotatingGraphics.QUARTER_TURNS
			 - RotatingGraphics.RIGHT)
			 % RotatingGraphics.QUARTER_TURNS;
		} catch (TransformException ignored)
		{}
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		try {
			super.drawRect(x + RotatingGraphics.X_OFFSETS[this.orientation], y
			 + RotatingGraphics.Y_OFFSETS[this.orientation], width, height);
		} catch (TransformException ignored)
		{}
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		try {
			super.drawLine(x1 + RotatingGraphics.X_OFFSETS[this.orientation],
			 y1 + RotatingGraphics.Y_OFFSETS[this.orientation], x2
			 + RotatingGraphics.X_OFFSETS[this.orientation], y2
			 + RotatingGraphics.Y_OFFSETS[this.orientation]);
		} catch (TransformException ignored)
		{}
	}

	@Override
	public void draw(Shape shape) {
		// The offset is applied as a translation and removed in finally, so the transform is
		// restored even if drawing throws.
		this.applyOffset();

		try {
			super.draw(shape);
		} finally {
			this.removeOffset();
		}
	}

	private final void applyOffset() {
		try {
			this.translate(RotatingGraphics.X_OFFSETS[this.orientation],
			 RotatingGraphics.Y_OFFSETS[this.orientation]);
		} catch (TransformException ignored)
		{}
	}

	private final void removeOffset() {
		try {
			this.translate(-RotatingGraphics.X_OFFSETS[this.orientation],
			 -RotatingGraphics.Y_OFFSETS[this.orientation]);
		} catch (TransformException ignored)
		{}
	}
}
