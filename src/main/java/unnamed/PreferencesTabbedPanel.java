/*
 * Builds the preferences UI as a tabbed pane above a button bar, and on OK writes the settings
 * back. The constructor decides which tabs exist from SchedulerApp.isDocumentOpen and picks the
 * first visible tab from a panel fetched from SchedulerApp. actionPerformed checks that the
 * schedule password fields match before saving both panels. The owner proxy is held only so it can
 * be closed after OK or Cancel.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Preferences panel with an application tab, plus a schedule tab only while a document is open. OK
 * saves and then closes the owner; Cancel only closes the owner.
 */
public class PreferencesTabbedPanel extends JPanel 
  implements ActionListener
  {
  
  private ButtonBar2 buttons = null;
  /**
   * Receives close() after OK or Cancel; the demo in main passes null here.
   */
  private FrameProxy owner = null;
  private PreferencesPanel appPrefs = null;
  /**
   * Stays null unless a document was open at construction, which is why the OK handler checks
   * isDocumentOpen before using it.
   */
  private SchedulePropertiesPanel schedulePrefs = null;
 
  
  public PreferencesTabbedPanel(FrameProxy owner) {
      this.owner = owner;
      JTabbedPane tabbedPane = new JTabbedPane();
      //Create the "Application Preferences" tab.
      appPrefs = new PreferencesPanel();
      schedulePrefs = null;
      tabbedPane.addTab("Application Preferences",
                        null,
                        appPrefs,
                        "Application Preferences");
      //Add the schedule tab only if the schedule panel is open
      if (SchedulerApp.isDocumentOpen()) {
          schedulePrefs = new SchedulePropertiesPanel();
          tabbedPane.addTab("Schedule Preferences",
                            null,
                            schedulePrefs,
                            "Schedule Preferences");
      }         
 
          // The panel looked up by the number 54 decides the starting tab: index 1 (schedule) when
          // that panel exists and isSelected3 reports true, otherwise index 0 (application).
          ElementLinkingFrame darkMainFrame = null;
          darkMainFrame = (ElementLinkingFrame)SchedulerApp.
                  getPanel(54);
          if (darkMainFrame != null && darkMainFrame.isSelected3()) {
              //make schedule preferences panel visible
              tabbedPane.setSelectedIndex(1);
          }
          else {
              //make application preferences panel visible
              tabbedPane.setSelectedIndex(0);
          }
      //Add the tabbed pane to this panel.
      setLayout(new BorderLayout());
      // Leaves a 10-pixel empty margin on every side of the content.
      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      add(tabbedPane, BorderLayout.CENTER);
      add(createButtonPanel(), BorderLayout.SOUTH);
      
  }
  
  /**
   * Creates the button bar on the first call only and registers this panel as listener for OK and
   * Cancel; if creation throws, the error is logged and the field may still be null.
   */
  private final JPanel createButtonPanel()
  {
    if (this.buttons == null)
    {
      try
      {
        this.buttons = new ButtonBar2();
        
        this.buttons.getOkButton().addActionListener(this);
        this.buttons.getCancelButton().addActionListener(this);
        
      }
      catch (Throwable t)
      {
        showError(t);
      }
    }
    return this.buttons;
  }
  
  /**
   * Buttons are matched by identity against the event source, so only these two buttons lead to
   * any action.
   */
  public void actionPerformed(ActionEvent e)
  {
      Object srcId = e.getSource();
       
      if (srcId == this.buttons.getOkButton()) {
          if (SchedulerApp.isDocumentOpen()) {
              
            // The two password fields are compared as strings; on mismatch a dialog is shown, the
            // verify field is cleared and focused, and the method returns without saving or
            // closing.
            if (!(new String(schedulePrefs.getNewPasswordField().getPassword())
                  .equals(new String(schedulePrefs.getVerifyPasswordField().
                                                   getPassword())))) {
                Dialogs.showDialog("168","167");
                schedulePrefs.getVerifyPasswordField().setText("");
                schedulePrefs.getVerifyPasswordField().requestFocus();
                return;
            }
            // Schedule settings are saved before the application preferences, and the owner is
            // closed last.
            SchedulerApp.setDocumentModified(true);
            schedulePrefs.saveSettings();
            
          }
          appPrefs.savePreferences();
          this.owner.close();
      } else if (srcId == this.buttons.getCancelButton()) {
          this.owner.close();
      }
   
  }
  
  /**
   * Writes "PropTabbedPane.handleException" followed by the throwable's message to AppLogger2; a
   * TabException raised while logging is swallowed.
   */
  private final void showError(Throwable t)
  {
      try {
        AppLogger2.logError(new StringBuffer().append("PropTabbedPane").append(".").
                             append("handleException").append(" ").
                             append(t.getMessage()).toString(),
                           "APP_NAME");
      } catch (TabException e) {
          //Do nothing
      }
  }
  
 
  /**
   * Shows the panel alone in a 520 by 370 frame with no owner; closing the frame exits the JVM.
   */
  public static void main(String[] args) {
      try {
            JFrame frame = new JFrame("TabbedPaneDemo");
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                 System.exit(0);
                }
            });
            frame.getContentPane().
                  add(new PreferencesTabbedPanel(null), BorderLayout.CENTER);
            frame.setSize(520, 370);
            frame.setVisible(true);           
      } catch(TabException e) {
          //Do nothing
      }
  }
}
