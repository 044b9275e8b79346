package unnamed;

/**
 * Generic super type for panels that can be zoomed in and out.
 */
public interface Zoomable {
	/**
	 * Property name ZoomScrollPane listens on. ZoomablePanel fires the same string.
	 */
	public final static String ZOOM_PROPERTY = "ZOOM";

	public double getZoom(); //- Obtains the current zoom value
	public void setZoom(double value);//- Sets the current zoom value.
}
