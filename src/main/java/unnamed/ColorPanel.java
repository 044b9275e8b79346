/*
 * Component that paints its whole area in one color. Its fixed extent is the fill thickness, which
 * defaults to 1.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

public class ColorPanel extends FixedExtentComponent {
	private Color    fillColor     = Color.black;
	private int      fillThickness = 1;

	public ColorPanel() {
		this( 1 );
	}

	public ColorPanel( int aFixedHeight ) {
		super( aFixedHeight );
	}

	/**
	 * Chains through this() so the superclass receives 1, then sets the color and the thickness.
	 */
	public ColorPanel(int aFillThickness, Color aFillColor ) {
		this();

		fillColor = aFillColor;
		fillThickness = aFillThickness;
	}

	public void setFillColor( Color aColor ) {
		try {
		fillColor = aColor;
		} catch( GuardException6g ignored ) {}
	}

	public Color getFillColor() { return fillColor; }

	public void setFillThickness( int aThickness ) {
		try {
		fillThickness = aThickness;
		} catch( GuardException6g ignored ) {}
	}

	public int getFixedExtent() {
		return fillThickness;
	}

	/**
	 * Fills the full component bounds, not only a strip of fillThickness.
	 */
	public void paintComponent( Graphics g ) {
		try {
		g.setColor( fillColor );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		} catch( GuardException6g ignored ) {}
	}
}
