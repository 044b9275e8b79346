/*
 * Paints a filled rectangle with a dark outline and, while visible, pulses the fill between white
 * and pale blue. A Swing timer moves step up or down between 0 and pulseSteps, and each tick turns
 * step into a new fill colour and repaints. Showing the component starts the pulse, and hiding it
 * stops the timer.
 */
package com.ixsanor.scheduler.util.dnd;

import com.bradania.scheduler.ui.Spacer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class DropLocationIndicator extends Spacer {
	
	
	private static final Color borderColor = Color.DARK_GRAY;
	private static final int pulseDuration = 2000; // in milliseconds
	private static final int pulseSteps = 20;
	private static final float baseHue = hueOf(Color.BLUE);
	private static final float maxSaturation = 0.333f;
	

	
	private Component dropComponent;
	private Color fillColor;
	/**
	 * Ticks every 100 ms (2000 / 20), so one fade from strongest to white takes two seconds.
	 */
	private Timer animationTimer = new Timer(pulseDuration / pulseSteps, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Direction flips at each end, which keeps step within 0 to pulseSteps.
			if (brightening) {
				step++;
				if (step == pulseSteps) {
					brightening = false;
				}
			}
			else {
				step--;
				if (step == 0) {
					brightening = true;
				}
			}
			updateColor();
		}
	});
	private int step;
	private boolean brightening;
	
	
	public DropLocationIndicator() {
		super(0, 0);
	}
	

	
	@Override
	public void setVisible(boolean visible) {
		// Only a real change of the pulse state touches the timer, so repeated show calls don't restart
		// a pulse already running.
		if (visible != animationTimer.isRunning()) {
			if (visible) {
				// Starts at the strongest tint and fades, setting fillColor before the first
				// paint.
				step = pulseSteps;
				brightening = false;
				animationTimer.restart();
				updateColor();
			}
			else {
				animationTimer.stop();
			}
		}
		super.setVisible(visible);
	}

	@Override
	public void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		g.setColor(fillColor);
		g.fillRect(0, 0, width, height);
		g.setColor(borderColor);
		// Drawing at size minus one keeps the outline within bounds.
		g.drawRect(0, 0, width - 1, height - 1);
	}
	
	private final void updateColor() {
		// Saturation grows linearly with step: at step 10 it is 0.333 * 10 / 20, about 0.167. Step
		// 0 gives white, since brightness is fixed at 1.
		float saturation = maxSaturation * step / (float) pulseSteps;
		fillColor = new Color(Color.HSBtoRGB(baseHue, saturation, 1.0f));
		repaint();
	}

	private static float hueOf(Color c) {
		float[] hsbValues = new float[3];
		Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsbValues);
		return hsbValues[0];
	}

}
