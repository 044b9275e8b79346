/*
 * Draws the per-day header and footer text of a breakdown sheet on top of the day-break strip
 * drawing, taking the text from a ReportPageRenderer model at its currentRecordIndex. Each draw
 * method first sets the strip height to a spacing allowance and asks fitsInHeight whether the text
 * fits. If it does not fit, the same text is handed back to the model under the next day index.
 * Otherwise it is drawn, and the strip height is set again from the configured spacing.
 */
package unnamed;

import java.awt.Graphics2D;

public class BreakDownRenderer extends DayBreakRenderer {

	private static LogService.Log log;
	static {
		try {
			log = LogService.getInstance().getLogger(BreakDownRenderer.class);
		} catch (BreakDownException ex) {
		}
	}

	public BreakDownRenderer(ReportPageRenderer model) {
		super(model);
		log.info(" Day break renderer for break down sheet");
	}

	public String getHeaderText() {
		try {
			return this.getModel().getHeaderText(this.getDayIndex());
		} catch (BreakDownException ex) {
			return null;
		}
	}

	public String getFooterText() {
		try {
			return this.getModel().getFooterText(this.getDayIndex());
		} catch (BreakDownException ex) {
			return null;
		}
	}

	public void drawHeader(Graphics2D g2d, String header) {
		try {
			if (header != null && header.length() != 0) {
				// Half of topSpace in points, truncated by integer division; for example 37 points
				// gives 18.
				int spacePoints = (int) PageUnits.toPoints(this.topSpace);
				this.setStripHeight(this.getTopOffset() + spacePoints / 2);
				if (!this.fitsInHeight(g2d, header, 0)) {
					this.getModel().setHeaderText(1 + this.getDayIndex(), header);
				} else {
					this.drawLabel(g2d, header);
					// This replaces the height drawLabel just set with top offset plus
					// headerSpace.
					spacePoints = (int) PageUnits.toPoints(this.headerSpace);
					this.setStripHeight(this.getTopOffset() + spacePoints);
				}

				log.info("Shoot day header rendered ");
			}
		} catch (BreakDownException ex) {
		}
	}

	public void drawFooter(Graphics2D g2d, String footer) {
		try {
			if (footer != null && footer.length() != 0) {
				int spacePoints = (int) PageUnits.toPoints(this.bottomSpace);
				this.setStripHeight(this.getTopOffset() + spacePoints);
				if (!this.fitsInHeight(g2d, footer, 0)) {
					this.getModel().setFooterText(1 + this.getDayIndex(), footer);
				} else {
					this.drawLabel(g2d, footer);
					// With topRule set, the height drawLabel left is reduced by the strip offset;
					// otherwise it falls back to top offset plus half of topSpace.
					if (this.isTopRule()) {
						this.setStripHeight(this.getStripHeight() - this.getStripOffset());
					} else {
						spacePoints = (int) PageUnits.toPoints(this.topSpace);
						this.setStripHeight(this.getTopOffset() + spacePoints / 2);
					}
				}
				log.info(" Rendering shoot day footer");
			}
		} catch (BreakDownException ex) {
		}
	}

	private final int getDayIndex() {
		try {
			return this.getModel().currentRecordIndex;
		} catch (BreakDownException ex) {
			return 0;
		}
	}

	@Override
	public ReportPageRenderer getModel() {
		try {
			return (ReportPageRenderer) super.getModel();
		} catch (BreakDownException ex) {
			return null;
		}
	}
}
