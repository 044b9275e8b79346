package unnamed;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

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
        SchedulerApp.refreshDocument();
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
}
