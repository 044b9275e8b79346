/*
 * Lays out a zoom combo box, a reduce button and an enlarge button in a row, with light gray
 * separator panels between them. Choosing an entry in the combo box sends its zoom to the Zoomable
 * given at construction. The buttons use step listeners from the combo box, and setZoom pushes an
 * outside value into it.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

// A bar holding a zoom combo box with reduce and enlarge buttons.
public class ZoomBar extends Box
{
	// === Redirect methods to ZoomComboBox ===
	
	public static String formatZoom(double zoom){return ZoomComboBox.formatZoom(zoom);}
	public static double parseZoom(String zoomText){return ZoomComboBox.parseZoom(zoomText);}

	// === Private members ===
	
	private ZoomComboBox slider;
	private Zoomable zoomListener;

	public ZoomBar(Zoomable listener, double[] zoomFactors)
	{
		super(BoxLayout.X_AXIS);
		
		zoomListener = listener;
		slider = new ZoomComboBox(zoomFactors);
		slider.setAlignment(SwingConstants.TRAILING);
		slider.setAction(
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
					// The zoom is read from the event's source at the time of the event, so the
					// listener gets the value just chosen.
					getZoomListener(ZoomBar.this).setZoom(((ZoomComboBox) ev.getSource()).getZoom());
					}
					catch (ZoomException e){}
				}
			});
        slider.setBackground(Color.white);

		ColorPanel separator = new ColorPanel();
		separator.setFillColor(Color.lightGray);
		
		add(slider);
        add(separator);
		// The reduce button passes PREVIOUS and the enlarge button passes NEXT to
		// createStepListener.
		add(new IconButton("Common/Reduce", "ZOOM_REDUCE_TIP", slider.createStepListener(SwingConstants.PREVIOUS)));
        // A Swing component can have only one parent, so each gap gets a copy instead of the same
        // separator again.
        add(separator.clone());
		add(new IconButton("Common/Enlarge", "ZOOM_ENLARGE_TIP", slider.createStepListener(SwingConstants.NEXT)));
        add(separator.clone());
	}
	
	public void setZoom(double value)
	{
		try
		{
		slider.setZoom(value);
		}
		catch (ZoomException e){}
	}
	
	/**
	 * Static accessor through which the anonymous action reaches this bar's listener.
	 */
	public static Zoomable getZoomListener(ZoomBar obj){return obj.zoomListener;}
}
