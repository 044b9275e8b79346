/*
 * Builds a status bar for a frame: a message label fills the centre and a right-hand strip holds
 * extra status labels, starting with a yellow document-status label. Labels in the strip are
 * identified by their getStatusText value, so addPanel, removePanel and getPanelById work by that
 * id rather than by object identity. The init steps must run in the order initStatusBar uses,
 * because initDocStatusPanel adds to the strip that initOtherPanels creates. Each step catches and
 * traces its own failure, which can leave its field null; setMessage and setDocStatus then return
 * early.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class StatusBarPanel extends StatusItemPanel {
  /**
   * Ids stored as the labels' status text, which findPanelById compares against.
   */
  private final String messagePanelId = "MessagePanelID";
  private final String docStatusPanelId = "DocStatusPanelID";
  /**
   * Initial text that initMessagePanel shows once the message label exists.
   */
  private String statusText = "Ready";

  private StatusLabel docStatusPanel = null;

  private StatusLabel messagePanel = null;

  private JPanel rightPanel = null;
  
  private JFrame frame = null;

  public StatusBarPanel(JFrame frame) {
    this.frame = frame;
    initStatusBar();
  }

  private final void initStatusBar() {
  	try {
      initContainer(frame);
      initMessagePanel();
      initOtherPanels();
      initDocStatusPanel();
    } catch(Exception e) {
		  Tracer.trace("Error in creating status bar!");
    } 
  }

  private final void initOtherPanels() {
  	try {
      rightPanel = new StatusItemPanel();
      add(rightPanel, BorderLayout.EAST);
      // GridLayout with one row fixes the row count and adds columns as labels arrive, so strip
      // labels sit side by side.
      rightPanel.setLayout(new GridLayout(1, 1));
    } catch(Exception e) {
		  Tracer.trace("Error in creating other panels!");
    }
  }

  private final void initMessagePanel() {
 	 try {
      messagePanel = new StatusLabel(messagePanelId);
      add(messagePanel, BorderLayout.CENTER);
      setMessage(statusText);
    } catch(Exception e) {
		  Tracer.trace("Error in creating message panel!");
    }
  }

  private final void initContainer(JFrame frame) {
 	 try {
      setLayout(new BorderLayout());
  	  setBorder(BorderFactory.createLineBorder(Color.lightGray));
    } catch(Exception e) {
		  Tracer.trace("Error in creating container panel!");
    }
  }

  public void initDocStatusPanel() {
  	try {
      docStatusPanel = new StatusLabel(docStatusPanelId);
      // Goes through addPanel, so a label already in the strip with the same id keeps this one
      // out.
      addPanel(docStatusPanel);
      docStatusPanel.setBackground(Color.yellow);
      // Starts the label at ModificationState.NONE, showing that state's label text.
      setDocStatus(ModificationState.NONE);
    } catch(Exception e) {
		  Tracer.trace("Error in creating document status panel!");
    }
  }

  public void setMessage(String message) {
  	try {
      if (messagePanel == null) {
        return;
      }
      messagePanel.setText(message);
    } catch(ProcessException ex) {
    }
  }

  public void showMessage(String message) {
  	try {
      setMessage(message);
      // The text is set before the bell rings, and a missing message label still lets the bell
      // ring.
      Beeper2.ringBell();
    } catch (ProcessException ex) {
    }
  }

  public void clearMessage() {
  	try {
      if (messagePanel == null) {
        return;
      }
      messagePanel.setText(" ");
    } catch (ProcessException ex) {
    }
  }

  public void setDocStatus(ModificationState docStatus) {
  	try {
      if (docStatusPanel == null) {
        return;
      }
      String text = docStatus.getLabel();
      docStatusPanel.setText(text);
	  } catch (ProcessException ex) {
    }
  }

  private final StatusLabel findPanelById(String panelId) {
    StatusLabel foundPanel = null;
	  try {
      // Each strip component is cast to StatusLabel; a component of another type makes the cast
      // fail, which the catch below traces, leaving the result null unless a match came first.
      int nComponents = rightPanel.getComponentCount();  
      for(int i = 0;i < nComponents;i++) {
        StatusLabel currentPanel = (StatusLabel)(rightPanel.getComponent(i));
        if (currentPanel == null) {
          continue;
        }
        if (currentPanel.getStatusText().equals(panelId)) {
          foundPanel = currentPanel;
          break;
        }
      }
    } catch (Exception e) {
		  Tracer.trace("Error in searching panels!");
    }
    return foundPanel;
  }

  private final StatusLabel findPanel(StatusLabel Panel) {
    StatusLabel foundPanel = null;
 	 try {
      foundPanel = findPanelById(Panel.getStatusText());
    } catch (ProcessException ex) {
    }
    return foundPanel;
  }

  private final boolean containsPanel(StatusLabel panel) {
    boolean containsPanel = false;
 	 try {
      containsPanel = findPanel(panel) != null;
    } catch (ProcessException ex) {
    }
    return containsPanel;
  }

  public void addPanel(StatusLabel panel) {
 	 try {
      // The duplicate check is by id, so a second label with an existing id is ignored without
      // notice.
      if (containsPanel(panel)) {
        return;
      }
      rightPanel.add(panel); 
    } catch (ProcessException ex) {
    }
  }

  public void removePanel(StatusLabel panel) {
  	try {
      // Presence is checked by id, but remove targets this instance, so a different label sharing
      // the id is found yet stays in the strip.
      if (!containsPanel(panel)) {
        return;
      }
  	  rightPanel.remove(panel);
    } catch(Exception e) {
		  Tracer.trace("Error in removing statusbar panel!");
    }
  }

  @Override
  public void removeAll() {
  	try {
      int count = rightPanel.getComponentCount();

      // Only the strip is emptied; the message label stays. Removing index 0 until none remain
      // works because each removal shifts the rest down.
      while (rightPanel.getComponentCount() > 0) {
  	    rightPanel.remove(0); 
      }
    } catch(Exception e) {
		  Tracer.trace("Error in removing all panels!");
    }
  }

  public boolean isEmpty() {
    if (rightPanel == null) {
      return true;
    }
    // Reports on the strip alone; the message label is never counted.
    return rightPanel.getComponentCount() <= 0 ;
  }

  public StatusLabel getPanel(int index) {
    if (rightPanel == null) {
      return null;
    }
    // Out-of-range indexes return null instead of throwing.
    if (index < 0 || index >= rightPanel.getComponentCount()) {
      return null;
    }
    return (StatusLabel)(rightPanel.getComponent(index));
  }

  public StatusLabel getPanelById(String id) {
    StatusLabel label = null;
    try {
      label = findPanelById(id);
    } catch(ProcessException ex) {
    }
    return label;
  }
  
  public int getPanelCount() {
    int count = 0;
 	 try {
       if (rightPanel == null) {
         return 0;
       }
       count = rightPanel.getComponentCount();
    } catch(ProcessException ex) {
    }
    return count;
  }
}
