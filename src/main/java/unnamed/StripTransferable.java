/*
 * Carries a DragPayload through AWT data transfer under a single JVM-local object flavor, and
 * draws a drag image for it. The payload is returned only for that flavor. getImage draws a stack
 * of up to four small fixed shapes, choosing the shape by whether the payload holds calendar
 * entries or strip views.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

public class StripTransferable implements ImageTransferable {
	public static DataFlavor dataFlavor;
	static {
		try {
			// The JVM-local object reference flavor hands the payload over by reference inside the
			// same JVM, without serialization.
			dataFlavor = new DataFlavor("application/x-java-jvm-local-objectref;class="+ StripView3.class.getName());
		} catch (ClassNotFoundException e) {
			System.out.println("Can't construct "+ StripView3.class.getName() +".STRIPVIEW_DRAG_FLAVOR.");
			dataFlavor = null;
		}
	}

	private DragPayload context;

	public StripTransferable(DragPayload payload) {
		this.context = payload;
	}

	public DragPayload getPayload(DataFlavor flavor) {
		// For any other flavor, this method and getTransferData both return null rather than
		// throwing UnsupportedFlavorException.
		if (flavor.equals(StripTransferable.dataFlavor)) {
			return this.context;
		} else {
			return null;
		}
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { StripTransferable.dataFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(StripTransferable.dataFlavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		return getPayload(flavor);
	}

	/**
	 * Each renderer has a fixed size and paints one item at a given offset.
	 */
	private abstract static class DragImageRenderer<T> {
		public abstract void paint(Graphics2D g, T ev, int x, int y);
		public abstract int getWidth();
		public abstract int getHeight();
	}

	private static final DragImageRenderer<StripView3> eventImageRenderer = new DragImageRenderer<StripView3>() {
		private static final int WIDTH = 50;
		private static final int HEIGHT = 10;

		@Override
		public void paint(Graphics2D g, StripView3 ev, int x, int y) {
			// The fill comes from the default theme's alternate paint for the item, and the item
			// decides the colour.
			g.setPaint(AbstractPaintedItem.DEFAULT_THEME.chooseAltPaint(ev, 0));
			g.fillRect(x, y, WIDTH, HEIGHT);
		}

		@Override
		public int getWidth() { return WIDTH; }
		@Override
		public int getHeight() { return HEIGHT; }
	};

	private static final DragImageRenderer<CalendarEntry> groupImageRenderer = new DragImageRenderer<CalendarEntry>() {
		private static final int WIDTH = 15;
		private static final int HEIGHT = 15;
		private static final int TOP_HEIGHT = 5;

		@Override
		public void paint(Graphics2D g, CalendarEntry group, int x, int y) {
			g.setPaint(Color.GRAY);
			// A 5 pixel grey band is drawn on top and white fills the remaining 10 pixels of the
			// 15 pixel square.
			g.fillRect(x, y, WIDTH, TOP_HEIGHT);
			y += TOP_HEIGHT;

			g.setPaint(Color.WHITE);
			g.fillRect(x, y, WIDTH, HEIGHT - TOP_HEIGHT);
		}

		@Override
		public int getWidth() { return WIDTH; }
		@Override
		public int getHeight() { return HEIGHT; }
	};

	/**
	 * maxStack caps how many copies are drawn, and stackOffset is how far each copy shifts right
	 * and down.
	 */
	private static final int maxStack = 4;
	private static final int stackOffset = 3;

	@Override
	public Image getImage() {
		// CalendarEntry is checked before StripView3; any other or empty payload gets a 1x1 transparent
		// image.
		if (this.context.containsOnly(CalendarEntry.class)) {
			return this.createImage(CalendarEntry.class, groupImageRenderer);
		} else if (this.context.containsOnly(StripView3.class)) {
			return this.createImage(StripView3.class, eventImageRenderer);
		} else {
			return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
		}
	}

	private final <T> Image createImage(Class<T> type, DragImageRenderer<T> renderer) {
		// containsOnly has already matched, so there is at least one item and maxObj is at least
		// 1. For example, 6 entries give maxObj 4 and addSize 9, which makes a 24 by 24 image; a
		// single entry gives a 15 by 15 image.
		int maxObj = Math.min(this.context.countOf(type), StripTransferable.maxStack);
		int addSize = stackOffset * (maxObj - 1);
		int w = renderer.getWidth();
		int h = renderer.getHeight();

		BufferedImage output = new BufferedImage(w + addSize, h + addSize, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = output.createGraphics();

		// Draw a stack of images that represent the items being dragged
		int x = 0, y = 0;
		// next is called maxObj times, which is never more than the number of items.
		Iterator<T> itr = this.context.itemsOf(type).iterator();
		int finalImage = maxObj - 1;
		// Copies are drawn from the top left towards the bottom right, so each later copy covers
		// part of the one before it.
		for (int i = 0; i < maxObj; ++i) {
			T item = itr.next();

			// Draw the main part of the image
			renderer.paint(g, item, x, y);

			// Draw a border around the entire drawn area
			g.setColor(Color.BLACK);
			// drawRect covers one pixel more than its size, so w - 1 and h - 1 keep the border
			// inside the shape.
			g.drawRect(x, y, w - 1, h - 1);

			// Increase the offset for the next item
			x += stackOffset;
			y += stackOffset;
		}

		g.dispose();
		return output;
	}
}
