/*
 * Draws a shape's text field, either as a Swing panel on screen or onto a supplied Graphics2D at
 * the element's position, with optional rotation, alignment and borders. breakLines wraps the text
 * with a measurer scaled to the default printer's resolution and keeps the result in lineCache.
 * drawWrappedLines, measureHeight and lineHeight all read lineCache, so it must be set to null
 * whenever the text or width changes. Drawing across successive clip windows shares state: clipTop
 * and clipBottom set the visible range, scrollLine records the first line still to draw, and
 * overflow reports text left over. Callers set the clip range before computeBounds or drawing.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.PrinterResolution;
import javax.swing.JPanel;

public class TextElement extends JPanel implements Cloneable {
	/**
	 * Kind codes compared against owner.type through getKind; paintComponent checks TYPE_VALUE.
	 */
	public static final int TYPE_VALUE  = 1;
	public static final int TYPE_LABEL  = 2;
	
	public static final int TYPE_TOGGLE = 3;
	public static final int TYPE_IMAGE = 4;
	public static final int TYPE_BUTTON = 5;
	public static final int TYPE_LIST = 6;
	public static final int TYPE_DATE  = 7;
	public static final int TYPE_NUMBER= 8;
	public static final int TYPE_MENU  = 9;
	public static final int TYPE_TABLE  = 10;
	public static final int TYPE_FRAME = 11;
	
	public static final Color BACKGROUND_COLOR;
	public static final Color VALUE_COLOR;

	static {
		BACKGROUND_COLOR = new Color(237, 237, 237);
		VALUE_COLOR = Color.BLUE;
	}
	
	public int fieldType;
	public int orientation; // 10 = unrotated, 11 = rotated counter-clockwise, 12 = rotated clockwise
	public String fieldName = "";
	public String fieldValue = ""; // either field name or value, depending on type
	public boolean growable;
	public boolean multiline;
		
	public boolean boxed;
	public boolean bottomBorder;
	public boolean topBorder;
	public int align  = 20; // 20 = leading, 21 = trailing, 22 = centered
	public int scrollLine = -1; // index of the first line to draw, carried over from the previous section
	/**
	 * Clip window for wrapped drawing: clipTop is added to getY() to place the element's top in
	 * the clip's coordinates, and lines reaching clipBottom are left for a later window.
	 */
	public int clipTop;
	public int clipBottom;
	/**
	 * Set by drawWrappedLines when lines remain past clipBottom; read through isOverflow.
	 */
	private boolean overflow = false;
	public final CanvasShape owner;
	
	public java.util.ArrayList lineCache; // java.util.ArrayList of TextLine
	
	/**
	 * Built lazily by createMeasurer and shared by every element until resetPrintTransform clears
	 * it.
	 */
	private static AffineTransform printTransform;
	

	public TextElement(CanvasShape owner) {
		setBackground(BACKGROUND_COLOR);	
		setOpaque(false);	
		this.owner = owner;
		// Only an owner of type 0 gives the element placeholder text as both value and name.
		if (getKind() == 0) {
			fieldValue = "Text";
			fieldName = fieldValue;
		}
		orientation = 10;
		fieldType = 1;
		lineCache = null;	
	}
		
	/**
	 * Returns the owner's type, or 0 if reading it throws RenderException4.
	 */
	public int getKind() {
		try {
			return owner.type;
		} catch (RenderException4 pn) {
			return 0;
		}		
	}
	
	/**
	 * Owner types 0 and 1 count as plain text, which turns newlines into spaces in drawText and
	 * into forced breaks in breakLines for multiline fields.
	 */
	public boolean isPlainText() {
		try {
			return owner.type == 0 || owner.type == 1;
		} catch (RenderException4 pn) {
			return false;
		}	
	}
	
	
	// align layout, draw at the given point.
	public void drawLayout(Graphics2D g, TextLayout tl, float x, float y) {
		try {
			tl.draw(g, alignedLayoutX(tl, x), y);
		} catch (RenderException4 pn) {
		}		
	}
	
	
	// align string, draw at the given point
	private final void drawText(Graphics2D g, String text, float x, float y) {	
		if (isPlainText()) {
			text = text.replace('\n', ' ');
		}
		
		g.drawString(text, alignedStringX(g, text, x), y);
	}
	
	/**
	 * Leading alignment keeps x; other alignments measure the string with the element's font and
	 * let alignOffset place it.
	 */
	private final float alignedStringX(Graphics2D g, String text, float x) {
		try {
			if (align == 20) {
				return x;
			}		
			Font f = getFont();
			FontRenderContext frc = g.getFontRenderContext();
			Rectangle2D rc = f.getStringBounds(text, frc);	
			return alignOffset((float) rc.getWidth(), x);			
		} catch (RenderException4 pn) {
			return 0;
		}	
	}
	
	/**
	 * Same as alignedStringX, but the width comes from the layout's visual bounds.
	 */
	private final float alignedLayoutX(TextLayout tl, float x) {
		try {
			if (align == 20) {
				return x;
			}			
			Rectangle2D rc = tl.getBounds();			
			return alignOffset((float) rc.getWidth(), x);			
		} catch (RenderException4 pn) {
			return 0;
		}	
	}
	
	/**
	 * bw is the room along the text direction: the width when unrotated, the height when rotated.
	 * Text at least as wide as bw keeps x. Example with bw 100 and text 40: centered gives 30 and
	 * trailing gives 100 - 2 - 40 = 58; the centered case ignores x.
	 */
	private final float alignOffset(float width, float x) {
		float bw = orientation == 10 ? getWidth() : getHeight();
		if (width < bw) {
			if (align == 22) {
				x = (bw - width) / 2; 
			} else if (align == 21) {
				x = bw - 2 - width;
			}
		}		
		return x;
	}
	
	
	@Override
	public void paint(Graphics g) {
		try {
			// The panel is non-opaque, so the background is filled here before the children and
			// border are painted.
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			
			super.paint(g);
		} catch (RenderException4 pn) {
		}	
	}

	@Override
	public void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);
			
			Graphics2D g2 = (Graphics2D) g;
			
			String text = this.fieldValue;
			// For value kinds the field name, not the value, is shown in VALUE_COLOR.
			if (getKind() == TextElement.TYPE_VALUE) {
				g2.setPaint(VALUE_COLOR);
				text = fieldName;
			}
			if (this instanceof CategoryView) {
				text = ((CategoryView) this).getCategoryName();
			}
			
			LineMetrics lm = getFont().getLineMetrics(text, g2.getFontRenderContext());
			
			// Translate, then rotate, so the text runs bottom to top for 11, or top to bottom for
			// 12, inside the panel.
			if (orientation == 11) {
				g2.transform(AffineTransform.getTranslateInstance(0.0, getHeight()));
				g2.transform(AffineTransform.getRotateInstance(-Math.PI/2));

			} else if (orientation == 12) {
				g2.transform(AffineTransform.getTranslateInstance(getWidth(), 0.0));
				g2.transform(AffineTransform.getRotateInstance(Math.PI/2));
			}
			
			// Clearing the cache forces rewrapping at the current size, and clipTop = -getY()
			// makes the clip window start at the panel's own top and end at its height.
			if (owner.getType() == 0 && multiline) {
				lineCache = null;	
				clipTop = -getY();
				clipBottom = getHeight();

				drawWrappedLines(g2, text, 2, orientation == 10 ? getWidth() : getHeight());
				
			} else {
				// Single-line text sits on a baseline at the font's ascent, inset 2 pixels.
				drawText(g2, text, 2, lm.getAscent());
			}
		} catch (RenderException4 pn) {
		}	
	}
	
	/**
	 * Draws borders and text in the owner's coordinate space, with the whole element as the clip
	 * window. The transform, clip and font are restored before returning; the marker early return
	 * happens before any of them change.
	 */
	public void drawContent(Graphics2D g) {
		if (fieldValue == null) return;
		
		// save properties
		java.awt.Font oldFont = g.getFont();
		Shape oldClip = g.getClip();

		lineCache = null;	
		clipTop = -getY();
		clipBottom = getHeight();	
		
		// Borders come from the owner's bounds and are drawn even for the marker value.
		drawBorders(g, owner.getBounds2());

		if (fieldValue.equals(ReportColumns.RED_FLAG_LABEL)) {
			return; // marker value, not drawn
		}
		
		// From here on, coordinates are local to the element.
		g.translate(getX(), getY());

		float baseline = getFont().getLineMetrics(fieldValue, g.getFontRenderContext()).getAscent();
		
		g.setFont(getFont());
		
		if (orientation == 11) {
			g.translate(0, getHeight());
			g.rotate(-Math.PI/2);
			// After the rotation the axes are swapped, so the clip is height by width.
			g.clip(new Rectangle2D.Double(0, 0, getHeight(), getWidth()));
			if (multiline) {
				drawWrappedLines(g, fieldValue, 2, getHeight());
			} else {
				// TextLayout does not accept an empty string, so empty text falls back to
				// drawString.
				if (fieldValue != null && !fieldValue.equalsIgnoreCase("")) {
					TextLayout tl = new TextLayout(fieldValue, g.getFont(), g.getFontRenderContext());
					drawLayout(g, tl, 2, baseline);
				} else {
					drawText(g, fieldValue, 2, baseline);
				}
			}
			// Undo the rotation and then the translation, in reverse order, so the final translate
			// returns to the caller's transform.
			g.rotate(Math.PI/2);
			g.translate(0, -getHeight());
			
		} else if (orientation == 12) {
			g.translate(getWidth(), 0);
			g.rotate(Math.PI/2);
			g.clip(new Rectangle2D.Double(0, 0, getHeight(), getWidth()));
			if (multiline) {
				drawWrappedLines(g, fieldValue, 2, getHeight());
			} else {
				if (fieldValue != null && !fieldValue.equalsIgnoreCase("")) {
					TextLayout tl = new TextLayout(fieldValue, g.getFont(), g.getFontRenderContext());
					drawLayout(g, tl, 2, baseline);
				} else {
					drawText(g, fieldValue, 2, baseline);
				}				
			}
			g.rotate(-Math.PI/2);
			g.translate(-getWidth(), 0);
		} else {
			g.clip(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
			if (multiline) {
				drawWrappedLines(g, fieldValue, 2, getWidth());
			} else {
				if (fieldValue != null && !fieldValue.equalsIgnoreCase("")) {
					TextLayout tl = new TextLayout(fieldValue, g.getFont(), g.getFontRenderContext());
					drawLayout(g, tl, 2, baseline);
				} else {
					drawText(g, fieldValue, 2, baseline);
				}	
			}		
		}
		
		// restore properties
		g.translate(-getX(), -getY());
		g.setClip(oldClip);
		g.setFont(oldFont);
	}	
	
	/**
	 * Draws the part of the element inside the clip window top..bottom. Rotated elements are drawn
	 * whole by drawContent, which resets the window to the element itself. Unrotated ones take
	 * their height from computeBounds, so the borders match the visible lines.
	 */
	public void paintWithin(Graphics2D g2, int top, int bottom) {
		clipTop = top;
		clipBottom = bottom;
		
		if (orientation != 10) {
			drawContent(g2);		
		} else {
			Rectangle2D hbounds = computeBounds(g2, true);
			drawBorders(g2, hbounds);
			
		    java.awt.Font oldFont = g2.getFont();
		    Shape oldClip = g2.getClip();
	
			g2.translate(getX(), getY());
			g2.setFont(getFont());
			
		    // The extra pixel keeps border strokes on the right and bottom edges inside the clip.
		    g2.clip(new Rectangle2D.Double(0, 0, getWidth() + 1, hbounds.getHeight() + 1));
		    // lineCache is not cleared here, so lines wrapped while computing the bounds are
		    // reused.
		    drawWrappedLines(g2, fieldValue, 2, getWidth());
		    
		    g2.translate(-getX(), -getY());
			g2.setClip(oldClip);
			g2.setFont(oldFont);
		}	
	}
	
	
	// draws the wrapped lines within clipTop and clipBottom, starting at scrollLine
	private final void drawWrappedLines(Graphics2D g, String text, float x, float maxWidth) {
		float y = 0;
		setOverflow(false);
		int i = 0;

		java.util.ArrayList breaks = breakLines(g, text, maxWidth);
		int nBreaks = breaks.size();

		for (int j = 0; j < nBreaks; j++) {
			TextLine textLine = (TextLine) breaks.get(j);
			
			// get layout metrics		
			TextLayout layout = textLine.getLayout();
			// Metrics are rounded up so line heights are whole pixels, matching measureHeight and
			// lineHeight.
			double lineTop = Math.ceil(layout.getAscent()); 
			double lineBottom = Math.ceil(layout.getDescent());
			// Drawing stops at the first line whose bottom would reach clipBottom, provided the
			// element's box also extends past clipBottom or a line has already been counted. i
			// counts skipped and drawn lines alike, so scrollLine resumes exactly there.
			double lineSpacing = Math.ceil(layout.getLeading());

			// if line not within visible part of the clip, then return
			if (clipTop + getY() + y + lineTop + lineBottom + lineSpacing >= clipBottom
					&& (clipTop + getY() + y + getHeight() > clipBottom || i > 0)) {
				// have to start from this line next time
				scrollLine = i;
				if (growable) {
					// overflow <=> there are more breaks to be processed next.
					setOverflow(i < nBreaks);
				} else {
					if (i > 0 && i <= getHeight()/(int) lineHeight(g, text, maxWidth)) {
						// continue from the first line next time
						scrollLine = 0;						
					}
				}

				// whole element below the clip bound: keep it for the next time
				if (clipTop + getY() + y + getHeight() > clipBottom && i == 0) {
					setOverflow(i < nBreaks);
				}
				
				return;
			}
			
			// Skipped lines do not advance y, so the first drawn line sits at the top of the
			// window.
			if (i < scrollLine) {
				// first lines should be skipped
				i++;
				
			} else {
				y += lineTop; // baseline
				// For empty text the single blank line is drawn with drawString.
				if (text.equalsIgnoreCase("")) {
					drawText(g, textLine.getText(), x, y);
				} else {
					drawLayout(g, layout, x, y);			
				}
	
				++i;
				y += lineBottom;
				y += lineSpacing;			
				// A single-line field draws only one line after any skipped ones.
				if (!multiline) {
					break;
				}	
			}
		}
		
		scrollLine = 0;
	}
	
	/**
	 * Returns the box the element takes within the current clip window, and may lower clipBottom
	 * as a side effect. Elements that are not both growable and multiline, or that have blank
	 * text, keep their own size unless test is set or they are continuing from an earlier window.
	 */
	public Rectangle2D computeBounds(Graphics2D g2, boolean test) {
		if (!isGrowableMultiline() || fieldValue == null || fieldValue.trim().length() == 0) {
			if (scrollLine >= 1) {
				test = true;
				// When continuing from an earlier window, clipBottom is lowered by the lines
				// already shown. Example: clipTop 0, y 50, height 60, line height 14 and
				// scrollLine 2 give 50 + 60 - 28 = 82.
				clipBottom = clipTop + getY() + getHeight() - ((int) lineHeight(g2, fieldValue, getWidth()))*scrollLine;
			
			} else if (!test) {
				return owner.getBounds2();

			} else if (clipTop + getY() + getHeight() < clipBottom) {
				// element ends above the clip bottom
				clipBottom = clipTop + getY() + getHeight();
				return new Rectangle2D.Float(getX(), getY(), getWidth()+1, getHeight());
			}
		}
		
		// For a stretched field the new height runs from its top (clipTop + y) to clipBottom.
		// Example: clipTop 0, y 50 and clipBottom 110 give 60.
		float measuredH = measureHeight(g2, fieldValue, getWidth(), test);			
		// Only fields that are not both growable and multiline are stretched.
		if (measuredH != 0 && !isGrowableMultiline() && measuredH < clipBottom) {
			// extend the height down to the clip bottom
			measuredH = clipBottom - clipTop - getY();
		}

		// The extra width unit matches the clip in paintWithin, so right borders stay visible.
		return new Rectangle2D.Float(getX(), getY(), getWidth()+1, measuredH);
	}
	
	// returns the wrapped text height within clipTop and clipBottom range
	public float measureHeight(Graphics2D g, String text, float width, boolean clipBounds) {
		java.util.ArrayList breaks = breakLines(g, text, width);
        int nBreaks = breaks.size();
        
        int i = 0; // break line no
        float y = 0;
        // lineY is the bottom of the last counted line in clip coordinates. It only moves for
        // counted lines, though the clip test also runs for skipped ones. Example with 14-pixel
        // lines, lineY starting at 50 and clipBottom 90: lines end at 64 and 78, and a third would
        // end at 92, so 28 is returned.
        int lineY = clipTop + getY();
        
        for (int index = 0; index < nBreaks; ++index) {
            TextLine textLine = (TextLine) breaks.get(index);
            TextLayout layout = textLine.getLayout();
			double lineTop = Math.ceil(layout.getAscent()); 
			double lineBottom = Math.ceil(layout.getDescent());
			double lineSpacing = Math.ceil(layout.getLeading());           

            if (clipBounds) {
				// if line not within visible part of the clip, then return
				if (lineY + lineTop + lineBottom + lineSpacing > clipBottom) {
					// returns the line-aligned height
					return y;
				}          	
            }

			if (i < scrollLine) {
				// first lines should be skipped
				++i;				
			} else {
		        lineY += (lineTop + lineBottom + lineSpacing);
		        y += (lineTop + lineBottom + lineSpacing);
			}
        }
		
		return y;
	}
	
	// returns the first wrapped text line height 
	public float lineHeight(Graphics2D g, String text, float width) {
		try {
			java.util.ArrayList breaks = breakLines(g, text, width);
			
			// Zero for null text, negative width, or empty text while growable.
			if (breaks.size() == 0) {
				return 0;
			}
			
			TextLine textLine = (TextLine) breaks.get(0);
			TextLayout layout = textLine.getLayout();
			double lineTop = Math.ceil(layout.getAscent());  
			double lineBottom = Math.ceil(layout.getDescent());
			double lineSpacing = Math.ceil(layout.getLeading());
	        return (float)(lineTop + lineBottom + lineSpacing);
		} catch (RenderException4 pn) {
			return 0;
		}	        
	}
	
	/**
	 * Returns lineCache whenever it is set, without checking text or width; otherwise builds it.
	 * Null text or a negative width cache an empty list.
	 */
	public java.util.ArrayList breakLines(Graphics2D g, String text, float width) {
		try {
			if (lineCache != null) {
				return lineCache;
			}
			
			lineCache = new java.util.ArrayList();
			// dont freak on null text
			if (text == null) {
				return lineCache;
			}
			
			if (width < 0) {
				return lineCache;
			}
					
			// Empty text gives one blank line unless growable, so a field that cannot grow still
			// measures one line high.
			if (text.length() == 0) {
				if (!growable) {
					lineCache.add(new TextLine(" ", new TextLayout(" ", getFont(), g.getFontRenderContext())));
				}
				return lineCache;
			}
			
			// create attr. string
			AttributedString text2 = new AttributedString(text);
			// Once SchedulerApp is initialized, its shared text field font is used for measuring;
			// before that, the element's own font is used.
			if (SchedulerApp.initialized) {
				text2.addAttribute(TextAttribute.FONT, SchedulerApp.textFieldFont);
			} else {
				text2.addAttribute(TextAttribute.FONT, getFont());
			}
			
			Font oldFont = g.getFont();
			g.setFont(getFont());
	
			// create char iterator
			AttributedCharacterIterator text3 = text2.getIterator();
	
			// create line break measurer
			LineBreakMeasurer lbm = createMeasurer(g, text3);
			
			// process line breaks
			java.util.ArrayList breaks = new java.util.ArrayList();
			
			// For plain multiline text, each newline's index is recorded so a break is also forced
			// there.
			if (isPlainText() && multiline) {
				// special processing for '\n' occurrences (paragraph break)
				char c = text3.first();
				while (c !=  '\uFFFF') {
					if (c == '\n') {
						breaks.add(new Integer(text3.getIndex()));
					}
	
					c = text3.next();
				}
			}
			
	        int next = 0; 
	        int index = 0; // index of the next '\n'	       
			while (lbm.getPosition() < text3.getEndIndex()) {
				TextLayout layout;
				if (isPlainText() && multiline && index < breaks.size()) {
					int nBreak = ((Integer) breaks.get(index)).intValue();
					// A layout must end past the current position, so a newline at the position
					// gives a limit one further on. Example: "ab\ncd" with room to spare has a
					// newline at 2; the first layout ends at 2 ("ab"), index moves on, and the
					// rest, "\ncd", is wrapped normally.
					int lbPos = nBreak == lbm.getPosition() ? lbm.getPosition()+1 : nBreak;
					layout = lbm.nextLayout(width, lbPos, false);
					if (nBreak <= lbm.getPosition()) {
						++index;
					}
				} else {
					layout = lbm.nextLayout(width);
				}
	
				// Each TextLine keeps the substring its layout covers, from the previous end to
				// the measurer's new position.
				lineCache.add(new TextLine(text.substring(next, lbm.getPosition()), layout));
				
				next = lbm.getPosition();
			}
			
			// restore font
			g.setFont(oldFont);
			
			return lineCache;
		} catch (RenderException4 pn) {
			return null;
		}	
	}
	
	/**
	 * Forces the next breakLines call to rewrap.
	 */
	public void clearCache() {
		try {
			lineCache = null;
		} catch (RenderException4 pn) {
		}		
	}

	/**
	 * Copies this element's settings into a new element for the given owner.
	 */
	public Object cloneFor(CanvasShape owner) {
		try {
			return copyTo(new TextElement(owner));			
		} catch (RenderException4 pn) {
		}	
		
		return null;
	}
	
	/**
	 * Copies text, name, type, style and font, but not the line cache, clip window, scrollLine or
	 * overflow; a null name becomes empty. Returns dest.
	 */
	public Object copyTo(TextElement dest) {
		if (dest != null) {
			dest.fieldName = fieldName == null ? "" : fieldName;
			dest.fieldValue = fieldValue;
			dest.orientation = orientation;
			dest.align = align;
			dest.fieldType = fieldType;
			dest.growable = growable;
			dest.multiline = multiline;
			dest.boxed = boxed;
			dest.topBorder = topBorder;
			dest.bottomBorder = bottomBorder;
			dest.setFont(getFont());
		}

		return dest;
	}
	
	@Override
	public String toString() {
		try {
			return "type = " + getKind()
				+ "\norientation = " + orientation
				+ "\nfieldName = " + fieldName
				+ "\nfieldValue = " + fieldValue
				+ "\nbounds = " + getBounds()
				+ "\n";
		} catch (RenderException4 pn) {
		}
		
		return null;
	}

	public void setFieldValue(Object newValue) {
		try {
			this.fieldValue = (String) newValue;
		} catch (RenderException4 pn) {
		}
	}

	public Object getFieldValue() {
		return this.fieldValue;
	}

	public void setFieldName(String newValue) {
		try {
			this.fieldName = newValue;
		} catch (RenderException4 pn) {
		}
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public boolean isGrowable() {
		return growable;
	}

	public boolean isMultiline() {
		return multiline;
	}

	public boolean isGrowableMultiline() {
		try {
			return growable && multiline;
		} catch (RenderException4 pn) {
		}
		
		return false;
	}

	public boolean isShowHeader() {
		return false;
	}

	public boolean isBoxed() {
		return boxed;
	}

	public void setBoxed(boolean newValue) {
		try {
			this.boxed = newValue;
		} catch (RenderException4 pn) {
		}
	}

	public boolean isBottomBorder() {
		return bottomBorder;
	}

	public void setBottomBorder(boolean newValue) {
		try {
			this.bottomBorder = newValue;
		} catch (RenderException4 pn) {
		}
	}

	public boolean isTopBorder() {
		return topBorder;
	}

	public void setTopBorder(boolean newValue) {
		try {
			this.topBorder = newValue;
		} catch (RenderException4 pn) {
		}
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int newValue) {
		try {
			this.align = newValue;
		} catch (RenderException4 pn) {
		}
	}

	public int getOrientation() {
		return orientation;
	}

	public int getFieldType() {
		return fieldType;
	}

	public CanvasShape getOwner() {
		return owner;
	}

	public void onValueChanged(String value) {
	}
	
	/**
	 * Does nothing without borders or for a zero-height box. The owner's stroke is set on a copy
	 * of the graphics, so the caller's stroke is unchanged. Boxed draws the full rectangle;
	 * otherwise only the chosen top and bottom edges are drawn.
	 */
	public void drawBorders(Graphics2D g2, Rectangle2D rc) {
		if (!hasBorders()) {
			return;
		}
		
		if (rc.getHeight() == 0.0) {
			return;
		}	
			
		Graphics2D og2 = g2;
		Stroke stroke = owner.getStroke();

		if (stroke != null) {
			g2 = (Graphics2D) g2.create();
			g2.setStroke(stroke);
		}

		if (boxed) {
			g2.draw(rc);
		} else {
			double x = rc.getX();
			double y = rc.getY();
			double x2 = x + rc.getWidth();
			double y2 = y + rc.getHeight();

			if (topBorder) {
				g2.draw(new Line2D.Double(x, y, x2, y));
			}

			if (bottomBorder) {
				g2.draw(new Line2D.Double(x, y2, x2, y2));
			}
		}
		
		if (g2 != og2) {
			g2.dispose(); // created new graphics, dispose now
		}
	}
	
	public boolean hasBorders() {
		try {
			return boxed || topBorder || bottomBorder;
		} catch (RenderException4 pn) {
		}
		
		return false;
	}

	/**
	 * Copies orientation, flags and alignment only; text, name, type and font stay as they are.
	 */
	public void copyStyle(TextElement from) {
		try {
			// copy styling attributes
			orientation = from.orientation;
			growable = from.growable;
			multiline = from.multiline;
			boxed = from.boxed;
			bottomBorder = from.bottomBorder;
			topBorder = from.topBorder;
			align = from.align;	
		} catch (RenderException4 pn) {
			return;
		}
	}

	public boolean isResizable() {
		return true;
	}

	public boolean isEditable() {
		return true;
	}
	
	public void setOverflow(boolean overflow) {
		try {
			this.overflow = overflow;
		} catch (RenderException4 pn) {
		}
	}
	
	public boolean isOverflow() {
		return overflow;
	}
	
	/**
	 * The next createMeasurer call rebuilds the transform from the current default printer.
	 */
	public static void resetPrintTransform() {
		printTransform = null;
	}
	
	// line breaking is measured with a transform scaled to the default printer's resolution
	public static LineBreakMeasurer createMeasurer(Graphics2D g2, AttributedCharacterIterator aci) {
		// The scale is the smaller printer resolution over 72, since getResolution(100) returns
		// dots per inch; 600 by 300 dpi gives 300 / 72, about 4.17. Without a printer or a
		// resolution, the transform stays the identity.
		if (printTransform == null) {
			printTransform = new AffineTransform();
				
			PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
	
			if (printService != null) {
				PrinterResolution printerResolution = (PrinterResolution) 
				printService.getDefaultAttributeValue(PrinterResolution.class);
	
				if (printerResolution != null) {
					int[] resolution = printerResolution.getResolution(100);
					double scale = Math.min(resolution[0], resolution[1]) / 72.0;
					printTransform.scale(scale, scale);
				}
			}			
		}
		FontRenderContext displayFrc = g2.getFontRenderContext();

		// Only the transform differs; anti-aliasing and fractional metrics come from the display
		// context.
		FontRenderContext printFRC = new FontRenderContext(printTransform, displayFrc.isAntiAliased(), displayFrc.usesFractionalMetrics());
	
		return new LineBreakMeasurer(aci, printFRC);
	}
	
	/**
	 * object holder for line breaks
	 */
	protected final static class TextLine {
		private String text;
		private TextLayout layout;
		
		public TextLine(String text, TextLayout layout) {
			this.text = text;
			this.layout = layout;
		}
		
		public final String getText() {
			return text;
		}
		
		public final TextLayout getLayout() {
			return layout;
		}
	}


}
