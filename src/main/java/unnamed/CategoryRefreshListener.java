/*
 * Handles a refresh action by re-applying the owner frame's selected category, or reloading its
 * anchor model when nothing is selected, then resetting its anchor columns. A ListPanelException
 * from any step is shown in an error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Refreshes the owner frame for its selected category.
 */
public class CategoryRefreshListener implements ActionListener
{
	private ElementLinkingFrame owner = null;
	
  public CategoryRefreshListener (
									ElementLinkingFrame owner 
								 )
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed( final ActionEvent e )
  {
	try {
	  Category existingCategory = owner.getSelectedCategory(); 
	  if (null != existingCategory)
	  {
		String existingCategoryName = existingCategory.getName();
		this.owner.onCategoryChanged( existingCategoryName );
	  }
	  else {
		this.owner.reloadAnchorModel();
	  }
	  // Runs after either branch, but an exception from the branch skips it and shows the dialog
	  // instead.
	  this.owner.resetAnchorColumns();
	} catch (ListPanelException ex) {
	  JOptionPane.showMessageDialog( null, ex.getMessage(), "Refresh failed", JOptionPane.ERROR_MESSAGE );
	}
  }
}
