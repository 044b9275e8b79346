package unnamed;

import javax.swing.JSlider;

/**
 * Horizontal slider over zoom percentages, for example 10 to 200; getZoom and setZoom speak in
 * factors (100% is 1.0). Change listeners hear every move.
 */
public class ZoomSlider extends JSlider {

	public ZoomSlider(int minPercent, int maxPercent) {
		super(JSlider.HORIZONTAL, minPercent, maxPercent, Math.max(minPercent, Math.min(100, maxPercent)));
	}

	public double getZoom() {
		return getValue() / 100.0;
	}

	public void setZoom(double zoom) {
		setValue((int) Math.round(zoom * 100.0));
	}
}
