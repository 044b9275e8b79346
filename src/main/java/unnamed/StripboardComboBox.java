package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This class displays a combo box.
* The combo box contains a list of all open stripboards.
*/
public class StripboardComboBox extends AutoRefreshComboBox {

    /** Restores the selection on board events. */
    private BoardListener listener = new BoardEventAdapter() {
        @Override
        public void onNamedEvent(BoardEvent e) {
            try {
                // Board events only restore the selection. The item list itself is rebuilt by
                // changeListener.
                StripboardComboBox.this.restoreSelection( false );
            } catch(StripboardComboBoxException ex) {

            }
        }

        @Override
        public void onEventReceived(BoardEvent e) {
            try {
                StripboardComboBox.this.restoreSelection( false );
            } catch(StripboardComboBoxException ex) {

            }
        }
    };

   /** Refreshes the items when the set of boards changes. */
   private ChangeListener changeListener = new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
           try {
               StripboardComboBox.this.refreshItems();
           } catch(StripboardComboBoxException ex) {

           }
      }
   };

   /** Subscribe the listeners */
   @Override
   public void addNotify() {
        try {
            // Paired with removeNotify. Every subscription made here is removed there.
            super.addNotify();
            SchedulerApp.getComponentHelper().addListener(BoardListener.class, listener);
            SchedulerApp.getDocument().getStripBoards().addChangeListener(changeListener);
        } catch(StripboardComboBoxException e) {
        }
   }

   /** Unsubscribe the listeners */
   @Override
   public void removeNotify() {
        try {
            // Listeners are removed before super.removeNotify runs.
            SchedulerApp.getComponentHelper().removeListener(BoardListener.class, listener);
            SchedulerApp.getDocument().getStripBoards().removeChangeListener(changeListener);
            super.removeNotify();
        } catch(StripboardComboBoxException e) {

        }
   }

   /** Set the current board in the BoardSet when an item is selected.
   */
    @Override
    public void onItemSelected(String name) {
        try {
            SchedulerApp.getDocument().getStripBoards().setActiveByName(name);
        } catch(StripboardComboBoxException e) {

        }
    }

    @Override
    public void loadItems() {
        try {
            for(Stripboard board : SchedulerApp.getDocument().getStripBoards().getSortedBoards()) {
                // Items are board names, and onItemSelected selects boards by that name.
                addItem(board.getName());
            }
        } catch(StripboardComboBoxException e) {

        }
    }

    /** Return the name of the current board, or null if there is none.
    */
    @Override
    public String getPreferredItem() {
        try {
            Stripboard board = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
            if(board != null) {
                return board.getName();
            }
        } catch(StripboardComboBoxException e) {

        }
        // Null when there is no current board or the lookup throws.
        return null;
    }
}
