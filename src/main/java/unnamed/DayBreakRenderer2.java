package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page renderer that paints day-break samples and break labels around records.
 */
public class DayBreakRenderer2 extends ReportPageRenderer
{
	private final ItemList model;

	private final BreakDownRenderer textPainter;
	
	private final BannerStripRenderer linePainter;
	/**
	 * Maps record index to the page on which its samples were first painted, so beforeItem
	 * repaints only on that page.
	 */
	private final HashMap sampleCounts = new HashMap();

	public DayBreakRenderer2( BasePrintable island )
	{
		super( island );
		
		// Requires reportModel to be an ItemList.
		this.model = (ItemList)this.reportModel;
		this.textPainter = new BreakDownRenderer( this );
		this.linePainter = new BannerStripRenderer( this );
		
		this.linePainter.setFont( super.design.getBannerFont()); 
		this.linePainter.setVisible( true );
		this.linePainter.setStripHeight( super.design.getBannerFont().getSize());
		
		this.textPainter.setTopSpace( super.design.getHeaderSpacing());
		this.textPainter.setHeaderSpace( super.design.getFooterSpacing()); 
		this.textPainter.setVisible( true );
		this.textPainter.setAlignment( super.design.getDayBreakAlignment());
		this.textPainter.setTextFont( super.design.getDayBreakFont());
		this.textPainter.setTopRule( super.design.isSeparateRecordsByLine());
		this.textPainter.setBottomSpace(  super.design.getBodySpacing());
	}

	@Override
	public void layoutPage()
	{
		try
		{
			super.headerLayout = new DataReportRenderer( super.design.findBand(10), this );
			super.detailLayout = new DataReportRenderer( super.design.findBand(20), this );
			super.bottomLayout = new DataReportRenderer( super.design.findBand(30), this );
		}
		catch ( ChartAbortException err )
		{}
	}
	
	/**
	 On the first page, paint the current record's day-break samples and top
	 label.  Otherwise, unless day breaks start new pages, paint the footer and
	 header text, and the samples if the sequence changed from the prior record.
	 */
	@Override
	public void afterHeaderLayout(Graphics2D graphics)
	{
		try
		{
			// Nothing is painted unless the model includes day breaks or banners. Labels and header
			// text also need day breaks.
			if ((! this.model.includeDayBreaks )  && (! this.model.includeBanners ))
			{
				return;
			}
	
			if (this.model.countItems() == 0)
			{
				return;
			}
	
			if (super.pageIndex == 1)
			{
				drawDayBreakSamples(graphics, 
									this.model.getItem(this.currentRecordIndex).getStrip().getSequence());
	
				if (this.model.includeDayBreaks)
				{
					drawTopLabel(graphics, this.model.getItem(0));
				}
			}
			else if ( ! super.design.isPageBreak())
			{
				if (this.model.includeDayBreaks)
				{
					this.textPainter.drawFooter(graphics,
					  this.textPainter.getFooterText());
				}
	
				Strip strip = this.model.getItem(this.currentRecordIndex)
						.getStrip();
				String text = this.textPainter.getHeaderText();
	
				if ((text == null) || (text.length() == 0))
				{
					return;
				}
	
				// The first record has no predecessor, so this path draws no samples for it.
				if (this.currentRecordIndex > 0)
				{
					strip = this.model.getItem(this.currentRecordIndex - 1).getStrip();
	
					// Samples are drawn only when the sequence differs from the previous record's.
					if ( strip.getSequence() != this.model.getItem(this.currentRecordIndex).getStrip().getSequence() )
					{
						drawDayBreakSamples(graphics, this.model.getItem(this.currentRecordIndex).getStrip().getSequence());
					}
				}
	
				if (this.model.includeDayBreaks)
				{
					this.textPainter.drawHeader(graphics, text);
				}
			}
		}
		catch ( ChartAbortException err )
		{}
	}

	/**
	 When day breaks start new pages, paint the current record's day-break
	 samples and top label on the page where its sequence begins.
	 */
	@Override
	public void beforeItem( Graphics2D graphics )
	{
		try
		{
			if (this.model.countItems() > 0)
			{
				// Page 1 is handled by afterHeaderLayout.
				if ( this.pageIndex > 1 && super.design.isPageBreak()) 
				{
					StripView3 data = this.model.current;
					Integer currentIndex = new Integer( this.currentRecordIndex );
					Integer lastPaintIndex = (Integer)this.sampleCounts.get( currentIndex );
		
					if (lastPaintIndex != null)
					{
						// Repaints only on the recorded page, e.g. recorded 3 means page 4 draws
						// nothing.
						if ( lastPaintIndex.intValue() == this.pageIndex )
						{
							drawDayBreakSamples(graphics, data.getStrip().getSequence());
		
							if (this.model.includeDayBreaks)
							{
								this.drawTopLabel(graphics, data);
							}
						}
					}
					else // not previously painted
					{
						int index = this.model.indexOf( data );
						int seq = data.getStrip().getSequence();
						int seq2 = seq;
						StripView3 data2 = null;
						
						// The first record compares against itself, so nothing is drawn or
						// recorded for it.
						if ( index - 1 >= 0 )
						{
							data2 = this.model.getItem(index - 1);
							seq2 = data2.getStrip().getSequence();
						}
		
						// Only a rising sequence counts as a day break.
						if ( seq2 < seq )
						{
							drawDayBreakSamples(graphics, data.getStrip().getSequence());
		
							if (this.model.includeDayBreaks)
							{
								this.drawTopLabel(graphics, data);
							}
		
							this.sampleCounts.put(currentIndex, new Integer( this.pageIndex ));
						}
					}
				}
			}
		}
		catch ( ChartAbortException err )
		{}
	}
	
	/**
	 Optionally draw a separator line below the gap.  Then, if the next record
	 starts a new sequence or none follows, paint the bottom label and the next
	 record's samples and top label.
	 */
	@Override
	public void afterItem(Graphics2D graphics)
	{
		if (super.design.isSeparateRecordsByLine())
		{
			int   width = 2;
			int   height = 1;
	
			// Draws at y = 1 below the gap and restores the origin. The gap then grows by 2, e.g.
			// 40 becomes 42.
			graphics.translate(0, this.gap);
			graphics.drawLine(width, height, this.renderedWidth - width,
							  height);
			height++;
			graphics.translate(0, -this.gap);
			this.gap += height;
		}

		if (( ! this.model.includeDayBreaks ) && ( ! this.model.includeBanners ))
		{
			return;
		}

		StripView3 item = this.model.current;
		StripView3 next = null;

		int index = this.model.indexOf( item );
		int lastSeq = item.getStrip().getSequence();
		// Stays 0 when no record follows, which the test below treats like a new sequence.
		int seq = 0;
		
		if ( index + 1 < this.model.countItems() )
		{
			next = this.model.getItem(index + 1);
			seq = next.getStrip().getSequence();
		}

		if ((seq > lastSeq) || (seq == 0))
		{
			if (this.model.includeDayBreaks)
			{
				this.drawBottomLabel(graphics, this.model.current);
			}

			if (! super.design.isPageBreak())
			{
				if ( next != null )
				{
					drawDayBreakSamples(graphics, next.getStrip().getSequence());
				}
				
				if (this.model.includeDayBreaks)
				{
					drawTopLabel(graphics, next );
				}
			}
		}
	}

	/**
	 Render the label to the page.
	 */
	private final void drawTopLabel(
		Graphics2D graphics, StripView3 current )
	{
		try
		{
			// The label is drawn only when the visibility check passes.
			if ( !
				(new VisibilityCheck( this.model )).total(current, super.design))
			{
				return;
			}
			
			String label = TemplateParser.expand(super.design.getShootHeaderTemplate());
			this.textPainter.drawHeader(graphics, label );
		}
		catch ( ChartAbortException err )
		{}
	}

	/**
	 Render the label to the page.
	 */
	private final void drawBottomLabel(
		Graphics2D graphics, StripView3 current )
	{
		try
		{
			if (
				!
				(new VisibilityCheck( this.model )).total(current, super.design))
			{
				return;
			}
			
			String label = TemplateParser.expand(super.design.getEndFooterTemplate());
			this.textPainter.drawFooter(graphics, label);
		}
		catch ( ChartAbortException err )
		{}
	}

	/**
	 Paint the sample text of the deferred items with the given sequence,
	 if it fits.
	 @param seq sequence whose samples are painted
	 */
	private final void drawDayBreakSamples(
		Graphics2D graphics, int seq )
	{
		try
		{
			// Lines are collected first so they can be measured. They are drawn only if all fit,
			// otherwise the banner is laid out and nothing is drawn.
			if ( model.deferredItems.size() > 0 )
			{
				Banner item = null;
				String text = null;
				ArrayList lines = new ArrayList();
		
				for ( int j = 0; j < model.deferredItems.size(); j++ )
				{
					item = (Banner)((StripView3)model.deferredItems.get( j )).getStrip();
					
					if ( item.getSequence() == seq )
					{
						if ( super.design.isDisplayEstTimeInBanners())
						{
							text = item.getTextWithTimecode();
						}
						else
						{
							text = item.getText();
						}
						
						lines.add( text );
					}
				}
		
				if ( lines.size() > 0 )
				{
					if ( ! this.linePainter.canFitLines( graphics, lines ) )
					{
						this.linePainter.layoutBanner( graphics );
						return;
					}
		
					int height = this.linePainter.measureLines( graphics, lines );
		
					// The break text painter must also have room for the measured height.
					if (! this.textPainter.fitsInHeight(
						graphics, "Sample DayBreak Text",
						height ) )
					{
						this.linePainter.layoutBanner( graphics );
						return;
					}
		
					// Selects the same items, with the same text choice, as the measuring loop.
					for ( int j = 0; j < model.deferredItems.size(); j++ )
					{
						item = (Banner)((StripView3)model.deferredItems.get( j )).getStrip();
		
						if ( item.getSequence() == seq )
						{
							if ( super.design.isDisplayEstTimeInBanners())
							{
								this.linePainter.drawBanner(graphics, item.getTextWithTimecode());
							}
							else
							{
								this.linePainter.drawBanner(graphics,
										item.getText());
							}
						}
					}
				}
			}
		}
		catch ( ChartAbortException err )
		{}
	}

	/**
	 Return whether text was drawn.
	 */
	@Override
	public boolean canRenderBanner( Graphics2D graphics, Banner banner )
	{
		String text;
		
		if ( super.design.isDisplayEstTimeInBanners())
		{
			text = banner.getTextWithTimecode();
		}
		else
		{
			text = banner.getText();
		}

		// Returns false without drawing when the line does not fit.
		if (! this.linePainter.canFitLine(graphics, text))
		{
			return false;
		}

		this.linePainter.drawBanner(graphics, text);

		return true;
	}
}
