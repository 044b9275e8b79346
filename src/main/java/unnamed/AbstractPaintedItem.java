/*
 * Base strip renderer that holds a font, its cached line height and a FlagPaints theme, and asks
 * the theme for fill and border paints for a strip view in a given state. New instances start with
 * the look and feel's List.font and the shared default theme.
 */
package unnamed;

import java.awt.Font;
import java.awt.Paint;

import javax.swing.UIManager;

public abstract class AbstractPaintedItem implements StripRenderer {
	/**
	 * Shared theme given to every new instance; it stays null if reading
	 * FlagPaints.DEFAULT_INSTANCE throws PaintException2.
	 */
	public static FlagPaints DEFAULT_THEME;

	private Font font;
	private FlagPaints theme;
	private int lineHeight;

	static {
		try {
			DEFAULT_THEME = FlagPaints.DEFAULT_INSTANCE;
		} catch (PaintException2 ignored)
		{}
	}

	public AbstractPaintedItem() {
		this.setFont(UIManager.getFont("List.font"));
		this.setTheme(AbstractPaintedItem.DEFAULT_THEME);
	}

	@Override
	public void setFont(Font font) {
		try {
			this.font = font;
			this.lineHeight = ScheduleTaskUtils.lineHeight(font);
		} catch (PaintException2 ignored)
		{}
	}

	public Font getFont() {
		return this.font;
	}

	public FlagPaints getTheme() {
		return this.theme;
	}

	@Override
	public void setTheme(FlagPaints palette) {
		try {
			this.theme = palette;
		} catch (PaintException2 ignored)
		{}
	}

	public int getFontMetric() {
		return this.lineHeight;
	}

	public Paint getFillPaint(StripView3 item, int state) {
		try {
			return this.theme.choosePaint(item, state);
		} catch (PaintException2 ignored)
		{}

		return null;
	}

	public Paint getBorderPaint(StripView3 item, int state) {
		try {
			return this.theme.chooseAltPaint(item, state);
		} catch (PaintException2 ignored)
		{}

		return null;
	}
}
