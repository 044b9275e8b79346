/*
 * Selection handler that first asks the dialog to take focus if active, then, once the selection
 * has stopped adjusting and the dialog is not editing, updates its buttons.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FlagSelectionListener implements ListSelectionListener {
   private RedFlagEntryDialog owner = null;

   public FlagSelectionListener(RedFlagEntryDialog flagDialog) {
      this.owner = flagDialog;
   }

   public void valueChanged(ListSelectionEvent event) {
      try {
         this.owner.requestFocusIfActive();
         if (event.getValueIsAdjusting()) {
            return;
         }

         if (!this.owner.editing) {
            this.owner.updateButtons();
         }

      } catch (FlagSelectionException e) {
         ;
      }
   }
}
