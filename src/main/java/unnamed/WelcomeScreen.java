/*
 * Shows a welcome dialog made of a logo image with a check box beneath it, whose hot areas lead to
 * links or to application windows. showSplash builds the dialog, packs it and centers it on the
 * screen before showing it. The constructor runs init, which sets the window properties, builds
 * the content panel, the logo and the check box in that order, and then attaches the mouse handler
 * to the logo label and the dialog to itself as window listener. Five rectangles mark clickable
 * areas of the image. Moving the mouse over them shows a hand cursor, and clicking hides the
 * dialog and then hands a link to UrlOpener or asks SchedulerApp for a window.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WelcomeScreen extends BaseDialog implements WindowListener,
                                                         ItemListener {
    /**
     * Attached to logoLabel in init, so the points it receives are in the label's coordinates, the
     * same space the rectangles below use.
     */
    public SplashMouseHandler mouseHandler = new SplashMouseHandler();
    private JLabel logoLabel = null;
    private JPanel contentPanel = null;
    private JCheckBox startupCheckBox = null;
    private JLabel captionLabel = null;
    /**
     * Hot areas of the logo image in label coordinates. The four buttons share y 239 and height 95
     * and sit side by side; the first covers x 128 to 192.
     */
    private Rectangle firstButtonBounds =
        new Rectangle(128, 239, 65, 95);
    private Rectangle secondButtonBounds =
        new Rectangle(202, 239, 67, 95);
    private Rectangle thirdButtonBounds =
        new Rectangle(275, 239, 65, 95);
    private Rectangle fourthButtonBounds =
        new Rectangle(350, 239, 65, 95);
    /**
     * A 75 by 12 strip covering y 208 to 219, above the right end of the button row and not
     * overlapping it. It is tested last in both mouse handlers.
     */
    private Rectangle linkBounds =
        new Rectangle(340, 208, 75,
                      12);

    /**
     * Worded as a negative, which is why itemStateChanged stores the inverse of the box's state.
     */
    public final String startupCheckBoxText = "Do not show at startup";

    /**
     * Creates the welcome screen, centers it on the screen and shows it.
     */
    public static void showSplash() {
        // Screen size is read once and used only to limit the size used for centering.
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        WelcomeScreen wnd = new WelcomeScreen();
        // pack resizes the dialog to its preferred size, replacing the 400 by 300 set in
        // configureWindow.
        wnd.pack();
        Dimension lesSize = wnd.getSize();
        // The clamp changes only the numbers used for centering, not the window. For example, a
        // 1280 by 800 screen and a 460 by 360 dialog give location (410, 220).
        if (lesSize.height > scrSize.height)
            lesSize.height = scrSize.height;
        if (lesSize.width > scrSize.width)
            lesSize.width = scrSize.width;
        wnd.setLocation((scrSize.width - lesSize.width) / 2,
                        (scrSize.height - lesSize.height) / 2);
        wnd.setVisible(true);
    }

    public WelcomeScreen() {
        super();
        // Runs all setup in the constructor, so showSplash only has to size, place and show the
        // result.
        init();
    }

    /**
     * This method creates the components needed for Welcome Screen
     */
    private final void initContentPane() {
        try {
            // The panel must exist before initLogo and initCheckBox run, since both add to
            // contentPanel.
            contentPanel = new JPanel();
            contentPanel.setBorder(BorderFactory.createEtchedBorder());
            contentPanel.setLayout(new java.awt.BorderLayout());
            setContentPane(contentPanel);
        } catch (Exception e) {
            AppLogger2.logError("Error in getting content Pane in Splash Screen " +
                                e.getMessage(), "APP_NAME");
        }

    }

    /**
     * This method creates the label component needed for Welcome Screen
     */
    private final void initLogo() {
        try {
            // The label is created before the icon is loaded, so it still exists for init to
            // attach listeners to if the image fails to load.
            logoLabel = new JLabel();
            IconLoader iconLoder = SchedulerApp.getIconLoader();
            logoLabel.setIcon(iconLoder.getImageIcon("App/Logo/Welcome_Splash.gif"));
            contentPanel.add(logoLabel, java.awt.BorderLayout.CENTER);
        } catch (Throwable t) {
            AppLogger2.logError("Error in getting image in Splash Screen " +
                                t.getMessage(), "APP_NAME");
        }

    }

    /**
     * This method creates the check box component needed for Welcome Screen
     */
    private final void initCheckBox() {
        try {
            startupCheckBox = new JCheckBox(startupCheckBoxText);
            // Selection changes reach itemStateChanged, which writes the setting at once rather
            // than when the dialog closes.
            startupCheckBox.addItemListener(this);
            contentPanel.add(startupCheckBox, java.awt.BorderLayout.SOUTH);
        } catch (Throwable t) {
            AppLogger2.logError("Error in getting check box control for Welcome Screen " +
                                t.getMessage(), "APP_NAME");
        }
    }

    /**
     * This method creates all the subcomponents for the Welcome Screen
     */
    private final void initComponents() {
        try {
            // Order matters: the content pane first, then the logo in the center and the check box
            // at the south edge.
            initContentPane();
            initLogo();
            initCheckBox();

        } catch (Exception e) {
            AppLogger2.logError("Error in getting content Pane in Splash Screen " +
                                e.getMessage(), "APP_NAME");
        }

    }

    /**
     * This method sets the properties for the Welcome Screen
     */
    private final void configureWindow() {
        try {
            setName("SchedulerStartScreen");
            setTitle(" Select an option below");
            setResizable(false);
            setAlwaysOnTop(true);
            setSize(400, 300);
            setModal(true);
        } catch (SplashException ex) {
        }
    }

    /**
     * Sets up the window, its components and the listeners
     */
    private final void init() {
        try {
            // Window properties are set before the components are built. An exception from either
            // step skips the listener setup that follows.
            configureWindow();
            initComponents();
            // Listening on the label rather than the dialog keeps event points in image
            // coordinates, matching the hot-area rectangles.
            logoLabel.addMouseListener(mouseHandler);
            logoLabel.addMouseMotionListener(mouseHandler);
            addWindowListener(this);
        } catch (Exception e) {
            AppLogger2.logError("Exception occurred in SchedulerSplashScreen.handleException " +
                                e.getMessage(), "APP_NAME");
        }
    }

    /**
     * This method is to close  the Welcome Window
     */
    private final void hideWindow() {
        try {
            // Only hides; the dialog object and its listeners stay in place.
            setVisible(false);
        } catch (Exception e) {
            AppLogger2.logError("Error in disposing Splash Screen " +
                                e.getMessage(), "APP_NAME");
        }
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
     * Hides the welcome screen when it is closed
     */
    public void windowClosing(WindowEvent e) {
        // The close request is answered by hiding, the same as a click on the image.
        try {
            setVisible(false);
        } catch (SplashException ex) {
        }

    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void itemStateChanged(ItemEvent e) {
        // Checked so that item events from any other source are ignored.
        if (e.getItemSelectable() == startupCheckBox) {
            // the check box reads "Do not show", so the setting is inverted
            AppSettings.setWelcomeScreenShow(!startupCheckBox.isSelected());
        }
    }

    /**
     * Handles the hot areas of the welcome image
     */
    class SplashMouseHandler implements MouseListener, MouseMotionListener {
        public SplashMouseHandler() {
        }

        public void mouseDragged(MouseEvent e) {
        }

        /**
         * Shows a hand cursor over any hot area and the default cursor elsewhere. The dialog is
         * reached through the label's root pane parent, which must be this WelcomeScreen or the
         * cast fails.
         */
        public void mouseMoved(MouseEvent e) {
            try {
                // Areas are tested in a fixed order and the first match wins. Every hot area gets
                // the hand cursor and any other point gets the default cursor.
                if (getFirstBounds(WelcomeScreen.this).contains(e.getPoint())) {
                    Component comp = e.getComponent();
                    // The cursor is set on the dialog, reached through the label's root pane
                    // parent, so it applies over the whole window.
                    if (comp instanceof JLabel) {
                        ((WelcomeScreen)((JLabel)comp).getRootPane().getParent()).setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }
                } else if (getSecondBounds(WelcomeScreen.this).contains(e.getPoint())) {
                    Component comp = e.getComponent();
                    if (comp instanceof JLabel) {
                        ((WelcomeScreen)((JLabel)comp).getRootPane().getParent()).setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }

                } else if (getThirdBounds(WelcomeScreen.this).contains(e.getPoint())) {
                    Component comp = e.getComponent();
                    if (comp instanceof JLabel) {
                        ((WelcomeScreen)((JLabel)comp).getRootPane().getParent()).setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }

                } else if (getFourthBounds(WelcomeScreen.this).contains(e.getPoint())) {
                    Component comp = e.getComponent();
                    if (comp instanceof JLabel) {
                        ((WelcomeScreen)((JLabel)comp).getRootPane().getParent()).setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }

                } else if (getLinkBounds(WelcomeScreen.this).contains(e.getPoint())) {
                    Component comp = e.getComponent();
                    if (comp instanceof JLabel) {
                        ((WelcomeScreen)((JLabel)comp).getRootPane().getParent()).setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }

                } else {
                    Component comp = e.getComponent();
                    if (comp instanceof JLabel) {
                        ((WelcomeScreen)((JLabel)comp).getRootPane().getParent()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }

                }
            } catch (SplashException ex) {
            }

        }

        public void mouseClicked(MouseEvent e) {
            // With no application instance, a click does nothing and the dialog stays open.
            if (SchedulerApp.getInstance() == null)
                return;

            // Every branch hides the dialog first and then acts, so the action happens after the
            // welcome screen is out of the way.
            if (getFirstBounds(WelcomeScreen.this).contains(e.getPoint())) {
                hideSplash(WelcomeScreen.this);
                UrlOpener.openUrl("http://www.vendor.example/Content/Products/Scheduling.aspx");
            } else if (getSecondBounds(WelcomeScreen.this).contains(e.getPoint())) {
                try {
                    hideSplash(WelcomeScreen.this);
                    // Asks the application to ensure window 11 exists; the third area does the
                    // same with 12.
                    SchedulerApp.ensureWindow(11);
                } catch (NullPointerException ex) {

                }
            } else if (getThirdBounds(WelcomeScreen.this).contains(e.getPoint())) {
                try {
                    hideSplash(WelcomeScreen.this);
                    SchedulerApp.ensureWindow(12);
                } catch (NullPointerException ex) {

                }
            } else if (getFourthBounds(WelcomeScreen.this).contains(e.getPoint())) {
                hideSplash(WelcomeScreen.this);
                UrlOpener.openUrl("http://www.youtube.com/view_play_list?p=E2EC01DA7ACE985F");
            } else if (getLinkBounds(WelcomeScreen.this).contains(e.getPoint())) {
                hideSplash(WelcomeScreen.this);
                UrlOpener.openUrl("mailto:support@vendor.example");
            } else {
                // A click outside all hot areas simply dismisses the screen.
                hideSplash(WelcomeScreen.this);
            }
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Static accessors read the rectangles of the given instance; the mouse handler passes its
     * enclosing screen.
     */
    public static Rectangle getFirstBounds(WelcomeScreen splashScreen) {
        return splashScreen.firstButtonBounds;
    }

    public static Rectangle getSecondBounds(WelcomeScreen splashScreen) {
        return splashScreen.secondButtonBounds;
    }

    public static Rectangle getThirdBounds(WelcomeScreen splashScreen) {
        return splashScreen.thirdButtonBounds;
    }

    public static Rectangle getFourthBounds(WelcomeScreen splashScreen) {
        return splashScreen.fourthButtonBounds;
    }

    public static Rectangle getLinkBounds(WelcomeScreen splashScreen) {
        return splashScreen.linkBounds;
    }

    /**
     * Delegates to hideWindow, so the dialog is hidden rather than disposed, and any error is
     * logged there.
     */
    public static void hideSplash(WelcomeScreen splashScreen) {
        splashScreen.hideWindow();
    }
}
