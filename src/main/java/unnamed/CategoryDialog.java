/*
 * Dialog that shows a fixed list of category names in a combo box beside an OK button. Pressing OK
 * stores the combo box's current item and hides the dialog, and callers then read it with
 * getSelected. Each time the dialog is shown it is centered first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Select a category and return it's name as a string.
 */
public class CategoryDialog extends BaseDialog
{
   // The known set of categories.
   public String[] categories = {
      "Cast Members", "Background Actors",
      "Stunts", "Vehicles", "Props",
      "Camera", "Special Effects", "Wardrobe",
      "Makeup/Hair", "Animals", "Animal Wrangler",
      "Music", "Sound", "Art Department", "Set Dressing",
      "Greenery", "Special Equipment", "Security", "Additional Labor",
      "Visual Effects", "Mechanical Effects", "Miscellaneous", "Notes",
      "*Unused 24", "*Unused 25", "*Unused 26", "*Unused 27",
      "*Unused 28", "*Unused 29", "*Unused 30", "*Unused 31",
      "Set", "Location", "Sequence", "Script Day", "", "", "", ""};
   /** Create a combo box containing the given stringwise entries. */
   private JComboBox categoryBox = new JComboBox( categories );
   private JPanel buttonPanel = new JPanel();
   private JButton okButton = new JButton( "OK" );
   
   /**
    * This stays null until OK is pressed; closing the window without pressing OK leaves it
    * unchanged.
    */
   private String selected = null;
   
   public CategoryDialog( FrameProxy frame )
   {
      super( frame, true );
      this.setTitle( "Select Category" );
      setResizable( false );
      setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
      //  Make sure not to appear at 0, 0 here
      setLocation( 400, 400 );
    
      buttonPanel.add( categoryBox );
      buttonPanel.add( okButton );
      getContentPane().add( buttonPanel );
      
      // The overridden setVisible below handles this call; with false it only hides the dialog and
      // does not center it.
      setVisible( false );
      
      pack();

      okButton.addActionListener( new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent actionEvent )
         {
            try
            {
               selected = (String)categoryBox.getSelectedItem();
   
               setVisible( false );
            }
            catch ( final DialogException9 ex ) { }
         }
      } );
   }

   // Center the dialog each time it is shown
   @Override
   public void setVisible( boolean b )
   {
      // Centering runs before super.setVisible, so the dialog appears already in place; this
      // replaces the fixed location set in the constructor.
      if ( b  )
         DisplayUtils.centerComponent( this );

      super.setVisible( b );
   }

   public String getSelected()
   {
      return selected;
   }
}
