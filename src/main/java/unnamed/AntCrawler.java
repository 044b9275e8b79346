package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Draws a moving dashed border around one component at a time, driven by a single shared
 * background thread.
 */
public class AntCrawler {
	
    // The single crawler thread
    private static CrawlerThread crawler;

    static {
    	try {
	        crawler = new CrawlerThread("UIAntCrawler");
	        crawler.setPriority(Thread.MIN_PRIORITY);
	        // Daemon, so the crawler never keeps the JVM alive, since its loop never ends on its
	        // own.
	        crawler.setDaemon(true);
    	}
    	catch(CrawlerException _ex){
    		
    	}
    }

    /**
     * Attaching a new target detaches the previous one. The thread starts on first use.
     */
    public static void animate(JComponent target) {
        try {
            crawler.attach(target);
        }
        catch(CrawlerException _ex) {
        	
        }
    }

    /**
     * Stops drawing but leaves the thread looping idle.
     */
    public static void stop() {
        try {
            crawler.detach();
        }
        catch(CrawlerException _ex) {
        	
        }
    }

    /** An AntCrawler animation thread. The crawler animates a single
     * component at a time. The thread starts automatically on the first
     * attach, and animation stops when the animated component loses focus.
     *
     * To start animation, use the animate() method.
     * To stop animation, use the stop() method.
     */
    protected static class CrawlerThread extends Thread {
        public boolean running = false;

        private static CrawlerPainter painter;

        static {
        	try {
        		painter = new CrawlerPainter();
        	}
        	catch(CrawlerException _ex) {
        		
        	}
        }

        public CrawlerThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            synchronized(painter) {
                running = true;
            }

            while(running) {
                try {
                    if(painter.active) {
                        // invokeAndWait paints on the event thread and blocks until done, so
                        // frames never overlap. With the 50 ms sleep, that allows at most about 20
                        // frames a second.
                        SwingUtilities.invokeAndWait(painter);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                try {
                    sleep(50);
                }
                catch(InterruptedException _ex) {}
            }
        }

        public void attach(JComponent target) {
            painter.attach(target);

            synchronized(painter) {
                // Checked and set under the painter lock so start() runs only once. Calling
                // start() twice on a Thread throws IllegalThreadStateException.
                if(!running) {
                    running = true;
                    start();
                }
            }
        }

        public void detach() {
            synchronized(painter) {
                painter.detach();
            }
        }
    }

    /** The painter instance, which handles mundane focus changes and
     * calls all associated drawing methods.
     */
    protected static class CrawlerPainter implements Runnable, FocusListener {
        public boolean active = false;
        private int phase = 0;
        private JComponent target = null;
        private Rectangle bounds = new Rectangle();
        private Graphics graphics = null;

        // Ant colors
        private Color highlightColor = null;
        private Color backgroundColor = null;

        public CrawlerPainter() {}

        public void attach(JComponent target) {
            // Detach current target, if any
            if(this.target != null && this.target != target) {
                // Removes the focus listener from the old target and repaints it to erase its
                // ants.
                detach();
            }

            synchronized(this) {
                this.target = target;
                this.target.removeFocusListener(this);
                this.target.addFocusListener(this);
                // Bounds and Graphics are captured once here, so later resizes of the target are
                // not picked up until the next attach.
                bounds = this.target.getBounds(bounds);
                if(graphics != null) {
                    graphics.dispose();
                }
                graphics = this.target.getGraphics();
                backgroundColor = this.target.getBackground();
                highlightColor = EPUI.getPrimaryBackgroundColor();
                active = true;
            }
        }

        public void detach() {
            // Handles removal of the target component,
            // allowing it to be garbage collected.
            synchronized(this) {
                active = false;

                if(target != null) {
                    target.removeFocusListener(this);
                    // The repaint clears the ants left on the border.
                    target.repaint();
                }

                if(graphics != null) {
                    graphics.dispose();
                    graphics = null;
                }

                target = null;
            }
        }

        @Override
        public void focusGained(FocusEvent e) {
            // Do nothing, we only detach on focus loss
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Always detach when focus is lost
            detach();
        }

        @Override
        public synchronized void run() {
            try {
	            if(!active || graphics == null) {
	                return;
	            }
	            // Each frame moves the dashes one pixel.
	            phase++;
	            drawAnts();
            }
            catch(CrawlerException _ex) {
            	
            }
        }

        private final void drawAnts() {
        	// Erase any previously drawn ants by drawing a
        	// solid backgroundColor rectangle outline
        	graphics.setColor(backgroundColor);
        	// The border is two pixels wide, so a second, inner outline is needed to erase it.
        	graphics.drawRect(0,0,bounds.width - 1,bounds.height - 1);
        	graphics.drawRect(1,1,bounds.width - 3,bounds.height - 3);
        	
        	// Now draw the ant dashes in the highlightColor
        	graphics.setColor(highlightColor);
        	
        	// Set initial phase and alternating amount
        	int phaseStart = (phase % 11);
        	
        	// Dash length 5 plus gap 6 gives a period of 11, matching phase % 11, so the pattern
        	// loops seamlessly.
        	int p = 5;
        	int g = 6;
        	
        	// Top
        	int i = phaseStart;
        	while (i < bounds.width) {
        		graphics.drawLine(i,0,i+p,0);
        		graphics.drawLine(i,1,i+p,1);
        		i+=p+g;
        	}
        	
        	// Right
        	i = i - bounds.width;
        	// i carries over the part of the last period that ran past the corner, so spacing
        	// continues around it. At width 30 and phase 0, top dashes start at 0, 11 and 22, and
        	// the right side starts at 3.
        	int x = bounds.width - 1;
        	int x0 = x - 1;
        	while(i < bounds.height) {
        		graphics.drawLine(x0,i,x0,i+p);
        		graphics.drawLine(x,i,x,i+p);
        		i+=p+g;
        	}

        	// Bottom
        	i = i - bounds.height;
        	int y = bounds.height - 1;
        	int y0 = y - 1;
        	// Bottom and left are measured from the far end, so the dashes keep travelling
        	// clockwise around the border.
        	while(i < bounds.width) {
        		graphics.drawLine(bounds.width-i,y0,bounds.width-(i+p),y0);
        		graphics.drawLine(bounds.width-i,y,bounds.width-(i+p),y);
        		i+=p+g;
        	}
        	
        	// Left
        	i = i - bounds.width;
        	while(i < bounds.height) {
        		graphics.drawLine(1,bounds.height-i,1,bounds.height-(i+p));
        		graphics.drawLine(0,bounds.height-i,0,bounds.height-(i+p));
        		i+=p+g;
        	}
        }
    }
}
