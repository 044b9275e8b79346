package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out report records into pages lazily and in order, since each page starts at the record
 * offset the previous page ended on.
 */
public abstract class ReportPageRenderer extends AbstractPageSizeRule 
{
	public final ReportDesign design;
	public ReportRenderer2 headerLayout;
	public ReportRenderer2 detailLayout;
	public ReportRenderer2 bottomLayout;
	public final ReportColumns reportModel;
	private PageList pageModel;
	public int currentRecordIndex;
	private String headerText;
	private String footerText;



	private TextLayout continuedLayout = null;
	private Point2D.Float continuedPosition;
	private static final String CONTINUED_TEXT = "CONTINUED";
	private static final float CONTINUED_FONT_SIZE = 12;
	private static final boolean SHOW_CONTINUED = false;


	public ReportPageRenderer(BasePrintable report) 
	{
		// layoutPage runs before reportModel is assigned, so implementations must not use
		// reportModel.
		super(report.getScale(), report.getFitMode());

		this.design = (ReportDesign) report;

		setPageFormat(design.getPageFormat());

		pageModel = new PageList();

		layoutPage();

		TemplateParser.setJobName(design.getName());
		reportModel = design.buildFilter();
		reportModel.dataModel = design.getDataSource();
		reportModel.refresh();
		// Holds the number of records, not pages; it is compared against record offsets.
		super.pageCount = reportModel.countItems();

		setDoubleBuffered(false);
	}

	@Override
	public int getPageCount() {
		// The pages laid out so far; pages are laid out as they are asked for.
		return pageModel.getPageCount();
	}

	// Override the superclass version to determine if the
	// current page index is valid or not.
	@Override
	public boolean isValidPage(int page) 
	{
		try
		{
			int pageListCount = pageModel.getPageCount();
			// If the requested page is below 1, return false.
			if (page < 1)
				return false;

			// If the requested page comes inside the known page list,
			// return true.
			if (page < pageListCount) 
				return true;

			// Otherwise, more pages can be added while records remain.
			if (pageModel.getPageOffset(pageListCount) < super.pageCount)
				return true;
		}
		catch(ReportPageException2 e)
		{

		}
		//If the page list contains all
		// the records up to the maximum, return false, since no more pages can
		// be added.
		return false;
	}

	// Return the height of the bottom-of-page layout.
	@Override
	public int getBottomLayoutHeight() 
	{
		try
		{
			return bottomLayout.getHeight();
		}
		catch(ReportPageException2 e)
		{

		} 
		return 0;
	}

	// Complete initialisation.
	public abstract void layoutPage();

	// Draw the page.
	@Override
	public void drawPage(Graphics2D graphics) 
	{


		// Prepare the CONTINUED text on first use.
		if (continuedLayout == null)
			prepareContinued(graphics);


		// If the required page has not been laid out yet,
		// lay out the pages up to it.
		if (super.pageIndex > pageModel.getPageCount()) 
		{
			renderUntilPage(graphics, super.pageIndex);
		}

		// Render the current page.
		renderNextRecord(graphics);
	}


	// Render pages until the requested page is rendered, or no more can be rendered.
	private final void renderUntilPage(Graphics2D graphics, int requestedPage) 
	{
		// Restored afterwards so drawPage renders the requested page itself.
		int savePageIndex = super.pageIndex;

		// Create a scoped graphics that can be manipulated as required.
		Graphics2D scoped = (Graphics2D) graphics.create();

		// Render pages until we get to the requested page.
		while (true) 
		{
			// Setting pageIndex to the laid-out count makes each pass lay out the next new page.
			super.pageIndex = pageModel.getPageCount();
			if (super.pageIndex >= requestedPage)
				break;

			// If the next record could not be rendered,
			// update the current page index to the current page.
			if (!renderNextRecord(scoped))
			{
				// If records run out, falls back to the last laid-out page: requesting 5 with 3
				// pages laid out stops at index 3 and saves min(5, 2) = 2.
				savePageIndex = Math.min(savePageIndex, super.pageIndex - 1);
				break;
			}
		}

		scoped.dispose();
		super.pageIndex = savePageIndex;
	}


	// Precompute the position of the CONTINUED item.
	private final void prepareContinued(Graphics2D graphics) 
	{
		FontSetting setting = design.getStyle(StripStyle.CONTINUED);
		String text = Messages.translate(CONTINUED_TEXT);
		Font font = setting.getFont();
		continuedLayout = new TextLayout(text,
				font,
				graphics.getFontRenderContext());

		// Use a smaller font than the supplied font if the font 
		// is bigger than 12pt.
		// The 12pt copy, when made, is used for the height, position and drawing.
		if (font.getSize() > CONTINUED_FONT_SIZE) {
			continuedLayout = new TextLayout(text,
					font.deriveFont(CONTINUED_FONT_SIZE),
					graphics.getFontRenderContext());
		}
		double height = continuedLayout.getAscent() + continuedLayout.getDescent();
		double heightMargin = getPageFormat().getImageableY() - getDrawAreaY();

		Rectangle2D drawArea = getScaledPageBounds();
		double bottom = drawArea.getY() + drawArea.getHeight() - heightMargin;

		float x = 0;
		// Alignment 20 keeps the text at the left, 22 centres it, others right-align: width 500
		// and advance 100 give x 400, or 200 when centred.
		if (setting.getAlignment() != 20) {
			x += drawArea.getWidth() - continuedLayout.getVisibleAdvance();
			if (setting.getAlignment() == 22)
				x = x / 2;
		}
		continuedPosition = new Point2D.Float((float) (drawArea.getX() + x),
				(float) (bottom - continuedLayout.getDescent()));

		// Adjust the bottom of the page to accommodate the text's full height.
		renderedHeight = (int) Math.min(renderedHeight, bottom - height);
	}


	// Render the next record in the record list.
	// Return a boolean indicating whether the record was rendered or not.
	// If there are no more records, return false.
	private final boolean renderNextRecord(Graphics2D gr) 
	{
		// A page starts at the record offset stored for it.
		currentRecordIndex = pageModel.getPageOffset(super.pageIndex);

		// If there are no more records, return false.
		if (currentRecordIndex >= super.pageCount)
			return false;

		// Prepare the graphics for this record.
		gr = prepareGraphics(gr);


		// Initialise for this record.
		// -------------------------- 
		super.gap = 0;
		headerText = null;
		footerText = null;

		// Layout the header.
		beforeRecord(gr);
		headerLayout.layout(gr);
		super.gap += headerLayout.getHeight();
		afterHeaderLayout(gr);

		// Report rendering differs in detail according to record type.
		ArrayList<PageItem> sequences;
		int type = design.getReportType();
		// Types 1 and 6 use table-like layout; every other type flows.
		if (type != 1 && type != 6) {
			sequences = renderFlowRecords(gr);
		} else {
			sequences = renderPageRecords(gr);
		}
		// Create the new page.
		pageModel.addPage(super.pageIndex + 1, currentRecordIndex, sequences,
				headerText, footerText);

		// Draw the bottom-of-page component.
		gr.translate(0, renderedHeight - bottomLayout.getHeight());
		bottomLayout.layout(gr);
		gr.dispose();


		// Return indicating that the item was rendered.
		return true;
	}


	// Render one or more table-like records.
	private final ArrayList<PageItem> renderPageRecords(Graphics2D gr)
	{
		try
		{

			boolean pageIsEmpty = true;
			ArrayList sequences = null;
			// Carried-over sequences apply only to the first item; they are cleared after it.
			List existingSequences = pageModel.getPageItems(super.pageIndex);

			while (currentRecordIndex < super.pageCount) 
			{
				ListItem2 item = reportModel.itemAt(currentRecordIndex);
				beforeItem(gr);

				// If the command is a Banner, do specific processing.
				if (item instanceof Banner) 
				{
					// Stop here if the banner cannot be rendered on this page.
					if (!canRenderBanner(gr, (Banner) item))
					{
						break;
					}
				} 
				// Otherwise, layout the item.
				else 
				{
					// Remember the rectangle containing the detail component.
					Rectangle2D rect = detailLayout.render(gr, item,
							existingSequences);

					// Determine if the bottom of the item will exceed
					// the bottom of the page.
					boolean pageFull = false;
					if (super.gap + (int) rect.getHeight() > renderedHeight
							- bottomLayout.getHeight()) 
					{
						pageFull = true;

						// If this is the first item on the page
						// render it anyway, even though it will
						// overflow the boundaries of the page.
						if (!pageIsEmpty && design.isKeepOnOnePage()) 
						{
							break;
						}
					}
					gr.translate(0, super.gap); 

					// Render the item's detail and flag whether
					// completely visible or not.
					boolean isVisible = detailLayout.drawItems(gr, item, super.gap);
					gr.translate(0, -super.gap);

					// If the item was cut off, return the current page info.
					if (!isVisible)
					{
						drawContinued(gr);
						// A cut-off item ends the page with the selection that fits in the
						// remaining height.
						return (ArrayList<PageItem>) detailLayout.getSelection(rect,
								renderedHeight - super.gap
								- bottomLayout.getHeight());
					}

					// Update the bottom of the item to the current page.
					super.gap += (int) rect.getHeight();

				}

				afterItem(gr);

				// Increment the record counter.
				currentRecordIndex++;

				// If the height of the page has been filled, exit while loop.
				// Banner headings do not need the extra footer space adding in,
				// so deal with them seperately.
				if (((Strip) item).getType() == 4) 
				{
					if (super.gap > renderedHeight - bottomLayout.getHeight())
						break;
				} 
				else 
				{
					if (super.gap > renderedHeight - bottomLayout.getHeight()
							- detailLayout.getHeight())
						break;
				}

				boolean keepTogether = true;

				// If keep-strips-together is set for this report,
				// decide whether the page ends after this item.
				if (design.isKeepOnOnePage()) 
				{
					Strip current = (Strip) item;
					if (current.getType() == 4) 
					{
						keepTogether = true;
						if (currentRecordIndex < super.pageCount) 
						{
							Strip next = (Strip) reportModel.itemAt(currentRecordIndex);
							if (next != null
									&& current.getSequence() == next.getSequence())
								keepTogether = false;
						}
					} 

					else 
					{
						// Scan the following records of the same sequence.
						int sequence = current.getSequence(); 
						for (int i = currentRecordIndex; i < super.pageCount; i++) 
						{
							Strip previous = (Strip) reportModel.itemAt(i);
							if (previous != null) {
								if (sequence != previous.getSequence())
									break;
								if (previous.getType() == 4)
									keepTogether = false;
								if (previous.getType() == 2) {
									keepTogether = true;
									break;
								}
							}
						}
					}

					if (keepTogether) 
					{
						break;
					}
				}



				existingSequences = null;
				pageIsEmpty = false;
			}
		}
		catch(ReportPageException2 e)
		{
			return null;
		}
		return null;
	}


	// Render one or more continuing detail records.
	private final ArrayList<PageItem> renderFlowRecords(Graphics2D gr) 
	{
		ArrayList sequences = null;


		// Remember if the page is empty.
		Boolean pageIsEmpty = true;

		List existingSequences = pageModel.getPageItems(super.pageIndex);

		while (currentRecordIndex < super.pageCount) 
		{
			// Get the item.

			ListItem2 item = reportModel.itemAt(currentRecordIndex);

			// Perform any necessary pre-item processing.
			beforeItem(gr);

			// Remember the rectangle containing the detail component.
			Rectangle2D rect = detailLayout.render(gr, item, existingSequences);

			// Determine if the bottom of the item will exceed
			// the bottom of the page.
			boolean pageFull = false;
			if (super.gap + (int) rect.getHeight() > renderedHeight
					- bottomLayout.getHeight()) {
				pageFull = true;

				// If this is the first item on the page
				// render it anyway, even though it will
				// overflow the boundaries of the page.
				if (!pageIsEmpty && design.isKeepOnOnePage()) 
				{
					break;
				}
			}
			gr.translate(0, super.gap);

			// Render the item's detail and flag whether
			// completely visible or not.
			boolean isVisible = detailLayout.drawItems(gr, item, super.gap);
			gr.translate(0, -super.gap);

			// The record index is not advanced, so the cut-off record starts the next page again.
			if (pageFull) 
			{
				// Draw the continuation text if the item was cut off.
				if (!isVisible) 
					drawContinued(gr);

				// Get the info about stuff drawn on this page.
				sequences = detailLayout.getSelection(rect,
						renderedHeight - super.gap - bottomLayout.getHeight());
				break;
			}

			// Update the bottom of the item to the current page.
			super.gap += (int) rect.getHeight(); 

			// Perform any necessary post-item processing.
			afterItem(gr);

			// Increment the record counter.
			currentRecordIndex++;

			// If strips are kept together, end the page after this item.
			if (design.isKeepOnOnePage())
				break;

			existingSequences = null;
			pageIsEmpty = false;
		}

		// Return the list of selectable sequences.
		return sequences;
	}


	/**
	 * Return the report description.
	 */
	@Override
	public String getDescription() 
	{
		try
		{
			return design.getName() + " - Page " + super.pageIndex;
		}
		catch(ReportPageException2 e)
		{
			return null;
		}
	}


	/**
	 * Return the default filename.
	 */
	@Override
	public String getDefaultFileName() 
	{
		try
		{
			return design.getName();
		}
		catch(ReportPageException2 e)
		{
			return null;
		}
	}

	/**
	 * Return the report name.
	 */
	public String getReportName() 
	{
		try
		{
			return design.getFirstValue();
		}
		catch(ReportPageException2 e)
		{
			return null;
		}
	}

	/**
	 * Return the header text specified in a command for the specified page.
	 */
	public String getHeaderText(int pageNo) 
	{
		try
		{
			return pageModel.getPageTitle(pageNo);
		}
		catch(ReportPageException2 e)
		{
			return null;
		}
	}


	/**
	 * Return the footer text specified in a command for the specified page.
	 */
	public String getFooterText(int pageNo) 
	{
		try
		{
			return pageModel.getPageFooter(pageNo);
		}
		catch(ReportPageException2 e)
		{
			return null;
		}
	}

	/**
	 * Set the header text to be used on the current page.
	 */
	public void setHeaderText(int pageNo, String text) 
	{
		try
		{
			// Only the page being rendered may be changed; any other number throws
			// IllegalStateException, which is not caught here.
			if (pageNo != super.pageIndex + 1)
				throw new IllegalStateException();
			headerText = text;
		}
		catch(ReportPageException2 e)
		{

		}

	}


	/**
	 * Set the footer text to be used on the current page.
	 */
	public void setFooterText(int pageNo, String text)
	{
		try
		{
			if (pageNo != super.pageIndex + 1)
				throw new IllegalStateException();
			footerText = text;
		}
		catch(ReportPageException2 e)
		{

		}

	}

	// Override to customise processing immediately before a record is rendered.
	public void beforeRecord(Graphics2D g) {
	}

	// Override to customise processing immediately after the header is displayed.
	public void afterHeaderLayout(Graphics2D g) {
	}

	// Override to customise processing immediately before a command is rendered.
	public void beforeItem(Graphics2D g) {
	}

	// Override to customise processing immediately after a command is rendered.
	public void afterItem(Graphics2D g) {
	}

	// Override to customise processing immediately before a page is rendered.
	public void beforePage(Graphics2D g) {
	}

	// Override to customise processing immediately after a page is rendered.
	public void afterPage(Graphics2D g) {
	}


	// Override to decide whether a banner can be rendered on the current page.
	public boolean canRenderBanner(Graphics2D g, Banner b) {
		return true;
	}


	// Discard the list of pages when the layout is changed.
	@Override
	public void onLayoutChanged() 
	{
		try
		{
			// Laid-out pages and the CONTINUED layout are rebuilt on the next draw.
			pageModel = new PageList();

			// Set the continued layout to null, to ensure it is recomputed
			// if it is referenced.
			this.continuedLayout = null;

			repaint();
		}
		catch(ReportPageException2 e)
		{

		}
	}


	// Render the continued text.
	private final void drawContinued(Graphics2D g) 
	{
		try
		{
			// continuedLayout is set only by drawPage, before any layout that can reach this call.
			continuedLayout.draw(g, continuedPosition.x,
					continuedPosition.y);
		}
		catch(ReportPageException2 e)
		{

		}
	}
}
