package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards selection changes in the owner's linked-category control back to the owner, by category
 * name.
 */
public class SelectionActionListener implements ActionListener {

  private ElementLinkingFrame owner = null;

  /**
   * Creates a new SelectionActionListener instance.
   */
  public SelectionActionListener(ElementLinkingFrame owner) {
    this.owner = owner;
  }

  // passes the name of the selected linked category on to the owner
  public void actionPerformed(ActionEvent actionEvent) {
    Category category = owner.getSelectedLinkedCategory();
    // Nothing is forwarded while no linked category is selected.
    if (null != category)
      owner.onLinkedCategoryChanged(category.getName());
  }
}
