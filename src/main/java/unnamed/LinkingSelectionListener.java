package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * selection listener for the anchor table of the linking view.
 */
public class LinkingSelectionListener implements ListSelectionListener {
	private ElementLinkingFrame view = null;
    private static LogService.Log log;
    static {
    	try {
    		log = LogService.getInstance().getLogger(LinkingSelectionListener.class);
    	} catch (SelectionException3 sexp) {
			
		}
    }


	/**
	 * Constructor
	 */
	public LinkingSelectionListener(ElementLinkingFrame view) {
		super();
		this.view = view;
		log.info("Listening to list selection events");
	}

	/**
	 * Focuses the anchor table and, once the selection settles on a non-empty selection, notifies the view
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		try {
			// Focus moves on every event, including adjusting ones, because it happens before the
			// adjusting check.
			view.focusAnchorTable();
	        // Events sent during a drag are skipped, so onAnchorSelected runs once per settled
	        // selection.
	        if (e.getValueIsAdjusting()) return;
	        // The event source must be a ListSelectionModel.
	        ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
			if (!selectionModel.isSelectionEmpty()) {
			    	view.onAnchorSelected();
			        }
		} catch (SelectionException3 sexp) {
			
		}		
	}
}
