package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Displays a toolbar followed by body.
 */
public abstract class ToolbarDisplayPanel<T extends JComponent & DisplayPanelApi> extends AbstractSelectionModel implements Lifecycle
{
	// Selection criteria.
	private ItemSearcher	 	selector = new ItemSearcher();
	// UI for toolbar and status bar
	private ButtonBar  toolbar;
	// Panels that listen for changes to the selection
	private ArrayList<SheetObserver> children = new ArrayList<SheetObserver>();
	// Body of the panel (presentation done by implementation)
	private T   display;
	
	/**
	 * Constructor
	 *
	 * @param 	title Title of the panel.
	 */	
	public ToolbarDisplayPanel(String   title)
	{
		// The title is translated here, so callers pass the untranslated text. The toolbar and
		// status label are built next, before a subclass can add components.
		super(Messages.translate(title), true, true, true, true);
		// Build the layout
		buildUi();
	}
	
	/**
	 * Called after the window opens to do any further configuration
	 */
	public void onReady()
	{try{
		// Display must have been set through setDisplay before the window is ready, or refresh has
		// no panel to call.
		super.onReady();
		// Refresh the display panel.
		display.refresh();
	}catch(RefreshGuardException e){
	}}	
	
	/**
	 * Handles a frame event so the observers are updated
	 */
	public	void onFrameEvent()
	{try{
		// Zap observers
		propagateSelection((StripViewCollection) null);
		// Children lose their target before the superclass handles the frame event.
		super.onFrameEvent();
	}catch(RefreshGuardException e){
	}}
	
	/**
	 * Gets the embedded display model from the display.  The display model contains the
	 * context for selection, filtering and other operations.
	 *
	 * @return   Display model for the view.
	 */	
	public ActionContext   getDisplayModel()
	{try{
		// Delegates to display, so setDisplay must come first. The same holds for getList,
		// showItems and the key methods.
		return display.getStatus();
	}catch(RefreshGuardException e){
		return null;
	}}

	/**
	 *  
	 * @return the selected items in this table
	 */
	public StripViewCollection getList()
	{try{
		return display.getSelection();		
	}catch(RefreshGuardException e){
		return null;
	}}

	/**
	 * Sets the current list of sheets to edit as RecordViews.
	 *
	 * @param <T> Data type used as an argument to get the list of selected items.
	 * @param collection the List of StripViews objects.
	 */
	public <T extends ValueSupplier> void showItems(Iterable<T> collection)
 	{try{
		// Pass to the display panel.
		display.showItems(collection);
 	}catch(RefreshGuardException e){
 	}}
 	
	/**
	 * Sets this sheet only as the selection.
	 *
	 * @param    view
	 */	
	public void addSelected(StripView3    view)
	{try{
		// Replaces what is shown with this one view. The selection model is not changed.
		showItems(Collections.singletonList(view));
	}catch(RefreshGuardException e){
	}}

	/**
	 * @return the item searcher of this panel
	 */
	public FindMarker getPanel()
	{
		return selector;
	}

	/**
	 * Saves the position of the panel.
	 */
	@Override
	public void saveWindowSettings()
	{try{
		// The title is the key, so panels that share a title share saved window properties.
		WindowPropertiesUtil.saveWindowProperties(this, getTitle3());
	}catch(RefreshGuardException e){
	}}
	
	/**
	 * Applies the stored position of the panel, with a default bounds.
	 */
	@Override
	public void restoreWindowSettings()
	{try{
		// The default bounds are used as given when no stored properties exist.
		WindowPropertiesUtil.applyWindowProperties(this, getTitle3(), new WindowProperties(10, 10, 590, 300));
	}catch(RefreshGuardException e){
	}}	

	/**
	 * Adds labels for this component.
	 *
	 * @param   txt Default of translations text
	 */
	public void addLabel(String  txt)
	{try{
		addComponent(new JLabel(Messages.translate(txt)));
	}catch(RefreshGuardException e){
	}}
	
	/**
	 * Adds a component to the toolbar.
	 *
	 * @param   component Component to add.
	 */
	public void addComponent(Component   component)
	{try{
		// Toolbar components do not take focus, so clicking them leaves focus in the display.
		toolbar.add(component);
		// Don't steal focus 
		disableFocus(component);
	}catch(RefreshGuardException e){
	}}
	
	
	/**
	 * Adds a button for an action to the toolbar.
	 *
	 * @param   action 
	 */
	public void addAction(Action   action)
	{try{
		if(action instanceof BaseAction)
			addComponent(((BaseAction) action).createButton(ButtonStyle.ICON_ONLY));
		else
		{
			// Non-BaseAction buttons show only the icon. The action's text moves to the tooltip to
			// match ICON_ONLY buttons.
			JButton  button = new JButton(action);
			button.setToolTipText(button.getText());
			button.setText("");
			addComponent(button);
		}
	}catch(RefreshGuardException e){
	}}

	/**
	 * Adds a component constraint to the layout.
	 *
	 * @param   component     Component to add.
	 * @param constraint Layout constraint.
	 */
	public void addConstrained(Component   component, String  constraint)
	{try{
		toolbar.addConstrained(component, constraint);
		// Don't steal focus 
		disableFocus(component);
	}catch(RefreshGuardException e){
	}}
	
	/**
	 * Adds a separator.
	 */
	public void addSeparator()
	{try{
		toolbar.addSeparator();
	}catch(RefreshGuardException e){
	}}
	

	/**
	 * Registers the keys for the display so they are sent to the editor.
	 *
	 * @param config Tool-bar whose key assignments are registered. 
	 */
	public void styleDisplay(ToolsetRegistry  config)
	{try{
		config.registerKeys(display, 2);
	}catch(RefreshGuardException e){
	}}

	/**
	 * Unregisters the keys for the display so they are not sent to the editor.
	 *
	 * @param config Tool-bar for which to reverse the key assignments. 
	 */
	public void configure(ToolsetRegistry  config)
	{try{
		config.unregisterKeys(display);
	}catch(RefreshGuardException e){
	}}
	
	/**
	 * Add a child to observe the selection (e.g. <code>PropertyPanel</code>)
	 *
	 * @param   panel Child panel to place in the container.
	 */	
	public void addChild(SheetObserver   panel)
	{try{
		// Inserted just before the last status component. With only the MaxSizeStatusLabel present
		// (1 component), the child goes at index 0 and the label stays last.
		children.add(panel);
		// Add to the 2nd last tab.
		StatusItemPanel statusPanel = getAttachment();
		statusPanel.add(panel, statusPanel.getComponentCount()-1);
	}catch(RefreshGuardException e){
	}}
	
	/**
	 * Propagates the current selection to all children.
	 *
	 * @param   selection Collection of objects to which this list may respond, or
	 * 	    <code>null</code> to remove the association.
	 */
	public void propagateSelection(StripViewCollection	selection)
	{try{
		// Each child gets the selection cast to AssignmentMapper. Null clears the target, and any
		// other type throws ClassCastException.
		for(SheetObserver  c: children)
			c.setTarget((AssignmentMapper) selection);
	}catch(RefreshGuardException e){
	}}
	
	//------------------------------------------------------------------------------
	// Accessors 
	//------------------------------------------------------------------------------
	
	/**
	 * Accesses the content being shown in this window.
	 *
	 * @return    Selection panel for the items being worked on.
	 */
	public T   getDisplay()
	{
		return display;
	}
	
	/**
	 * Sets the content being shown in this window.  May only be set once.
	 *
	 * @param    display Selection panel for the items being worked on.
	 */
	public void   setDisplay(T   display)
	{try{
		// A second call throws AssertionError, so the display is added to the centre only once.
		if(this.display != null)
			throw new AssertionError("Can't set display panel twice.");
		this.display = display;
		getContentPane().add(display, java.awt.BorderLayout.CENTER);
		// Setting the owner also discards any search already in progress.
		selector.setOwner(display);
	}catch(RefreshGuardException e){
	}}

	//------------------------------------------------------------------------------
	// Abstract Methods 
	//------------------------------------------------------------------------------

	/**
	 * Return the title associated with this window.
	 *
	 * @return   Unique panel title.
	 */	
	public abstract String  getTitle3();

	//------------------------------------------------------------------------------
	// Implementation 
	//------------------------------------------------------------------------------

	/**
	 * Builds the toolbar and the status bar.
	 */
	private void buildUi()
	{try{
		toolbar = new ButtonBar();
		Container container = getContentPane();
		// BorderLayout puts the toolbar north here and the display in the centre in setDisplay.
		container.setLayout(new BorderLayout());
		// Toolbar at the top
		container.add(toolbar, BorderLayout.NORTH);
		// Status bar elements (or subclasses)
		getAttachment().add(new MaxSizeStatusLabel());
	}catch(RefreshGuardException e){
	}}

	/**
	 * Disables focus of a given object.
	 *
	 * @param  comp
	 */	
	private final void disableFocus(Component  comp)
	{
		// Mouse clicks do not take focus. Buttons are also made unfocusable, so keyboard traversal
		// skips them.
		if(comp instanceof JComponent)
			((JComponent) comp).setRequestFocusEnabled(false);
		if(comp instanceof AbstractButton)
			comp.setFocusable(false);
	}

}
