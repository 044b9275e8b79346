/*
 * Builds a fixed-size dialog with a bordered content panel: a label and a combo box of the given
 * elements sit above an OK/Cancel bar. The constructor runs the build steps in a fixed order,
 * because the choice panel and the button bar are both added into contentPanel. OK clears the
 * cancelled flag and Cancel sets it, and both then dispose the dialog. Any other close leaves the
 * flag at its initial value.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;

/**
 * Modal dialog for choosing one of the given elements. Read isCancelled and getSelectedElement
 * after it closes.
 */
public class MergeElementsDialog extends BaseDialog {

  // === Instance variables ===
  private JPanel		contentPanel = null;
  /**
   * Starts true, so closing the dialog any way other than OK reads as cancelled.
   */
  private boolean		cancelled = true;
  private JComboBox		elementCombo = null;

  // === Static Constants ===
  private static final int	DIALOG_WIDTH    = 350;
  private static final int	DIALOG_HEIGHT   = 150;

  // === Constructor ===
  public MergeElementsDialog(JComponent parent, Element2[] elements)
  {
    super (parent, true);
    initialize(elements);
  }

  // === Initialization Methods ===

private final void initialize(Element2[] elements)
{
	try{
	
 	setTitle("Merge Elements");
  	setResizable(false);

  	Window w = getOwner();
  	// Centring uses the nominal 350 by 150 size; pack later sets the real size but keeps this
  	// location.
  	setLocation(PopupLayout.centerPoint(
		DIALOG_WIDTH, DIALOG_HEIGHT, w.getLocation(), w.getSize()));
 	getContentPane().setLayout(new BorderLayout());

  	// Must come first: contentPanel is null until this runs, and the next two steps add into it.
  	buildMainPanel();

  	buildChoicePanel(elements);

  	buildButtons();

  	pack();
	}catch(DialogAbortException e){}
}
  
private final void buildMainPanel()
{
	try{
	
    // We create a bordered panel in which everything goes...
    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout(5, 5));
    // Pads 10 pixels top and bottom, 20 pixels left and right.
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

    // Replaces the layout set in initialize with one that has 5-pixel gaps.
    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
	}catch(Exception e){Tracer.trace("Error in creating main panel!");}
 }

private final void buildChoicePanel(Element2[] elements)
{
	try{
	
    // Zero rows with one column stacks each added component on its own row, so the label sits
    // above the combo.
    JPanel choicePanel = new JPanel(new GridLayout(0, 1, 5, 5));
    contentPanel.add(choicePanel, BorderLayout.NORTH);

    choicePanel.add(
      new JLabel("Please choose an element to maintain.", SwingConstants.LEFT));

    // Its selected item is what getSelectedElement later returns.
    elementCombo = new PopupComboBox(elements);
    choicePanel.add(elementCombo);
	}catch(DialogAbortException e){}
}
  
  public void buildButtons() {

    ButtonBar2 buttonBar = new ButtonBar2();
    contentPanel.add(buttonBar, BorderLayout.SOUTH);

    buttonBar.getOkButton().addActionListener(new ConfirmListener());
    buttonBar.getCancelButton().addActionListener(new CancelListener());

    JRootPane rootPane = getRootPane();
    // With a root pane present, Enter triggers the OK button.
    if (null!=rootPane) {
      rootPane.setDefaultButton(buttonBar.getOkButton());
    }
  }

  // === Event Processing ===

  class ConfirmListener implements ActionListener
  {
    @Override
    public void actionPerformed (ActionEvent event)
    {
    try{
      // The flag is set before dispose, so a caller reading isCancelled after the dialog closes
      // sees false.
      setCancelled(MergeElementsDialog.this, false);
      dispose();
     }catch(DialogAbortException e){}
    }
  }
  
  class CancelListener implements ActionListener
  {
    @Override
    public void actionPerformed (ActionEvent event)
    {
    try{

      setCancelled(MergeElementsDialog.this, true);
      dispose();
    }catch(DialogAbortException e){}
    }
  }
  
  // === Accessor Methods ===

  public boolean isCancelled()
  {	 
    return cancelled;
  }

  public Element2 getSelectedElement()
  {
try{
     // Returns null when the combo has no selection.
     return (Element2) elementCombo.getSelectedItem();
  }catch(DialogAbortException e){return null;}
  }
  
  public static boolean setCancelled(MergeElementsDialog inst, boolean cancelled)
  {
try{
     // Assigns the flag and returns the value just stored.
     return (inst.cancelled = cancelled);
  }catch(DialogAbortException e){return false;}
  }
  
}
