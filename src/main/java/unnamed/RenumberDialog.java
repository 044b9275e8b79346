/*
 * Asks whether breakdown sheets should be renumbered in board order or in sheet order, offering
 * the choice as two radio buttons above an OK/Cancel bar. The constructor sets the title, a fixed
 * size and a position centred on the owner window, then builds the panel, options and buttons, and
 * packs. OK and Cancel record the outcome in cancelled and dispose the dialog, and callers read
 * isCancelled and isBoardOrderChosen afterwards. Because cancelled starts true, closing the window
 * without pressing either button reads as cancelled.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;

/**
 * User selects to renumber sheets in board order or sheet order
 */
public class RenumberDialog extends BaseDialog
    {private JPanel mainPanel = null;
      private ButtonBar2 buttonPanel = null; 		// (includes ok/cancel) 
      private boolean cancelled = true;
      private JRadioButton boardOrderButton = null; 
      private JRadioButton sheetOrderButton = null;
      private static final int WIDTH = 250;
      private static final int HEIGHT = 185;

    public RenumberDialog(JComponent owner)
      {super(owner, true);

      // The owner window must be non-null, since configureWindow reads its location and size.
      frameOrApp(getOwner());
      }  //... end constructor.


    private final void configureWindow(Window owner)
      { try
          {
          setTitle("Renumber Sheets");
          setResizable(false);

          /* Set the size first, then center the dialog on the owner.
           */
          setSize(WIDTH, HEIGHT);
          // The top-left corner comes from WIDTH, HEIGHT and the owner's bounds; the later pack
          // resizes the dialog from its contents without moving that corner.
          setLocation(PopupLayout.centerPoint(WIDTH, HEIGHT, owner.getLocation(), owner.getSize()));
          
          getContentPane().setLayout(new BorderLayout());
          }
        catch (RenumberException e)
          {}
        finally
          {}


      }  //... end configureWindow(Window) ...


    private final void buildUi()
      { try
          {
           // The main panel has to exist first, because createOptions and wireButtons both add
           // into mainPanel.
           createMainPanel();
           createOptions();
           wireButtons();       // ok & cancel
          }
        catch (RenumberException e)
          {}
        finally
          {}

      }  //... end buildUi()...

    private final void frameOrApp(Window owner)
      { try
          {configureWindow(owner);
           buildUi();
           // Runs after every component is added, so the dialog takes its size from their
           // preferred sizes.
           pack();
          }
        catch (RenumberException e)
          {}
        finally
          {}
      }  //... end frameOrApp()...


    private final void createMainPanel()
      { try
          {mainPanel = new JPanel();       // add componets to this panel
           mainPanel.setLayout(new BorderLayout());
           mainPanel.setBorder(BorderFactory.createEmptyBorder(10,25,10,25)); // 10 top/bottom, 25 left/right border

           // set dialog contentpanel to this main panel
           getContentPane().setLayout(new BorderLayout());
           getContentPane().add(mainPanel,BorderLayout.CENTER);


          } //... end try.
          catch (Exception ex)
            {Tracer.trace("Error in creating main panel!");}
        finally
          {}
      }  //... end createMainPanel() ...


    public void wireButtons()
      { buttonPanel = new ButtonBar2();      //ok (default) and cancel button
        // The bar sits below the options box that createOptions places in the centre of the same
        // panel.
        mainPanel.add(buttonPanel,BorderLayout.SOUTH);
        // OK records cancelled false and Cancel records cancelled true.
        buttonPanel.getOkButton()
          .addActionListener(new OkListener());

        buttonPanel.getCancelButton()
          .addActionListener(new CancelListener());

        JRootPane rootPane = getRootPane();   // make ok button look default
        // Makes Enter trigger OK.
        if (null != rootPane)
          {rootPane.setDefaultButton(buttonPanel.getOkButton());}

      }  //wireButtons()...

  private final void createOptions()
    {
     // A vertical box stacks the label and the two buttons.
     Box box = new Box(BoxLayout.Y_AXIS);
     mainPanel.add (box, BorderLayout.CENTER);
     // Grouping makes the two buttons mutually exclusive, so isBoardOrderChosen reflects a single
     // choice.
     ButtonGroup buttonGroup = new ButtonGroup ();
     
     boardOrderButton = new JRadioButton("Board Order");
     boardOrderButton.setSelected(true);
     sheetOrderButton = new JRadioButton("Sheet Order");
     sheetOrderButton.setSelected(false);
     Dimension d = sheetOrderButton.getPreferredSize();
     // Only the width is overridden, to 190 pixels, while the height stays at the button's own
     // preferred height.
     d.width = 190;
     sheetOrderButton.setPreferredSize(d);
     
     buttonGroup.add(boardOrderButton);
     buttonGroup.add(sheetOrderButton);
     
     box.add (new JLabel ("Renumber Breakdown Sheets in"));
     box.add (boardOrderButton);             
     box.add (sheetOrderButton);       
     
     // without a board, only sheet order is possible
     if (SchedulerApp.getDocument().getStripBoards().getActiveBoard() == null){
        boardOrderButton.setEnabled(false);
        // Board order is also unselected, so isBoardOrderChosen returns false.
        boardOrderButton.setSelected(false);
        sheetOrderButton.setSelected(true);
     }
    }

    public boolean isCancelled() {
		return cancelled;
    }

	/**
	 * Reads the radio button directly, independent of the cancelled field set by the buttons.
	 */
	public boolean isBoardOrderChosen() {
	  try {
	  // After Cancel this still reports whichever button was last selected, so callers check
	  // isCancelled first.
	  return boardOrderButton.isSelected();
		} catch (RenumberException e) {
			return false;
		} finally {}
	}

	/**
	 * Static setter that takes the dialog explicitly and returns the value it stored.
	 */
	public static boolean setCancelled(RenumberDialog This, boolean cancelled) {
       try
         {
         return This.cancelled = cancelled;
         }
       catch (RenumberException e)
         {
           return false;
         }
       finally
         {}
     }

  class CancelListener implements ActionListener
  {public CancelListener()
    {}


   @Override
   public void actionPerformed(ActionEvent event)
   {try
      {setCancelled(RenumberDialog.this, true);
       // The flag is set before dispose, so it is already in place when the dialog closes.
       dispose();}
    catch (RenumberException e)
      {}
   }  
  }

   class OkListener implements ActionListener
   {public OkListener()
      {}


     @Override
     public void actionPerformed(ActionEvent event)
     {try
        {setCancelled(RenumberDialog.this, false);
         dispose();}
      catch (RenumberException e)
        {}
     }
   }

  

   }  //... end class RenumberDialog
