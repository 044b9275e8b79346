/*
 * Paints a strip as a filled background with formatted text over it. When the icon is enabled and
 * the strip has a conflict, it also draws a small marker at the strip's top right corner.
 * paintStrip fills the whole area and asks computeRegions to split it into a text rectangle and an
 * icon rectangle. It draws the marker in a child graphics clipped to the icon rectangle, then
 * draws the text in what is left. The marker is the icon image when one is set, otherwise a red
 * rectangle with a darker border.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

public class ConflictMarkerPainter extends AbstractPaintedItem {
	private static final Color textColor;
	private static final Color shadowColor;
	/**
	 * Added to both sides of the marker width but only once to its height when the icon area is
	 * sized.
	 */
	private static final int MARKER_PADDING = 2;
	/**
	 * Subtracted in drawRect, which covers one pixel more than the size it is given, so the border
	 * lands on the edge of the filled rectangle.
	 */
	private static final int MARKER_BORDER_WIDTH = 1;
	private static final int DEFAULT_WIDTH = 6;
	private static final int DEFAULT_HEIGHT = 12;
	private static final boolean DEFAULT_SHOW_ICON = true;
	/**
	 * While this is null the marker uses the 6 by 12 default size and the fallback rectangle.
	 */
	private static final Image iconImage;
	static {
		textColor = new Color(0xff, 0x20, 0x20);
		shadowColor = new Color(0x80, 0x00, 0x00);

		// This can be either a valid Image object or null to indicate no image
		iconImage = null;
	}

	private FormattedText textLayout;
	private boolean showIcon;

	public ConflictMarkerPainter() {
		super();
		// A limit of 0 falls back to the text's line count, which is 1 here, so the preferred
		// height starts at one line.
		this.textLayout = new FormattedText("-no format-", 0, false);
		this.showIcon = ConflictMarkerPainter.DEFAULT_SHOW_ICON;
	}

	public static Color getDefaultColor() {
		return Color.DARK_GRAY;
	}

	/**
	 * The image sizes are read with a null observer, so they come from the already loaded image.
	 */
	public static int getMarkerWidth() {
		if (ConflictMarkerPainter.iconImage == null) {
			return ConflictMarkerPainter.DEFAULT_WIDTH;
		} else {
			return ConflictMarkerPainter.iconImage.getWidth(null);
		}
	}

	public static int getMarkerHeight() {
		if (ConflictMarkerPainter.iconImage == null) {
			return ConflictMarkerPainter.DEFAULT_HEIGHT;
		} else {
			return ConflictMarkerPainter.iconImage.getHeight(null);
		}
	}

	public static void drawMarker(Graphics2D g, int x, int y, int width, int height) {
		int markerWidth = ConflictMarkerPainter.getMarkerWidth();
		int markerHeight = ConflictMarkerPainter.getMarkerHeight();

		// Integer division centres the marker and any odd pixel goes right or down. For example,
		// width 10 and marker width 6 give x + 2, and height 15 with marker height 12 gives y + 1.
		int markerX = x + ((width - markerWidth) / 2);
		int markerY = y + ((height - markerHeight) / 2);

		if (ConflictMarkerPainter.iconImage != null) {
			// Draw the icon centered in the given area
			g.drawImage(ConflictMarkerPainter.iconImage, markerX, markerY, null);
		} else {
			// Draw a fallback rectangle

			// Fill the marker area
			g.setColor(ConflictMarkerPainter.textColor);
			g.fillRect(markerX, markerY, markerWidth, markerHeight);

			// Draw the border around the rect
			g.setColor(ConflictMarkerPainter.shadowColor);
			g.drawRect(markerX, markerY, markerWidth - ConflictMarkerPainter.MARKER_BORDER_WIDTH, markerHeight - ConflictMarkerPainter.MARKER_BORDER_WIDTH);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// The width is fixed at 10 and the height is the layout's line limit times the font
		// metric. A null layout gives a height of 0.
		return new Dimension(10, (this.textLayout == null ? 0 : this.textLayout.getLineCount()) * getFontMetric());
	}

	public void setVisible(boolean visible) {
		// Controls only whether the conflict marker may be shown; the strip itself is still
		// painted.
		this.showIcon = visible;
	}

	@Override
	public void paintStrip(Graphics2D g, int department, StripView3 ev, int width, int height, int negFlag) {
		// The border paint fills the whole strip first, so the marker and the text are drawn on
		// top of it.
		g.setPaint(this.getBorderPaint(ev, negFlag));
		g.fillRect(0, 0, width, height);

		// Divide the area into the two sections that need to be drawn
		MarkerBounds mb = this.computeRegions(ev, width, height);
		Graphics2D textRegion = g;
		// This is skipped when there is no marker or its area was clamped to zero, and then the
		// text uses the caller's graphics at full size.
		if ((mb.iconArea != null) && (mb.iconArea.width != 0) && (mb.iconArea.height != 0)) {
			// create translates the origin to the icon area and clips to it, which is why
			// drawMarker is given 0, 0 and the area's own size.
			Graphics2D iconRegion = (Graphics2D) g.create(mb.iconArea.x, mb.iconArea.y, mb.iconArea.width, mb.iconArea.height);
			ConflictMarkerPainter.drawMarker(iconRegion, 0, 0, mb.iconArea.width, mb.iconArea.height);
			iconRegion.dispose();

			textRegion = (Graphics2D) g.create(mb.textArea.x, mb.textArea.y, mb.textArea.width, mb.textArea.height);
			// width and height are replaced so that drawText lays the text out inside the narrower
			// text area.
			width = mb.textArea.width;
			height = mb.textArea.height;
		}

		this.drawText(textRegion, ev, width, height, negFlag);

		// Only the child graphics made here is disposed; g belongs to the caller.
		if (textRegion != g) {
			textRegion.dispose();
		}
	}

	 @Override
	 public StripHitType stripAt(StripView3 ev, int department, int negFlag) {
		 // Every point on the strip reports the strip body; the arguments are not consulted.
		 return StripHitType.STRIP;
	 }

	public void setText(FormattedText textLayout) {
		this.textLayout = textLayout;
	}

	public void drawText(Graphics2D g, StripView3 ev, int width, int height, int negFlag) {
		// With a null layout only the background, and any marker, remain visible.
		if (this.textLayout != null) {
			g.setPaint(this.getFillPaint(ev, negFlag));
			g.setFont(this.getFont());

			this.textLayout.paint(g, ev, width, height);
		}
	}

	private final MarkerBounds computeRegions(StripView3 ev, int width, int height) {
		MarkerBounds mb = new MarkerBounds();

		// The rect for the main text is the full area of the render region
		mb.textArea = new Rectangle(0, 0, width, height);

		// Check if we should display an icon, and if so, figure out what it's bounds are
		if (this.showIcon && SchedulerApp.getDocument().getRedFlagEntries().hasConflict(ev.getStrip())) {
			int markerWidth = ConflictMarkerPainter.getMarkerWidth();
			int markerHeight = ConflictMarkerPainter.getMarkerHeight();

			// Example: the default 6 by 12 marker with padding 2 needs 10 by 14, so on a 100 by 10
			// strip the icon area is 10 by 10 and the text area keeps 90.
			int iconWidth = Math.min(markerWidth + ConflictMarkerPainter.MARKER_PADDING * 2, width);
			int iconHeight = Math.min(markerHeight + ConflictMarkerPainter.MARKER_PADDING, height);

			mb.iconArea = new Rectangle(0, 0, iconWidth, iconHeight);

			// Adjust the text area to account for the icon
			mb.textArea.width -= iconWidth;
			// The icon x is set after the text width shrinks, which puts the icon flush right, at
			// x 90 in the example above.
			mb.iconArea.x += mb.textArea.width;
		}

		return mb;
	}
	
	/**
	 * iconArea stays null when no marker is to be drawn; textArea is always set.
	 */
	private static class MarkerBounds {
		public Rectangle textArea, iconArea;
	}
}
