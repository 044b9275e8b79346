package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ScrollPaneConstants;

/**
 * Scroll pane for a zoomable component, with a {@link ZoomBar} in
 * the lower left corner to control the zoom.
 *
 * @see ZoomablePanel
 */
public class ZoomScrollPane extends CornerAwareScrollPane {

	private static final LogService.Log logger = LogService.getInstance().getLogger(ZoomScrollPane.class);

	public static String formatZoom(double zoom) {
		return ZoomBar.formatZoom(zoom);
	}

	public static double parseZoom(String zoom) {
		return ZoomBar.parseZoom(zoom);
	}

	private ZoomBar zoomControl;
	
	public <T extends Component & Zoomable> ZoomScrollPane(final T zp, double[] zooms) {
		super(zp);
		zoomControl = new ZoomBar(zp, zooms);
		// Brings the bar in line with the panel's zoom at construction. Later changes reach it
		// through the listener.
		zoomControl.setZoom(zp.getZoom());
		setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, zoomControl);

		// Keeps the bar in step whenever the panel fires ZOOM_PROPERTY.
		zp.addPropertyChangeListener(Zoomable.ZOOM_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) { //redirects from Zoomable to zoomControl
				getZoomControl(ZoomScrollPane.this).setZoom(((Zoomable) event.getSource()).getZoom());
			}
		});

		logger.info("Scrollpane to zoom");
	}

	public static ZoomBar getZoomControl(ZoomScrollPane pane) {
		return pane.zoomControl;
	}
}
