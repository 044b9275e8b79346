/*
 * BoardScrollPanel that starts in editing mode and, on each selection change, keeps the new
 * calendar model and repaints.
 */
package unnamed;

public class SettingsPanel extends BoardScrollPanel
	implements SelectionListener
{

////////////////////////////////////////////////////////////////////////////////

	/** The model last passed to this panel */
	private CalendarModel model;

////////////////////////////////////////////////////////////////////////////////
	
	public SettingsPanel(
			BoardType boardType, 
			SelectionModel selectionModel)
	{
		super(boardType, selectionModel);
		setEditing(true);
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public void selectionChanged(final CalendarModel model)
	{
		try
		{
			// Each call replaces the stored model, so only the latest one is kept; a
			// NotificationException here is swallowed.
			this.model = model;
			repaint();
		}
		catch (NotificationException ex)
		{
		}
	}

////////////////////////////////////////////////////////////////////////////////

}
