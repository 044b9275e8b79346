/*
 * Renders table cells. It takes its background and foreground colours from a "Table" palette
 * chosen by focus, and shows strings and other non-Selectable values as plain text with no prefix.
 * A Selectable value instead receives this renderer through setHandler and gets a red line border
 * when focused. getTableCellRendererComponent stores the selected and focused flags before
 * applyColors and applyValue read them. paintComponent then draws the background, the icon, an
 * optional prefix right-aligned in a fixed-width column, and the text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class CheckCellRenderer extends DefaultTableCellRenderer {
	
	/**
	 * Both flags are overwritten on every getTableCellRendererComponent call; hasFocus and
	 * isSelected report the values for the cell rendered last.
	 */
	private boolean selected = false;
	private boolean focused = false;
	private String prefix = null;
	private boolean prefixAligned = false;	
	/**
	 * Cached width of the prefix column, valid for lastFont only; paintComponent recomputes it
	 * whenever getFont returns a different Font object.
	 */
	private int prefixWidth = 0;
	private Font lastFont = null;
	
	/**
	 * The column width is the widest character of this sample times its length (6), so digit-width
	 * differences between fonts are covered.
	 */
	private static final String PREFIX_SAMPLE_TEXT = "00000.";	
	private static UiPalette TABLE_PALETTE;
	private static Color HIGHLIGHT_COLOR;
	
	static {
		try {
			 TABLE_PALETTE = new UiPalette("Table");
			HIGHLIGHT_COLOR = Color.red;
		}
		catch(RendererException3 e) {
		
		}
	}
	
	private final void applyColors() {
		try {
			// Colours depend on focus only; the selected flag does not influence them.
			setBackground(TABLE_PALETTE.getBackground(focused));
			setForeground(TABLE_PALETTE.getForeground(focused));
		}
		catch(RendererException3 e) {
		
		}
	}
	
	private final void applyValue(Object value) {
		// The shared renderer is reused for every cell, so the border is cleared first and a focus
		// border from an earlier cell never carries over.
		setBorder(BorderFactory.createEmptyBorder());
		
		if(value instanceof String) {
			setText((String)value);
			setPrefix(null);
			setPrefixAligned(false);
		}
		else {			
			// Other values show their string form with no prefix. A Selectable receives this
			// renderer through setHandler.
			if(value instanceof Selectable) {
				((Selectable)value).setHandler(this);	
				// Only focused Selectable cells get the highlight border; unfocused ones keep the
				// empty border set above.
				if(focused) {
					setBorder(BorderFactory.createLineBorder(HIGHLIGHT_COLOR));
				}
			}
			else {
				setText(value == null ? "" : value.toString());
				setPrefix(null);
				setPrefixAligned(false);
			}
		}		
	}
	
	public CheckCellRenderer getRenderer() {
		return this;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row, int column) {
		try {
			this.selected = isSelected;
			this.focused = hasFocus;
			
			applyColors();
			
			// The icon is cleared on each call because applyValue never sets one, and an icon left
			// from earlier use would otherwise be drawn.
			setIcon(null);
			
			applyValue(value);
			
			return this;
		}
		catch(RendererException3 e) {
			return null;
		}
	}
	
	@Override
	public boolean hasFocus() {
		return focused;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	@Override
	public void paintComponent(Graphics canvas) {
		Font font = getFont();									
		canvas.setFont(font);
		FontMetrics metrics = canvas.getFontMetrics();
		// Reference comparison: an equal but distinct Font instance also triggers a recompute,
		// which costs only six charWidth calls.
		if(font != lastFont) {
			prefixWidth = 0;
			for(int i = 0, n = PREFIX_SAMPLE_TEXT.length(); i < n; i++) {
				prefixWidth = Math.max(prefixWidth, metrics.charWidth(PREFIX_SAMPLE_TEXT.charAt(i)));
			}
			// Example: if the widest of the six sample characters is 8 px wide, the column is 8 *
			// 6 = 48 px.
			prefixWidth *= PREFIX_SAMPLE_TEXT.length();
			lastFont = font;
		}

		String text = getText();
		Icon icon = getIcon();
		
		// Use lay out text within this entire bounds
		Rectangle viewR = new Rectangle(0,
										0,
										getWidth(),
										getHeight());
		// Text and Icon bounds are filled in be layout call
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();

		int gap = getIconTextGap();
		if(prefix != null) {
			// With a prefix, the icon and text sit flush, because spacing comes from the prefix
			// column instead.
			gap = 0;
		}

		// The horizontal text position is forced to RIGHT, so the text rectangle always lies to
		// the right of any icon.
		SwingUtilities.layoutCompoundLabel(this,
										   metrics,
										   text,
										   icon,
										   getVerticalAlignment(),
										   getHorizontalAlignment(),
										   getVerticalTextPosition(),
										   SwingConstants.RIGHT,
										   viewR,
										   iconR,
										   textR,
										   gap);

		// Need to record width of prefix string to align text
		int offset = 0;
		int overdraw = 0;

		if(prefix != null) {
			// This local shadows the cached column width field: it is the measured width of the
			// actual prefix string.
			int prefixWidth = (int)metrics.getStringBounds(prefix, canvas).getWidth();
			int totalWidth = this.prefixWidth;
			
			// When aligned, the column also spans the icon and gap, and the text starts at the
			// icon's x, so the prefix occupies the icon's area.
			if(prefixAligned) {
				totalWidth += iconR.width + gap;
				textR.x = iconR.x;
			}
			
			// overdraw right-aligns the prefix inside the column, and offset moves the text past
			// the column plus one space. Example: column 48, prefix 20, space 4 gives overdraw 28
			// and offset 52.
			overdraw = Math.max(0, totalWidth - prefixWidth);
			offset = overdraw + prefixWidth + metrics.charWidth(' ');
		}

		// Background is always filled
		canvas.setColor(this.getBackground());
		// The whole component is filled so no stale pixels from a previously rendered cell show
		// through.
		canvas.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// Icon is drawn only when there is one
		if(icon != null) {
			icon.paintIcon(this, canvas, iconR.x, iconR.y);
		}
		
		int x = textR.x;
		int y = textR.y + metrics.getAscent();		
		canvas.setColor(this.getForeground());

		if(prefix != null) {
			// The prefix and the text share one baseline: the text top plus the font ascent.
			canvas.drawString(prefix, x + overdraw, y);
		}

		canvas.drawString(text, x + offset, y);					
	}
	
	public void setPrefix(String prefix) {
		try {
			this.prefix = prefix;
		}
		catch(RendererException3 e) {
		
		}
	}
	
	public void setPrefixAligned(boolean prefixAligned) {
		try {
			this.prefixAligned = prefixAligned;
		}
		catch(RendererException3 e) {
		
		}
	}
}
