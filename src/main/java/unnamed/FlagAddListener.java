/*
 * Button handler that asks the owning dialog for its selected calendar name and, when one is
 * selected, has the dialog load that calendar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FlagAddListener implements ActionListener {
   private RedFlagEntryDialog owner = null;

   public FlagAddListener(RedFlagEntryDialog flagDialog) {
      this.owner = flagDialog;
   }

   public void actionPerformed(ActionEvent event) {
      String categoryName = this.owner.getSelectedCalendarName();
      if (null != categoryName) {
         this.owner.loadCalendar(categoryName);
      }

   }
}
