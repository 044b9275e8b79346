/*
 * Picks the paints and flag icons for drawing a strip view. choosePaint gives the foreground-side
 * paint and chooseAltPaint the matching background-side one. Both switch first on a mode, and the
 * default mode then switches on the view's sheet type to one overridable getter per type. The
 * nested black-and-white subclass and its two shared instances replace those getters with fixed
 * colors and monochrome flags.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Supplies the paints and flag images used to draw strips.
 */

public class FlagPaints {
	/**
	 * Modes read by choosePaint and chooseAltPaint. Both also accept MODE_CUSTOM + 1 (value 3) as
	 * a fourth mode, and any other value selects a gradient.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALT = 1;
	public static final int MODE_CUSTOM = 2;
	public static final FlagPaints DEFAULT_INSTANCE = new FlagPaints();	
	/**
	 * Traced through getStatePaint, sheet types 1 and 4 give white, and types 2 and 3 give the
	 * black inherited from BlackWhitePaints; the alt side is the inverse.
	 */
	public static final FlagPaints BLACK_ON_WHITE = new BlackWhitePaints() {
		@Override public Paint getAltSelectedPaint(StripView3 v) {return Color.BLACK;}
		@Override public Paint getSelectedPaint(StripView3 v) {return Color.WHITE;}
		@Override public Paint getAltPaint(StripView3 v) {return Color.BLACK;}
		@Override public Paint getBasePaint(StripView3 v) {return Color.WHITE;}
	};
	/**
	 * Foreground is black for all four sheet types and the alt side is white for all four, because
	 * the plain and schedule paints inherited from BlackWhitePaints already match.
	 */
	public static final FlagPaints WHITE_ON_BLACK = new BlackWhitePaints() {
		@Override public Paint getAltSelectedPaint(StripView3 v) {return Color.WHITE;}
		@Override public Paint getSelectedPaint(StripView3 v) {return Color.BLACK;}
		@Override public Paint getAltPaint(StripView3 v) {return Color.WHITE;}
		@Override public Paint getBasePaint(StripView3 v) {return Color.BLACK;}
	};

	/**
	 * Cyclic gradients along x: each runs from one color to the other over 36 pixels and back over
	 * the next 36. They are the fallback for unknown modes and sheet types.
	 */
	private static Paint YELLOW_RED_GRADIENT = new GradientPaint(
			0, 0, Color.YELLOW, 36, 0, Color.RED, true);
	private static Paint RED_YELLOW_GRADIENT = new GradientPaint(
			0, 0, Color.RED, 36, 0, Color.YELLOW, true);

	public static final Paint BLACK_PAINT = Color.BLACK;
	public static final Paint WHITE_PAINT = Color.WHITE;

	/**
	 * Tiled 8x8 hatch textures built once at class load, used by chooseAltPaint for modes 2 and 3.
	 */
	public static final Paint ALT_HATCH = createHatchPaint(SwingUtil
			.grayColor(176), Color.DARK_GRAY);
	public static final Paint ALT_GRAY_HATCH = createHatchPaint(SwingUtil
			.grayColor(128), SwingUtil.grayColor(32));

	/**
	 * A count of 1 gives the single-flag icon, 2 or more the multiple-flag icon, and zero or less
	 * null.
	 */
	public Image getFlagImage(int count) {
		try {
			IconLoader il = SchedulerApp.getIconLoader();
			Image img;
			if (count < 1) {
				img = null;
			} else if (count == 1) {
				img = il.getImage("RedFlag/Red_Flag_Single_S.gif");
			} else {
				img = il.getImage("RedFlag/Red_Flag_Multiple_S.gif");
			}
			return img;
		} catch (PaintException ex) {
			return null;
		}
	}

	/**
	 * A null view gets getBlackPaint whatever the mode. Otherwise MODE_ALT reads the current
	 * document's highlight foreground, MODE_CUSTOM gives black, 3 gives white, and any other value
	 * gives the red-to-yellow gradient.
	 */
	public Paint choosePaint(StripView3 v, int mode) {
		try {
			Paint lPaint;
			if (v == null) {
				lPaint = getBlackPaint(mode);
			} else {
				switch (mode) {
				case MODE_DEFAULT:
					lPaint = getStatePaint(v);
					break;
				case MODE_ALT:
					lPaint = SchedulerApp.getDocument().getColorSettings().getHiliteForeground();
					break;
				case MODE_CUSTOM:
					lPaint = BLACK_PAINT;
					break;
				case MODE_CUSTOM + 1:
					lPaint = WHITE_PAINT;
					break;
				default:
					lPaint = RED_YELLOW_GRADIENT;
				}
			}
			return lPaint;
		} catch (PaintException ex) {
			return null;
		}
	}

	/**
	 * Maps sheet type codes 1 to 4 onto the base, plain, schedule and selected getters. A null
	 * view or any other code gets the red-to-yellow gradient.
	 */
	public Paint getStatePaint(StripView3 v) {
		try {
			if (v != null) {
				switch (v.getSheetType()) {
				case 1:
					return getBasePaint(v);
				case 2:
					return getPlainPaint(v);
				case 3:
					return getSchedulePaint(v);
				case 4:
					return getSelectedPaint(v);
				default:
					break;
				}
			}
			return RED_YELLOW_GRADIENT;
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getBlackPaint(int mode) {
		return Color.BLACK;
	}

	public Paint getBasePaint(StripView3 v) {
		try {
			return getItemPaint(v);
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getSchedulePaint(StripView3 v) {
		try {
			// Takes the flag paint of the board type whose code matches the view's level, so the
			// view must not be null.
			return BoardType.fromCode(v.getLevel()).getFlagPaint();
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getSelectedPaint(StripView3 v) {
		try {
			// The view's strip must be a Banner, or the cast throws ClassCastException. A banner
			// that inherits color is drawn in its font color; other banners use the strip's text
			// color.
			Banner s = (Banner) v.getStrip();
			if (s.isInheritColor()) {
				return s.getFontColor();
			} else {
				return getItemPaint(v);
			}
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getPlainPaint(StripView3 v) {
		try {
			return getItemPaint(v);
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getItemPaint(StripView3 v) {
		try {
			return v.getStrip().getTextColor();
		} catch (PaintException ex) {
			return null;
		}
	}

	/**
	 * Mirrors choosePaint with the highlight background, the two hatches and the yellow-to-red
	 * gradient, so each mode pairs a foreground with its background.
	 */
	public Paint chooseAltPaint(StripView3 v, int mode) {
		try {
			Paint lPaint;
			if (v == null) {
				lPaint = getAltBlackPaint(mode);
			} else {
				switch (mode) {
				case MODE_DEFAULT:
					lPaint = getAltStatePaint(v);
					break;
				case MODE_ALT:
					lPaint = SchedulerApp.getDocument().getColorSettings().getHiliteBackground();
					break;
				case MODE_CUSTOM:
					lPaint = ALT_HATCH;
					break;
				case MODE_CUSTOM + 1:
					lPaint = ALT_GRAY_HATCH;
					break;
				default:
					lPaint = YELLOW_RED_GRADIENT;
				}
			}
			return lPaint;
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getAltStatePaint(StripView3 v) {
		try {
			if (v != null) {
				switch (v.getSheetType()) {
				case 1:
					return getAltPaint(v);
				case 2:
					return getAltPlainPaint(v);
				case 3:
					return getAltSchedulePaint(v);
				case 4:
					return getAltSelectedPaint(v);
				default:
					break;
				}
			}
			return YELLOW_RED_GRADIENT;
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getAltBlackPaint(int mode) {
		return Color.BLACK;
	}

	public Paint getAltPaint(StripView3 v) {
		try {
			return getAltItemPaint(v);
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getAltSchedulePaint(StripView3 v) {
		try {
			return BoardType.fromCode(v.getLevel()).getFlagAltPaint();
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getAltSelectedPaint(StripView3 v) {
		try {
			return getAltItemPaint(v);
		} catch (PaintException ex) {
			return null;
		}
	}

	public Paint getAltPlainPaint(StripView3 v) {
		try {
			return getAltItemPaint(v);
		} catch (PaintException ex) {
			return null;
		}
	}

	/**
	 * Alt getters for sheet types 1, 2 and 4 end here. Unlike getSelectedPaint, the selected alt
	 * case has no inherit-color branch.
	 */
	public Paint getAltItemPaint(StripView3 v) {
		try {
			return v.getStrip().getBackColor();
		} catch (PaintException ex) {
			return null;
		}
	}

	/**
	 * Draws one diagonal line in fg over an 8x8 bg fill and wraps it in a TexturePaint anchored at
	 * the origin, so the pattern repeats across any filled area.
	 */
	private static Paint createHatchPaint(Color bg, Color fg) {
		try {
			BufferedImage bi = new BufferedImage(8, 8,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bi.createGraphics();
			g.setColor(bg);
			g.fillRect(0, 0, 8, 8);
			g.setColor(fg);
			g.drawLine(0, 8, 8, 0);
			g.dispose();
			return new TexturePaint(bi, new Rectangle(0, 0, 8, 8));
		} catch (PaintException ex) {
			return null;
		}
	}

	/**
	 * Schedule paints reuse the plain ones here, which ignore their view, so the null argument is
	 * never dereferenced.
	 */
	private static class BlackWhitePaints extends FlagPaints {
		@Override
		public Image getFlagImage(int count) {
			try {
				IconLoader il = SchedulerApp.getIconLoader();
				Image img;
				if (count < 1) {
					img = null;
				} else if (count == 1) {
					img = il.getImage("RedFlag/Red_Flag_Single_BW_S.gif");
				} else {
					img = il.getImage("RedFlag/Red_Flag_Multiple_BW_S.gif");
				}
				return img;
			} catch (PaintException ex) {
				return null;
			}
		}

		@Override
		public Paint getAltPlainPaint(StripView3 v) {
			return Color.WHITE;
		}

		@Override
		public Paint getPlainPaint(StripView3 v) {
			return Color.BLACK;
		}

		@Override
		public Paint getAltSchedulePaint(StripView3 v) {
			try {
				return getAltPlainPaint(null);
			} catch (PaintException ex) {
				return null;
			}
		}

		@Override
		public Paint getSchedulePaint(StripView3 v) {
			try {
				return getPlainPaint(null);
			} catch (PaintException ex) {
				return null;
			}
		}
	}
}
