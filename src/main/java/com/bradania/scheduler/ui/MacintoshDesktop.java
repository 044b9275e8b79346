/*
 * Hosts the application's frames on macOS as separate top-level JFrames. The `windows` list holds
 * each registered FrameProxy, ordered with the most recently activated one first. setApp adds a
 * proxy and attaches the shared window listener. That listener moves a proxy to the front when it
 * is activated, and on close removes it and counts down the progress dialog that initialize
 * creates. Keyboard actions passed to registerKeyboardAction are stored and replayed onto each
 * ManagedFrame at creation, so bindings registered later do not reach frames that already exist.
 * detachFrame hooks the platform's quit, about, preferences and open-file events and sets up the
 * hidden or debug-visible host frame.
 */
package com.bradania.scheduler.ui;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.PlatformSaveChooser;
import unnamed.FrameProxy;
import unnamed.ToolWindow;
import unnamed.PageSetupDialog;
import unnamed.DesktopException;
import unnamed.ManagedFrame;
import unnamed.FrameHost;
import unnamed.SwingUtil;
import unnamed.RefCountedDialog;
import unnamed.WindowRegistry;
import unnamed.LogService;
import unnamed.ScheduleFileHelper;
import unnamed.StatusBarPanel;
import unnamed.SeparatorLabel;
import unnamed.Lifecycle;
import unnamed.AppSettings;
import unnamed.PageFormatCallback;

public class MacintoshDesktop implements FrameHost
  {
  /**
   * Assigned once in the static block below; it stays null if the logger lookup throws
   * DesktopException.
   */
  static private final LogService.Log logger ;

  /**
   * Both values are built in locals and assigned once at the end, because a static final field
   * must be definitely assigned exactly once, even when the try fails.
   */
  static
    {
    LogService.Log log = null ;
    KeyStroke key = null ;
    try
      {
      log = LogService.getInstance().getLogger(MacintoshDesktop.class) ;
      // Delete key with no modifiers, fired on press; getShortcut returns it.
      key = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0,false) ;
      }
    catch(DesktopException e_) { }
    logger = log ;
    deleteKey = key ;
    }

  /**
   * The menu bar made by getMenuBar refuses to process this keystroke, so F10 is never consumed by
   * the menu bar's own bindings.
   */
  private KeyStroke menuKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10,0) ;

  /**
   * getMainApp returns this as is, while getCurrentApp and detachFrame skip it when it is null.
   */
  private FrameProxy mainWindow ;
  /**
   * Raw list of FrameProxy. setApp appends at the end, and windowActivated moves a proxy to index
   * 0, so the front is the most recently activated window.
   */
  private ArrayList windows = new ArrayList() ;
  /**
   * KeyBinding entries in registration order, applied by applyKeyBindings to each new
   * ManagedFrame.
   */
  private ArrayList keyBindings = new ArrayList() ;
  /**
   * Non-null only while initialize runs; windowClosed releases one count on it per closed window.
   */
  private RefCountedDialog progress ;

  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  public MacintoshDesktop()
    {
    logger.info("Macintosh platform") ;
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  @Override
  public void setApp(FrameProxy app_)
    {
    try
      {
      // The proxy's component must be a JFrame, or this cast throws ClassCastException.
      JFrame frame = (JFrame)app_.getComponent() ;
      frame.pack() ;
      WindowRegistry.register(frame) ;
      // A new proxy starts at the back of the list and reaches the front only once it is
      // activated.
      windows.add(app_) ;
      app_.onReady() ;

      // The shared listener keeps `windows` ordered and removes the proxy when its frame closes.
      frame.addWindowListener(windowListener) ;
      }
    catch(DesktopException e_) { }
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  @Override
  public synchronized void initialize()
    {
    // The dialog's count equals the number of open windows, and each windowClosed releases one.
    // With no windows, no dialog is created.
    if (windows.size() > 0)
      progress = new RefCountedDialog(SchedulerApp.getInstance(), windows.size()) ;

    // Iterates over a snapshot, so removals made by the close listener cannot shift entries out
    // from under the loop.
    Object[] list = windows.toArray() ;
    for(int i = 0 ; i < list.length ; i++)
      {
      FrameProxy proxy = (FrameProxy)list[i] ;

      // Settings are saved before the close request, while the window is still open.
      if (proxy instanceof Lifecycle)
        ((Lifecycle)proxy).saveWindowSettings() ;

      try
        {
        // A vetoed close is ignored, and that proxy stays in `windows`.
        proxy.setClosed(true) ;
        }
      catch(PropertyVetoException e_) { }
      }

    // Shown only after a close has been requested for every window.
    if (progress != null)
      progress.setVisible(true) ;

    // Cleared so that later windowClosed events no longer release a dialog.
    progress = null ;
    }

  @Override
  public FrameProxy[] getApps()
    {
    try
      {
      // copy list into array
      FrameProxy[] apps = new FrameProxy[windows.size()] ;
      // Because the array is presized to the list's size, toArray fills it in place; the result is
      // a snapshot in front-to-back order.
      windows.toArray(apps) ;
      return apps ;
      }
    catch(DesktopException e_) { }
    return null ;
    }

  @Override
  public Rectangle getClientBounds()
    {
    try
      {
      Toolkit tk = Toolkit.getDefaultToolkit();

      Insets insets = tk.getScreenInsets(SchedulerApp.getInstance().getGraphicsConfiguration());
      Dimension screen = tk.getScreenSize();
      // Usable area is the screen minus its insets. For example, a 1440x900 screen with a 22-pixel
      // top inset gives Rectangle(0, 22, 1440, 878).
      return new Rectangle(insets.left, insets.top,
          screen.width - insets.left - insets.right,
          screen.height - insets.top - insets.bottom) ;
      }
    catch(DesktopException e_) { }
    return null ;
    }

  @Override
  public JFrame getFrame()
    {
    try
      {
      int length = windows.size() ;
      // Returns the first visible window in list order, which is the most recently activated
      // visible one. If none is visible, it falls back to the SchedulerApp frame.
      for(int i = 0 ; i < length ; i++)
        {
        FrameProxy frame = (FrameProxy)windows.get(i) ;
        if (frame.isVisible())
          return (JFrame)frame.getComponent() ;
        }
      return SchedulerApp.getInstance() ;
      }
    catch(DesktopException e_) { }
    return null ;
    }

  @Override
  public int getHeight()
    {
    try
      {
      // Reports the full screen height, not the inset-reduced height of getClientBounds.
      return getScreenSize().height ;
      }
    catch(DesktopException e_) { }
    return 0 ;
    }

  @Override
  public Point getLocationOnScreen()
    {
    try
      {
      // The desktop spans the whole screen, so its origin is always (0,0).
      return new Point(0,0) ;
      }
    catch(DesktopException e_) { }
    return null ;
    }

  private final Dimension getScreenSize()
    {
    try
      {
      return Toolkit.getDefaultToolkit().getScreenSize() ;
      }
    catch(DesktopException e_) { }
    return null ;
    }

  @Override
  public int getWidth()
    {
    try
      {
      // Reports the full screen width, not the inset-reduced width of getClientBounds.
      return getScreenSize().width ;
      }
    catch(DesktopException e_) { }
    return 0 ;
    }

  @Override
  public FrameProxy getCurrentApp()
    {
    int length = windows.size() ;
    // Checks each registered window from the last index down to 0 and returns the first one
    // selected; only after that is the main window checked.
    while(--length >= 0)
      {
      FrameProxy frame = (FrameProxy)windows.get(length) ;
      if (frame.isSelected3())
        return frame ;
      }
    if (mainWindow != null && mainWindow.isSelected3())
      return mainWindow ;
    return null ;
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  @Override
  public void attachPanel(JFrame parent_, StatusBarPanel panel_)
    {
    }

  @Override
  public FrameProxy getMainApp()
    {
    return mainWindow ;
    }

  @Override
  public void detachFrame(final JFrame frame)
    {
    // Each call creates a new Application and adds another AppEventHandler to it.
    Application app = new Application() ;

    // Add an application listener to manage quit and about
    app.addApplicationListener(new AppEventHandler()) ;

    // Enable the preferences menu
    app.setEnabledPreferencesMenu(true) ;

    JDialog window = null ;

    // With the debug toolbar setting on (default off), the first JToolBar in the frame's content
    // pane moves into a non-modal, always-on-top dialog owned by the frame.
    if (AppSettings.getBooleanProperty("MacintoshDebug_toolbar", false))
      {
      Component[] children = frame.getContentPane().getComponents() ;
      for(int i = 0 ; i < children.length ; i++)
        {
        Component component = children[i] ;
        if (!(component instanceof JToolBar))
          continue ;

        JToolBar toolBar = (JToolBar)component ;

        window = new JDialog(frame) ;
        window.setModal(false) ;
        // A component has only one parent, so adding the toolbar here takes it out of the frame's
        // content pane.
        window.getContentPane().add(toolBar, BorderLayout.NORTH) ;
        window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE) ;
        window.setResizable(false) ;
        window.setAlwaysOnTop(true) ;

        // Index of the toolbar's last item; a trailing SeparatorLabel is dropped so the detached
        // bar does not end in a separator.
        int index = toolBar.getComponentCount() - 1 ;

        if (toolBar.getComponentAtIndex(index) instanceof SeparatorLabel)
          toolBar.remove(index) ;
        // Repacks the dialog whenever the toolbar resizes, so the dialog's size follows the
        // toolbar's.
        toolBar.addComponentListener(new ComponentAdapter()
          {
          @Override
          public void componentResized(ComponentEvent e_)
            {
            try
              {
              SwingUtilities.getWindowAncestor(e_.getComponent()).pack() ;
              }
            catch(DesktopException e_2) { }
            }
          }) ;

        // Only the first toolbar found is detached.
        break ;
        }
      }

    // By default the frame is shown with no decorations, a fully transparent background and zero
    // size. setUndecorated must run before setVisible makes the frame displayable.
    if (!AppSettings.getBooleanProperty("MacintoshDebug_appWindowVisible", false))
      {
      frame.setUndecorated(true) ;
      frame.setBackground(new Color(0,0,0,0)) ;
      frame.setSize(0,0) ;
      }
    else
      {
      Container contentPane = frame.getContentPane() ;

      // In debug-visible mode an empty content pane gets a read-only, word-wrapped text area so
      // the frame has something to show.
      if (contentPane.getComponentCount() == 0)
        {
        JTextArea area = new JTextArea(
          "Lorem ipsum dolor sit amet, consectetur adipisicing elit, sed "
          + "do eiusmod tempor incididunt ut labore et dolore magna aliqua. "
          + "Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris "
          + "nisi ut aliquip ex ea commodo consequat.")
          {
          @Override
          public Dimension getPreferredSize()
            {
            try
              {
              Dimension size = super.getPreferredSize() ;
              // Width is always 300, and height is at least 100. For example, a natural height of
              // 64 gives 300x100, and one of 140 gives 300x140.
              return new Dimension(300, Math.max(100, size.height)) ;
              }
            catch(DesktopException e_) { }
            return null ;
            }
          } ;
        area.setEditable(false) ;
        area.setLineWrap(true) ;
        area.setWrapStyleWord(true) ;
        contentPane.add(area) ;
        }

      frame.pack() ;
      }
      // The frame is made visible in both modes.
      frame.setVisible(true) ;
      if (window != null)
        {
        window.pack() ;
        window.setVisible(true) ;
        }
    // The main window's component must be a ManagedFrame. It is shown, receives every stored key
    // binding, and then installs its menu bar.
    if (mainWindow != null)
      {
      ManagedFrame realFrame = (ManagedFrame)mainWindow.getComponent() ;
      realFrame.setVisible(true) ;
      applyKeyBindings(realFrame) ;
      realFrame.installMenuBar() ;
      }
    }

  @Override
  public ToolWindow createFrame(FrameProxy       owner_,
                               String          title_,
                               boolean         resizeable_,
                               boolean         closable_,
                               boolean         maximizable_,
                               boolean         iconifiable_)
    {
    try
      {
      ManagedFrame frame = new ManagedFrame(owner_,
                                                     title_,
                                                     resizeable_,
                                                     closable_,
                                                     maximizable_,
                                                     iconifiable_);
      // Only bindings registered before this call are applied to the new frame.
      applyKeyBindings(frame) ;
      return frame ;
      }
    catch(DesktopException e_) { }
    return null ;
    }

  @Override
  public JMenuBar getMenuBar()
    {
    try
      {
      JMenuBar bar = new JMenuBar()
        {
        @Override
        public boolean processKeyBinding(KeyStroke ks_,
                                        KeyEvent e_,
                                        int i_,
                                        boolean b_)
          {
          try
            {
            KeyStroke f10 = menuKeyStroke ;
            // F10 makes this return false without calling super, so the menu bar's bindings never
            // see it; every other keystroke is processed normally.
            if (ks_.equals(f10))
              return false ;
            return super.processKeyBinding(ks_, e_, i_, b_);
            }
          catch(DesktopException e_2) { }
          return false ;
          }
        };
      return bar ;
      }
    catch(DesktopException e_) { }
    return null ;
    }

  @Override
  public void registerKeyboardAction(ActionListener listener,
                                     KeyStroke keyStroke,
                                     int iCondition)
    {
    try
      {
      // iCondition is stored in KeyBinding.modifiers and later passed on unchanged. Frames that
      // already exist do not receive this binding.
      keyBindings.add(new KeyBinding(listener, keyStroke, iCondition)) ;
      }
    catch(DesktopException e_) { }
    }

  @Override
  public boolean isReady()
    {
    // Always reports not ready.
    return false ;
    }

  private final void applyKeyBindings(ManagedFrame frame)
    {
    try
      {
      int length = keyBindings.size() ;

      // Bindings are registered on the frame in the order they were added.
      for(int i = 0; i < length; ++i)
        ((KeyBinding)keyBindings.get(i)).register(frame);
      }
    catch(DesktopException e_) { }
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  private static class KeyBinding
    {
    private ActionListener listener ;
    private KeyStroke keyStroke ;
    /**
     * Holds the iCondition value passed to registerKeyboardAction.
     */
    private int modifiers ;

    public KeyBinding(ActionListener listener_, KeyStroke keyStroke_, int modifiers_)
      {
      listener = listener_ ;
      keyStroke = keyStroke_ ;
      modifiers = modifiers_ ;
      }
    public void register(ManagedFrame frame)
      {
      try
        {
        // Passes null as the second argument, along with the stored listener, keystroke and
        // condition value.
        frame.registerKeyboardAction(listener, null, keyStroke, modifiers);
        }
      catch(DesktopException e_) { }
      }
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  private static class AppEventHandler extends ApplicationAdapter
    {
    /**
     * {@inheritDoc}
     */
    public void handleQuit(ApplicationEvent evt)
      {
      // Exit goes through SchedulerApp.requestExit, and this event is not marked handled.
      SchedulerApp.requestExit() ;
      }

    /**
     * {@inheritDoc}
     */
    public void handlePreferences(ApplicationEvent event)
      {
      try
        {
        SchedulerApp.ensureWindow(43) ;
        // Marked handled only if ensureWindow returned without throwing DesktopException.
        event.setHandled(true) ;
        }
      catch(DesktopException e_) { }
      }

    /**
     * {@inheritDoc}
     */
    public void handleAbout(ApplicationEvent event)
      {
      try
        {
        SchedulerApp.showAbout() ;
        event.setHandled(true) ;
        }
      catch(DesktopException e_) { }
      }

    public void handleOpenFile(ApplicationEvent event)
      {
      try
        {
        String filename = event.getFilename() ;

        // Splits at the last separator. For example, "/Users/a/plan.sch" gives pathEnd 8, path
        // "/Users/a" and file "plan.sch". With no separator, path is "" and file is the whole
        // name.
        int pathEnd = filename.lastIndexOf(File.separator) ;
        int filenameStart ;

        if (pathEnd >= 0)
          {
          filenameStart = pathEnd + 1 ;
          }
        else
          {
          pathEnd = filenameStart = 0 ;
          }

        String path = filename.substring(0, pathEnd) ;
        String file = filename.substring(filenameStart) ;

        ScheduleFileHelper docManager = SchedulerApp.getInstance().getDocumentManager() ;

        // isScheduleFile is checked against the full name.
        if (docManager.tryCloseSchedule() != JOptionPane.CANCEL_OPTION)
          docManager.openScheduleFile(path, file, AppSettings.isScheduleFile(filename)) ;

        // Marked handled even when the open was cancelled.
        event.setHandled(true) ;
        }
      catch(DesktopException e_) { }
      }
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  @Override
  public PlatformFileChooser createFileChooser(String title_)
    {
    try
      {
      // One chooser type serves both opening and saving; the caller picks showOpenDialog or
      // showSaveDialog.
      return new PlatformSaveChooser(title_) ;
      }
    catch(DesktopException e_) { }
    return null ;
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  @Override
  public void setPageFormat(FrameProxy owner_,
                            PageFormat defaultPageFormat_)
    {
    try
      {
      // The owner must implement PageFormatCallback, or an IllegalArgumentException is thrown,
      // which the catch below does not catch. Once setVisible returns, the dialog's format is read
      // and passed to configurePage.
      if (owner_ instanceof PageFormatCallback)
        {
        PageSetupDialog dialog
          = new PageSetupDialog(owner_, defaultPageFormat_) ;
        dialog.setVisible(true) ;

        PageFormat pageFormat = dialog.getPageFormat() ;
        ((PageFormatCallback)owner_).configurePage(pageFormat);
        }
      else
        throw new IllegalArgumentException("FrameProxy argument must implement " +
                                           "PageSetupDialogOwner") ;
      }
    catch(DesktopException e_) { }
    }

  @Override
  public void printComponent(JComponent owner_,
                              PageFormat defaultPageFormat_)
    {
    try
      {
      // Runs the same page-setup flow as setPageFormat, but for a component owner; this method
      // itself does not print.
      if (owner_ instanceof PageFormatCallback)
        {
        PageSetupDialog dialog
          = new PageSetupDialog(owner_, defaultPageFormat_) ;
        dialog.setVisible(true) ;

        PageFormat pageFormat = dialog.getPageFormat() ;
        ((PageFormatCallback)owner_).configurePage(pageFormat);
        }
      else
        throw new IllegalArgumentException("JComponent argument must implement " +
                                           "PageSetupDialogOwner") ;
      }
    catch(DesktopException e_) { }
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  @Override
  public void setStatus(String status_)
    {
    try
      {
      // Status text is written into the title bar of each registered window.
      int length = windows.size() ;
      for(int i = 0 ; i < length ; i++)
        {
        FrameProxy frame = (FrameProxy)windows.get(i) ;
        frame.setTitleBar(status_) ;
        }
      }
    catch(DesktopException e_) { }
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  public static final KeyStroke deleteKey ;

  @Override
  public KeyStroke getShortcut()
    {
    // The Delete keystroke built in the static block, or null if that block failed.
    return deleteKey ;
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  @Override
  public Component getFocusedComponent()
    {
    try
      {
      // one pixel smaller than the scroll bar width
      final int size = SwingUtil.getScrollBarWidth() - 1 ;
      // For example, a scroll-bar width of 15 gives a 14x14 spacer.
      return new ResizeSpacer(size, size) ;
      }
    catch(DesktopException e_) { }
    return null ;
    }

  /**
   * A spacer that collapses to 0x0 when its frame cannot be resized.
   */
  private class ResizeSpacer extends Spacer
    {
    public ResizeSpacer(int width_, int height_)
      {
      super(width_, height_) ;
      }
    @Override
    public Dimension getPreferredSize()
      {
      try
        {
        // The nearest RootPaneContainer ancestor must be a ManagedFrame, or this cast throws
        // ClassCastException.
        ManagedFrame frame = (ManagedFrame)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, this) ;
        return frame.isResizable() ? super.getPreferredSize() : new Dimension(0,0) ;
        }
      catch(DesktopException e_) { }
      return null ;
      }
    }
  //------------------------------------------------------------------------
  //------------------------------------------------------------------------
  private WindowAdapter windowListener = new WindowAdapter()
    {
    @Override
    public void windowActivated(WindowEvent event_)
      {
      // remove returns false for a proxy that is not registered, so unknown windows are never
      // inserted into the list.
      FrameProxy proxy = proxyOf(event_) ;
      if (proxy != null)
        // move windows to front of list when they get focused
        if (windows.remove(proxy))
          windows.add(0, proxy) ;
      }

      @Override
      public void windowClosed(WindowEvent e_)
        {
        FrameProxy proxy = proxyOf(e_) ;

        if (proxy != null)
          {
          windows.remove(proxy) ;

          // Counts down the dialog created by initialize, but only while that dialog exists.
          if (progress != null)
            progress.release() ;
          }
        }

      private final FrameProxy proxyOf(WindowEvent event_)
        {
        try
          {
          Object source = event_.getSource() ;

          // Only ToolWindow sources map to a proxy, through getFrame; any other window gives null
          // and the event is ignored.
          return (source instanceof ToolWindow)
            ? ((ToolWindow)source).getFrame()
            : null ;
          }
        catch(DesktopException e_) { }
        return null ;
        }
    } ;
  }
