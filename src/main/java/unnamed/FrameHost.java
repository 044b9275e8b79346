/*
 * Interface for the host of the main window. It holds the application proxies (set, listed,
 * current and main) and exposes the JFrame, menu bar, size and screen position. It attaches and
 * detaches status panels, creates tool windows and file choosers, and handles page formats,
 * printing, status text, a shortcut and the focused component.
 */
package unnamed;

import com.bradania.scheduler.ui.PlatformFileChooser;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

public interface FrameHost extends KeyboardTarget {
    void setApp(FrameProxy app);

    void initialize();

    FrameProxy[] getApps();

    JFrame getFrame();

    FrameProxy getCurrentApp();

    Rectangle getClientBounds();

    int getHeight();

    Point getLocationOnScreen();

    int getWidth();

    FrameProxy getMainApp();

    JMenuBar getMenuBar();

    void attachPanel(JFrame frame, StatusBarPanel panel);

    void detachFrame(JFrame frame);

    boolean isReady();

    /**
     * The four flags say whether the created window may be resized, closed, maximized and
     * iconified.
     */
    ToolWindow createFrame(FrameProxy app, String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable);

    @Override
    void registerKeyboardAction(ActionListener action, KeyStroke keyStroke, int condition);

    PlatformFileChooser createFileChooser(String title);

    void setPageFormat(FrameProxy app, PageFormat format);

    void printComponent(JComponent component, PageFormat format);

    void setStatus(String status);

    KeyStroke getShortcut();

    Component getFocusedComponent();
}
