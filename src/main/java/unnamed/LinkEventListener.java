package unnamed;

/**
 * Listens for element linking events and forwards them to the element linking frame.
 */
public class LinkEventListener implements EditorCallback {
	private static final LogService.Log log = LogService.getInstance().getLogger(LinkEventListener.class);

  private ElementLinkingFrame presenter = null;
  
  public LinkEventListener(ElementLinkingFrame presenter) {
  	super();
  	this.presenter = presenter;
  	log.info("Listening to element linking events");
  }
  
  /*Implement EditorCallback*/
  @Override
  public void onElementCreated(StripEdit edit) {
  	//let the presenter select the target element
  	try {
  		// The presenter selects the edit's target element; a LinkEventException is dropped.
  		presenter.selectElement(edit.getTarget());
  	} catch (LinkEventException e) {
  		// ignored
  	}
  }
  
  @Override
  public void onElementChanged(StripEdit edit) {    
  	try {
  		// A changed element refreshes the presenter as a change to the target.
  		presenter.refreshAfterChange(edit.getTarget());
  	} catch (LinkEventException e) {
  		// ignored
  	}
  }
     
  @Override
  public void onElementDeleted(StripEdit edit) {
  	try {
  		// A deleted element refreshes the presenter as a removal of the target.
  		presenter.refreshAfterRemove(edit.getTarget());
  	} catch (LinkEventException e) {
  		// ignored
  	}
  }      
  
  //refresh when the edit concerns the selected category
  @Override
  public void onCategoryTypeChanged(StripEdit edit) {
  	// Only edits in the selected category refresh, anchors first; nothing is caught here.
  	if (presenter.matchesSelectedCategory(edit)) {
    	presenter.refreshAnchors();
    	presenter.refreshLinkedElements();
  	}
  }
  
  //refresh when the edit concerns the selected category
  @Override
  public void onElementsReordered(StripEdit edit) {
  	// Same rule as onCategoryTypeChanged: anchors refresh before linked elements, with nothing caught.
  	if (presenter.matchesSelectedCategory(edit)) {
    	presenter.refreshAnchors();
    	presenter.refreshLinkedElements();
  	}
  }
}
