package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Base class for views that follow the selected item of the application.
 */
public abstract class SchedulerView extends FrameProxy implements Lifecycle {

	/**
	 * Listens for selection changes and forwards them to this view.
	 */
	private FocusTracker selectionListener = new FocusTracker() {

		// The first argument is the previously active item and the second is the newly active one.
		@Override
		public void onActiveLevelChanged( FrameProxy previous, FrameProxy current ) {

			try {
				dispatchSelectionChange( SchedulerView.this, previous, current );
			}
			catch(ViewException2 e) {
			}
		}

	};

	/**
	 * Listens to state changes of the selected item and closes this view when its frame closes.
	 */
	private StateListener itemListener = new NoOpExportListener() {

		@Override
		public void frameClosed( FrameHolder target ) {

			try {
				close();
			}
			catch(ViewException2 e) {
			}
		}
	};

	/**
	 * The selected item shown by this view.
	 */
	private FrameProxy selectedItem;

	/**
	 * Creates the view with the given title.
	 */
	public SchedulerView( String title ) {

		super( title, true, true, true, true );

		setFixedSize( true );

		//Starts listening for selection changes.
		selectionListener.startTracking();
	}

	@Override
	public void onReady() {

		super.onReady();

		//Determine if there is a selected item.
		FrameProxy selection = SchedulerApp.getDesktop().getCurrentApp();

		// Shows an item that was already selected when this view opened, with no previous item.
		if(selection != null && isSelectable( selection )) {
			selectionChanged( null, selection );
		}
	}

	@Override
	public void saveWindowSettings() {

		try {
			//Saves the window properties of this view.
			WindowPropertiesUtil.saveWindowProperties( this, getTitle2() );
		}
		catch(ViewException2 e) {
		}
	}

	@Override
	public void restoreWindowSettings() {

		try {
			//Applies the window properties of this view.
			WindowPropertiesUtil.applyWindowProperties( this, getTitle2(), getDefaultBounds() );
		}
		catch(ViewException2 e) {
		}
	}

	/**
	 * @return The selected item shown by this view.
	 */
	public FrameProxy getSelectedItem() {

		return selectedItem;
	}

	/**
	 * @param selectedItem The selected item shown by this view.
	 */
	public void setSelectedItem( FrameProxy selectedItem ) {

		// Detaches from the old item before attaching to the new one, so only the current item
		// closes this view.
		if(this.selectedItem != null) {
			this.selectedItem.detach( itemListener );
		}

		this.selectedItem = selectedItem;

		if(this.selectedItem != null) {
			this.selectedItem.attach( itemListener );
		}
	}

	/**
	 * @return The default bounds for this instance.
	 */
	public WindowProperties getDefaultBounds() {

		// Default window bounds, passed to applyWindowProperties in restoreWindowSettings().
		try {
			return new WindowProperties( 10, 10, 200, 300 );
		}
		catch(ViewException2 e) {
		}

		return null;
	}

	/**
	 * Determines if the given item can be shown by this view.
	 * @param view The item to check.
	 * @return If the specified item may be shown by this view.
	 */
	public abstract boolean isSelectable( FrameProxy view );

	/**
	 * @return The title for use by the {@link WindowPropertiesUtil} helper.
	 */
	public abstract String getTitle2();

	/**
	 * Handles a selection change.
	 * @param child The previously selected item.
	 * @param parent The newly selected item.
	 */
	private final void selectionChanged( FrameProxy child, FrameProxy parent ) {

		// Only Mac and Windows are handled, so on other platforms a selection change does nothing
		// here. Both handlers take the previous item first and the new one second.
		if(PlatformUtils.isMac()) {
			handleDeselect( child, parent );
		}

		if(PlatformUtils.isWindows()) {
			handleSelect(child, parent);
		}
	}

	/**
	 * Handles {@link FrameProxy} deselection.
	 * @param parent The {@link FrameProxy} instance passed from the
	 * {@link FocusTracker} to be the previously selected view.
	 * @param child The {@link FrameProxy} instance that has been selected.
	 */
	private final void handleDeselect( FrameProxy parent, FrameProxy child ) {

		//Check to see if the previous item was shown by this view.
		if(parent != null && isSelectable( parent )) {
			// The previous item belonged to this view, so this view is brought to the front
			// before the new item is checked.
			setPendingSize( false );

			toFront();
		}

		//Show the newly selected item if this view supports it.
		if(child != null) {
			if(isSelectable( child )) {
				setPendingSize( true );

				setSelectedItem( child );
			}
			else {
				// An item this view cannot show is brought to the front and is not attached.
				child.toFront();

				child = null;
			}
		}
	}

	private final void handleSelect( FrameProxy parent, FrameProxy child ) {

		// The previous item is not used here, and a null new item leaves the view unchanged.
		try {
			//Checks to see if the selected item is valid.
			if(child != null) {
				boolean valid = isSelectable( child );

				//Sets if an update is pending.
				setPendingSize( valid );

				if(valid) {
					//Shows the selected item.
					setSelectedItem( child );
				}
				else if(child != null && child.isSelected3()) {
					//Brings this child to the front.
					child.toFront();
				}
			}
		}
		catch(ViewException2 e) {
		}
	}

	/**
	 * Forwards a selection change to the given view.
	 * @param view The view that handles the change.
	 * @param child The previously selected item.
	 * @param parent The newly selected item.
	 */
	public static void dispatchSelectionChange( SchedulerView view, FrameProxy child, FrameProxy parent  ) {

		try {
			view.selectionChanged( child, parent );
		}
		catch(ViewException2 e) {
		}
	}
}
