/*
 * Draws one line of label text across a page strip, optionally with a rule above and below, and
 * sets the strip height to the space used. Callers first ask fitsInHeight whether the text fits,
 * then call drawLabel. drawLabel expands the label through TemplateParser, places it by the
 * alignment code, draws it, then restores the caller's font and translation. The float spacing
 * fields and topRule are only stored here; BreakDownRenderer converts the spacings to points and
 * queries the flag.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

public class DayBreakRenderer extends StripRenderer.Base {

	private static LogService.Log log;
	public Font textFont = new Font("Arial", Font.BOLD, 12);
	/**
	 * Alignment code: 22 centres the text, 21 right-aligns it 2 from the edge, and any other
	 * value, such as the default 20, left-aligns it at x = 2.
	 */
	public int alignment = 20;
	public float headerSpace = 0.0F;
	public float topSpace = 0.0F;
	public float bottomSpace = 0.0F;
	public boolean topRule = false;

	static {
		try {
			log = LogService.getInstance().getLogger(DayBreakRenderer.class);
		} catch (RendererException4 ex) {
		}
	}

	public DayBreakRenderer(AbstractPageSizeRule pageSize) {
		super(pageSize, true);
		log.info(" Daybreak rendrer");
	}

	public int getAlignment() {
		return this.alignment;
	}

	public boolean isTopRule() {
		return this.topRule;
	}

	public void setTopRule(boolean topRule) {
		try {
			this.topRule = topRule;
		} catch (RendererException4 ex) {
		}
	}

	public void setAlignment(int alignment) {
		try {
			this.alignment = alignment;
		} catch (RendererException4 ex) {
		}
	}

	public Font getTextFont() {
		return this.textFont;
	}

	public float getHeaderSpace() {
		return this.headerSpace;
	}

	public void setHeaderSpace(float headerSpace) {
		try {
			this.headerSpace = headerSpace;
		} catch (RendererException4 ex) {
		}
	}

	public float getTopSpace() {
		return this.topSpace;
	}

	public void setTopSpace(float topSpace) {
		try {
			this.topSpace = topSpace;
		} catch (RendererException4 ex) {
		}
	}

	public float getBottomSpace() {
		return this.bottomSpace;
	}

	public void setBottomSpace(float bottomSpace) {
		try {
			this.bottomSpace = bottomSpace;
		} catch (RendererException4 ex) {
		}
	}

	public void setTextFont(Font textFont) {
		try {
			this.textFont = textFont;
		} catch (RendererException4 ex) {
		}
	}

	public boolean fitsInHeight(Graphics2D g2d, String label, int vertRule) {
		// Measures the label as given, before the template expansion that drawLabel applies.
		Rectangle2D textRect = this.textFont.getStringBounds(label, g2d.getFontRenderContext());
		// The label fits when top offset, text height and vertRule together are at most stripHeight
		// minus stripOffset.
		return (this.getTopOffset() + (int) textRect.getHeight() + vertRule <= this.getStripHeight() - this.getStripOffset());
	}

	public void drawLabel(Graphics2D g2d, String labelText) {
		try {
			String label = TemplateParser.expand(labelText);
			LineMetrics metrics = this.textFont.getLineMetrics(label, g2d.getFontRenderContext());
			Font current = g2d.getFont();
			g2d.setFont(this.textFont);
			g2d.translate(0, this.getTopOffset());
			int y = 1;
			int x = 2;
			if (this.getTopBanner()) {
				// Rules run from x = 2 to getStripWidth() - 2.
				g2d.drawLine(x, y, this.getStripWidth() - x, y);
			}
			// For example, ascent 11, descent 3 and leading 0 put the baseline at y = 13, the
			// lower rule at 17 and the final height 18 below the top offset.
			y += 1 + (int) metrics.getAscent();
			int textX = x;
			Rectangle2D textRect = this.textFont.getStringBounds(label, g2d.getFontRenderContext());
			if (this.alignment == 22) {
				// For example, a strip width of 200 with text 80 wide gives textX = 60.
				textX = (this.getStripWidth() - (int) textRect.getWidth()) / 2;
			} else if (this.alignment == 21) {
				textX = this.getStripWidth() - (int) textRect.getWidth() - x;
			}
			g2d.drawString(label, textX, y);
			y += (int) (metrics.getDescent() + metrics.getLeading());
			if (this.getVisible()) {
				g2d.drawLine(x, ++y, this.getStripWidth() - x, y);
			}
			++y;
			// Undoing the translation and font leaves the caller's Graphics2D as it was, so later
			// strips are not shifted.
			g2d.translate(0, -this.getTopOffset());
			g2d.setFont(current);
			this.setStripHeight(this.getTopOffset() + y);
			log.info(" Drawing shoot day");
		} catch (RendererException4 ex) {
		}
	}
}
