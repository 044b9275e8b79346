/*
 * Shows an undecorated startup window with a logo above a bold status line, centered on screen,
 * then disposes it after a configured delay on the calling thread. The constructor runs init,
 * which names and sizes the window, builds the content panel, logo and status label in that order,
 * and registers a listener that disposes the window on a closing event. Each build step logs and
 * swallows its own failure, so a missing image still leaves a window that can be shown.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Splash screen
 */

public class SplashScreen extends JWindow
{
    /**
     * Registered by init; it reacts only to closing events whose source is this splash.
     */
    public WindowCloseHandler windowListener =
                                    new WindowCloseHandler();

    private JLabel logoLabel = null;
    private JPanel contentPanel = null;
    private JLabel statusLabel = null;

    public static void showSplash()
    {
        Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();

        SplashScreen splash = new SplashScreen();
        // pack replaces the 400x300 size set in configure with the content's preferred size.
        splash.pack();

        Dimension size = splash.getSize();

        // The clamped size is used only for centering; the window keeps its packed size. For
        // example, a 400x300 window on a 1920x1080 screen is placed at (760, 390).
        if( size.height > screenSize.height)
        {
            size.height = screenSize.height;
        }

        if(size.width > screenSize.width)
        {
            size.width = screenSize.width;
        }

        splash.setLocation(
                            (screenSize.width - size.width)/2,
                            (screenSize.height - size.height)/2);

        splash.setVisible(true);

        try{
            // Blocks the calling thread for the configured time. An interrupt ends the wait early
            // and is logged, and the window is still disposed.
            Thread.sleep(AppSettings.getSplashTimeMs());
        }catch(InterruptedException exception){
            Tracer.trace("Error showing splash screen. " + exception.getLocalizedMessage()); //$NON-NLS-1$
        }

        splash.dispose();
    }

    public SplashScreen()
    {

        init();
    }

    /**
     * creates the content pane
     *
     */
    private final void createContent()
    {
        // Must run before createLogo and createStatus, which add to contentPanel. If it fails the
        // panel stays null, and both later adds throw into their own logging catches.
        try {
            contentPanel = new JPanel();

            contentPanel.setBorder(BorderFactory.createEtchedBorder());
            contentPanel.setLayout(new BorderLayout());

            setContentPane(contentPanel);
        } catch (Exception e) {
            AppLogger2.logError("Error in getting content Pane in Splash Screen " + e.getMessage(), "APP_NAME"); //$NON-NLS-1$
        }
    }

    /**
     * creates the logo control
     *
     */
    private final void createLogo()
    {
        try {
            logoLabel = new JLabel();
            IconLoader iconLoader = SchedulerApp.getIconLoader();
            logoLabel.setIcon(
                iconLoader.getImageIcon("App/Logo/App_Splash.gif")); //$NON-NLS-1$

            // The center region gives the logo whatever space the status line leaves.
            contentPanel.add(logoLabel, BorderLayout.CENTER);
        } catch (Throwable e) {
            AppLogger2.logError("Error in getting image in Splash Screen " + e.getMessage(), "APP_NAME"); //$NON-NLS-1$
        }
    }

    /**
     * Make label text bold.
     *
     * @param textControl Label text control to adjust
     */
    private final void makeBold(JLabel textControl)
    {
     
        try {
            // Keeps the label's font name and size and changes only the style to bold.
            Font font = textControl.getFont();
            textControl.setFont(
                new Font(font.getFontName(), Font.BOLD, font.getSize()));
            
        } catch (@SuppressWarnings("unused") SplashException ex) {
            return;
        }
    }
    
    /**
     * Create the status label control
     *
     */
    private final void createStatus()
    {
        try {
            statusLabel =
                new JLabel(" Loading Application. Please Wait..."); //$NON-NLS-1$
            makeBold(statusLabel);
            statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
            // The south region puts the status line below the logo.
            contentPanel.add(statusLabel, BorderLayout.SOUTH);
        } catch (Throwable e) {
            AppLogger2.logError("Error in getting status control in Splash Screen " + e.getMessage(), "APP_NAME"); //$NON-NLS-1$
        }
    }

    /**
     * builds the UI element
     *
     */
    private final void buildUi()
    {
        try {
            createContent();
            createLogo();
            createStatus();
        } catch (Exception e) {
            AppLogger2.logError("Error in getting content Pane in Splash Screen " + e.getMessage(), "APP_NAME"); //$NON-NLS-1$
        }
    }

    private final void configure()
    {
        try {
            setName("SchedulerSplashScreen"); //$NON-NLS-1$
            setSize(400, 300);
        } catch (@SuppressWarnings("unused") SplashException ex) {
            return;
        }
    }


    /**
     * initializes the splash screen
     *
     */
    private final void init()
    {
        try {
            configure();
            
            // Any exception from configure other than SplashException skips the UI build and the
            // listener, and is logged below.
            buildUi();
            addWindowListener(windowListener);
        } catch (Exception e) {
            AppLogger2.logError("Exception occurred in SchedulerSplashScreen.handleException " + e.getMessage(), "APP_NAME"); //$NON-NLS-1$
        }
    }

    /**
     * disposes the splash screen
     *
     * @param event window event occurred
     */
    private final void disposeSplash(WindowEvent event)
    {

        try {
            // Called from the close listener, so a closing event removes the splash before its
            // timed disposal.
            dispose();
        } catch (Exception e) {
            AppLogger2.logError("Error in disposing Splash Screen " + e.getMessage(), "APP_NAME"); //$NON-NLS-1$
        }
    }

    /**
     * handles the windows closing event
     *
     * @param splash    splash screen
     * @param event
     */
    
    public static void handleWindowClosing(SplashScreen splash, WindowEvent event)
    {
        try {
            splash.disposeSplash(event);
            
        } catch (@SuppressWarnings("unused") SplashException ex) {
            return;
        }
    }
    
    /**
     * actions to perform when the windows is closing
     *
     */
    class WindowCloseHandler implements WindowListener
    {

        public WindowCloseHandler()
        {
        }

        @Override
        public void windowActivated(WindowEvent e)
        {
        }

        @Override
        public void windowClosed(WindowEvent e)
        {
        }

        @Override
        public void windowClosing(WindowEvent e)
        {
            if (e.getSource() == SplashScreen.this)
            {
                SplashScreen.handleWindowClosing(SplashScreen.this, e);
            }
        }

        @Override
        public void windowDeactivated(WindowEvent e)
        {
        }

        @Override
        public void windowDeiconified(WindowEvent e)
        {
        }

        @Override
        public void windowIconified(WindowEvent e)
        {
        }

        @Override
        public void windowOpened(WindowEvent e)
        {
        }
    }
}
