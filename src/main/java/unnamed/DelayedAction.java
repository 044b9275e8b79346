package unnamed;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * An edit that runs after a short pause on a board component: prepare shows its target items in
 * the component, start lets the pause run on its own thread, and perform runs when it is over.
 * waitUntilDone blocks the caller until perform has run; on the event thread it keeps handling
 * events meanwhile, so the component goes on painting.
 */
public class DelayedAction {

    private final JComponent component;
    private final long delay;
    private final boolean onEventThread;
    private final List<ValueSupplier> targets = new ArrayList<ValueSupplier>();
    private int steps = 0;
    private volatile boolean done = false;
    private SecondaryLoop loop;

    /**
     * @param component the component the targets are shown in
     * @param delay the pause per step, in milliseconds
     * @param onEventThread whether perform runs on the event thread
     */
    public DelayedAction(JComponent component, long delay, boolean onEventThread) {
        this.component = component;
        this.delay = delay;
        this.onEventThread = onEventThread;
    }

    /**
     * Adds an item to show; the pause lasts the largest number of steps any target asks for.
     */
    public void addTarget(ValueSupplier item, int steps) {
        targets.add(item);
        this.steps = Math.max(this.steps, steps);
    }

    /** Shows the targets in the component. */
    public void prepare() {
        ScheduleTaskUtils.setPanelItems(targets, component);
        component.repaint();
    }

    /** Starts the pause; perform runs when it is over. */
    public void start() {
        Thread worker = new Thread("DelayedAction") {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay * steps);
                } catch (InterruptedException ignored) {
                }
                if (onEventThread) {
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        };
        worker.setDaemon(true);
        if (EventQueue.isDispatchThread()) {
            loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        }
        worker.start();
    }

    /** Runs when the pause is over: the component is painted again. */
    public void perform() {
        component.repaint();
    }

    /** Blocks until perform has run. */
    public void waitUntilDone() {
        if (loop != null) {
            loop.enter();
            return;
        }
        synchronized (this) {
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }
    }

    private void finish() {
        try {
            perform();
        } finally {
            synchronized (this) {
                done = true;
                notifyAll();
            }
            if (loop != null) {
                // posted, so it is handled inside the loop that waitUntilDone entered
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        loop.exit();
                    }
                });
            }
        }
    }
}
