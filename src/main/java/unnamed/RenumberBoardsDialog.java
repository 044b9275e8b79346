/*
 * Builds a fixed-size dialog for renumbering boards, with radio buttons for all or selected
 * elements and a starting-number field above an OK/Cancel bar. initialize sizes and centres the
 * dialog, then builds the main panel, body and buttons in that order and packs. It finishes by
 * selecting the field's default "1" and giving it focus. OK with an empty field shows a warning
 * and leaves the dialog open; otherwise it clears the cancelled flag and disposes. Callers read
 * isCancelled, isAllSelected and getStartingNumber once the dialog has closed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RenumberBoardsDialog extends BaseDialog {

  // === Instance variables ===
  private JPanel		contentPanel = null;
  /**
   * Stays true unless OK passes the empty-field check, so closing the window counts as cancelled.
   */
  private boolean		cancelled = true;
  private JTextField	startField = null;
  private JRadioButton	allRadio = null;

  // === Static Constants ===
  private static final int	DEFAULT_WIDTH    = 275;
  private static final int	DEFAULT_HEIGHT   = 195;

  // === Constructor ===
  public RenumberBoardsDialog(JComponent parent, boolean allHint, String selectHint)
  {
    super (parent, true);
    initialize(allHint, selectHint);
  }

  // === Initialization Methods ===

  public void initialize(boolean allHint, String selectHint)
  {
    setTitle("Renumber Board IDs ");
    setResizable(false);

    int width = DEFAULT_WIDTH;
    int height = DEFAULT_HEIGHT;

    // On Mac the width grows from 275 to 365 pixels; the height stays 195.
    if (PlatformUtils.isMac()) {
      width = 365;
    }
    setSize(width, height);

    Window w = getOwner();
    // Centres using the chosen width and height; pack later changes the size but not this
    // location.
    setLocation(PopupLayout.centerPoint(width, height, w.getLocation(), w.getSize()));

    getContentPane().setLayout(new BorderLayout());

    buildMainPanel();

    // buildMainPanel must run first, because both the body and the button bar are added into
    // contentPanel.
    buildBody(allHint);

    buildButtons();

    pack();

    // Selection and focus come after pack, so typing replaces the default "1" at once.
    startField.selectAll();
    startField.requestFocus();
  }

private final void buildMainPanel()
{
	try{
	
    // We create a bordered panel in which everything goes...
    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout(5, 5));
    // Pads 10 pixels on every side.
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // Replaces the layout set in initialize with one that has 5-pixel gaps.
    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
	}catch(Exception e){Tracer.trace("Error in creating main panel!");}
  }

private final void buildBody(boolean allHint)
{
  	try{
		
    JPanel bodyPanel = new JPanel(new GridBagLayout());
    contentPanel.add(bodyPanel, BorderLayout.CENTER);

    buildScopeGroup(bodyPanel, allHint);
    buildStartField(bodyPanel);
    addSeparator(bodyPanel);
	}catch(PanelBuildException e){}
  }
  
private final void addSeparator(JPanel parent)
{
  	try{
	
    JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
    Dimension size = sep.getPreferredSize();
    // Keeps the separator's preferred height but fixes its width at 100 pixels.
    size.width = 100;
    sep.setPreferredSize(size);
    GridBagHelper.addToGrid(parent, sep, 0, 1, 0, 0, 0, 0,
		  "W", 'H', 1.0, 1.0, 2, 2, 0, 0);
	}catch(PanelBuildException e){}
}

  public void buildButtons() {

    ButtonBar2 buttonBar = new ButtonBar2();
    contentPanel.add(buttonBar, BorderLayout.SOUTH);

    // OK goes through the empty-field check; Cancel just sets the flag and disposes.
    buttonBar.getOkButton().addActionListener(new ValidatedConfirmListener());
    buttonBar.getCancelButton().addActionListener(new CancelListener());

    JRootPane rootPane = getRootPane();
    if (null!=rootPane) {
      rootPane.setDefaultButton(buttonBar.getOkButton());
    }
  }
  
private final void buildScopeGroup(JPanel parent, boolean allHint)
{
  	try{
  	
    JPanel scopePanel = new JPanel(new GridBagLayout());
    // An empty title draws a frame around the radio buttons without a caption.
    scopePanel.setBorder(BorderFactory.createTitledBorder(""));
    // The group makes the two radios exclusive, and allHint decides which one starts selected.
    ButtonGroup gp = new ButtonGroup();

    // Only allRadio is kept in a field: when it is unselected, Selected Elements is the choice.
    allRadio = new JRadioButton("All Elements");
    allRadio.setSelected(allHint);
    JRadioButton selectRadio = new JRadioButton("Selected Elements");
    selectRadio.setSelected(!allHint);
    
    gp.add(allRadio);
    gp.add(selectRadio);

    GridBagHelper.addToGrid(scopePanel, allRadio, 0, 0);
    GridBagHelper.addToGrid(scopePanel, selectRadio, 0, 1);

    GridBagHelper.addToGrid(parent, scopePanel, 0, 0);
	}catch(PanelBuildException e){}
}

private final void buildStartField(JPanel parent)
{
  	try{
	
    JPanel startPanel = new JPanel(new GridBagLayout());
    JLabel startLabel = new JLabel("Starting #:", SwingConstants.LEFT);
    startField = new JTextField();
    startField.setHorizontalAlignment(SwingConstants.LEFT);
    // Seven columns fit the largest allowed value, 9999999.
    startField.setColumns(7);
    // Accept only numbers from 1 to 9999999
    new BoundedIntDocument(1, 9999999).configure(startField);
    startField.setText("1");

    GridBagHelper.addToGrid(startPanel, startLabel, 0, 0);
    GridBagHelper.addToGrid(startPanel, startField, 1, 0);

    GridBagHelper.addToGrid(parent, startPanel, 1, 0);
	}catch(PanelBuildException e){}
}

  // === Event Processing ===
  
  class ValidatedConfirmListener implements ActionListener
  {
    @Override
    public void actionPerformed (ActionEvent event)
    {
      // An empty starting number is rejected with a message
      if (Utility.isEmpty(getStartField(RenumberBoardsDialog.this).getText())) {
        // No dispose on this branch, so the dialog stays open for another try.
        Dialogs.showDialog("Please enter a starting number between 1 and 9999999.",
                                  "APP_NAME", JOptionPane.WARNING_MESSAGE);
      } else {
        // The flag is set before dispose, so isCancelled reads false once the dialog closes.
        setCancelled(RenumberBoardsDialog.this, false);
        dispose();
      }
    }
  }
  
  class CancelListener implements ActionListener
  {
    @Override
    public void actionPerformed (ActionEvent event)
    {
    try{

      setCancelled(RenumberBoardsDialog.this, true);
      dispose();
    }catch(PanelBuildException e){}
    }
  }
  
  // === Accessor Methods ===

  public boolean isCancelled()
  {	 
    return cancelled;
  }

  public int getStartingNumber()
  {
	int ret = 1;
	try {
      // Text that fails to parse leaves the default: "42" gives 42, while an empty field gives 1.
      ret = Integer.parseInt(startField.getText());
    }
    catch(NumberFormatException e) {}
    return ret;
  }

  public boolean isAllSelected()
  {
try{
    // True means all elements; false means Selected Elements was chosen.
    return allRadio.isSelected();
  }catch(PanelBuildException e){return false;}
  }
  
  public static JTextField getStartField(RenumberBoardsDialog inst)
  {
    // Static access to the field, used by the confirm listener.
    return inst.startField;
  }
  
  public static boolean setCancelled(RenumberBoardsDialog inst, boolean cancelled)
  {
try{
     // Assigns the flag and returns the value just stored.
     return (inst.cancelled = cancelled);
  }catch(PanelBuildException e){return false;}
  }
  
}
