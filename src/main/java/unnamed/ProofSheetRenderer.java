package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.ArrayList;

/**
 * Prints the proof sheets: every image attached to the strips of the print range, each as an
 * AttachmentBlock with the chosen fields beside it, stacked down the pages. A page takes as many
 * blocks as fit, at most the settings' images per page when that is set, and with page breaks
 * enabled each strip starts a new page. Pages count from 0.
 */
public class ProofSheetRenderer extends ReportRenderer {

	private static final String TITLE = "Proof Sheets";

	private final RenderContext context;
	/** The blocks of each page, in print order. */
	private final ArrayList<ArrayList<AttachmentBlock>> pages = new ArrayList<ArrayList<AttachmentBlock>>();

	public ProofSheetRenderer(PrintSettingsPanel panel, AttributeSet2 settings) {
		super(settings.getScale(), settings.getFitMode());
		setPageFormat(settings.getPageFormat());
		context = new RenderContext(settings);
		context.setScale(getScale());
		context.setWidth(renderedWidth);

		// The strips of the print range, as the settings' record list filters them.
		ReportColumns records = settings.buildFilter();
		records.refresh();

		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		int limit = settings.getImagesPerPage();
		ArrayList<AttachmentBlock> page = new ArrayList<AttachmentBlock>();
		int used = 0;
		for (int i = 0, n = records.countItems(); i < n; i++) {
			ListItem2 item = records.itemAt(i);
			if (settings.isPageBreakEnabled() && !page.isEmpty()) {
				pages.add(page);
				page = new ArrayList<AttachmentBlock>();
				used = 0;
			}
			for (Object image : item.self().getList(ImageAttachment.class)) {
				AttachmentBlock block = new AttachmentBlock(item, settings, (ImageAttachment) image);
				block.measure(g, context);
				boolean full = (limit > 0 && page.size() >= limit)
						|| used + block.getHeight() > renderedHeight;
				if (full && !page.isEmpty()) {
					pages.add(page);
					page = new ArrayList<AttachmentBlock>();
					used = 0;
				}
				page.add(block);
				used += block.getHeight();
			}
		}
		if (!page.isEmpty()) {
			pages.add(page);
		}
		g.dispose();
		pageCount = pages.size();
		setDoubleBuffered(false);
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public boolean isValidPage(int index) {
		return index >= 0 && index < pageCount;
	}

	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g2 = (Graphics2D) graphics;
		Shape clip = g2.getClip();
		// White page, then drawing clipped to the imageable area.
		g2.setPaint(Color.white);
		g2.fillRect(0, 0, getPageWidth(), getPageHeight());
		g2.setPaint(Color.black);
		g2.clip(getImageableArea());
		drawPage(g2);
		g2.setClip(clip);
		fireRenderEvent();
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int index) {
		if (!isValidPage(index)) {
			return NO_SUCH_PAGE;
		}
		// The shown page is restored so that printing does not move the preview.
		int shown = pageIndex;
		pageIndex = index;
		drawPage((Graphics2D) graphics);
		pageIndex = shown;
		return PAGE_EXISTS;
	}

	@Override
	public void drawPage(Graphics2D graphics) {
		if (!isValidPage(pageIndex)) {
			return;
		}
		Graphics2D g = prepareGraphics(graphics);
		for (AttachmentBlock block : pages.get(pageIndex)) {
			block.paint(g, context);
			g.translate(0, block.getHeight());
		}
		g.dispose();
	}

	@Override
	public void initialize() {
		pageIndex = 0;
	}

	@Override
	public String getDefaultFileName() {
		return TITLE;
	}

	@Override
	public String getDescription() {
		return TITLE + " - Page " + (pageIndex + 1) + " of " + pageCount;
	}
}
