package unnamed;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * What the job tests share: the program built as SchedulerApp.main builds it, behind the licence
 * check, and the lookup of components in its windows.
 */
public final class JobTestSupport {

    private JobTestSupport() {
    }

    /**
     * Builds the document manager, the open document, the settings (under the given folder as the
     * home folder) and the main frame.
     */
    public static SchedulerApp start(TemporaryFolder home) {
        System.setProperty("user.home", home.getRoot().getAbsolutePath());
        SchedulerApp.getDocumentManager();
        SchedulerApp.reloadRecentSchedules();
        assertTrue(AppSettings.initialize());
        return SchedulerApp.getInstance();
    }

    /** The first component of the type in the tree under c, c included, depth first; null if none. */
    public static <T> T find(Component c, Class<T> type) {
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every component of the type in the tree under c, c included, depth first. */
    public static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                out.addAll(findAll(k, type));
            }
        }
        return out;
    }

    /** The first button under c whose text is the given text; null if none. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** The dialogs that answerEach has answered; none is answered twice. */
    private static final Set<Window> ANSWERED = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

    /**
     * Answers each dialog of the kind once, while the returned timer runs (stop it when done). The
     * answer runs in an event queued after the dialog is first seen showing, so after the events
     * its opening queued (an element dialog queues its own activation, which shows it again if it
     * was answered before), and only if it still shows.
     */
    public static <T extends Dialog> Timer answerEach(final Class<T> kind, final Consumer<? super T> answer) {
        Timer timer = new Timer(100, e -> {
            for (final Window w : Window.getWindows()) {
                if (kind.isInstance(w) && w.isShowing() && ANSWERED.add(w)) {
                    SwingUtilities.invokeLater(() -> {
                        if (w.isShowing()) {
                            answer.accept(kind.cast(w));
                        }
                    });
                }
            }
        });
        timer.start();
        return timer;
    }

    /**
     * Runs the checks on the event thread until they pass, polling for up to 30 s, then throws
     * what they last threw.
     */
    public static void eventually(Runnable checks) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                SwingUtilities.invokeAndWait(checks);
                return;
            } catch (InvocationTargetException e) {
                if (System.currentTimeMillis() > deadline) {
                    if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
            Thread.sleep(50);
        }
    }
}
