/*
 * Action handler that reloads the owning dialog's elements for its selected category, skips that
 * step when none is selected, then shows all columns either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FlagDeleteListener implements ActionListener {
   private RedFlagEntryDialog owner = null;

   public FlagDeleteListener(RedFlagEntryDialog flagDialog) {
      this.owner = flagDialog;
   }

   public void actionPerformed(ActionEvent event) {
      String category = this.owner.getSelectedCategory();
      if (null != category) {
         this.owner.reloadElements(category);
      }

      this.owner.showAllColumns();
   }
}
