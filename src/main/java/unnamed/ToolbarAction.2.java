package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Action based on an action code that is used to perform one of many actions
 */
public class ToolbarAction extends AbstractAction
{
	public ToolbarAction(int actionCode, KeyStroke accel, KeyboardTarget shortcuts, PropertyChangeListener listener)
	{
		// No icon is set.
		this(actionCode, accel, shortcuts, listener, null);
	}
	
	public ToolbarAction(int actionCode, KeyStroke accel, String iconName)
	{
		this(actionCode, accel, null, null, iconName);
	}
	
	public ToolbarAction(int actionCode, KeyStroke accel, KeyboardTarget shortcuts,  PropertyChangeListener listener, String iconName)
	{			
		this.actionId = actionCode;
		
		// Components built from this action get no text from it.
		putValue(Action.NAME, null);

		// With a shortcut target the key is bound in the focused window and no accelerator is
		// stored on the action.
		if(shortcuts != null)
		{
			shortcuts.registerKeyboardAction(this, accel, JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		else
		{
			putValue(Action.ACCELERATOR_KEY, accel);
		}
		
		if(listener != null)
		{
			addPropertyChangeListener(listener);
		}
		
		if (iconName != null)
		{
			putValue(Action.SMALL_ICON, SchedulerApp.getIconProvider().getIcon(iconName));
		}
	}

	/**
	* The specified action code is fired as a generic action
	* which can be used by listeners to carry out the appropriate action
	*/
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			// The old value carries the code and the new value is null. The two always differ, so
			// listeners are always notified and read the code from getOldValue.
			firePropertyChange("GenericAction",new Integer(actionId), null);
		}
		catch(ActionException4 e)
		{
			return;
		}
	}
	
	//Action code
	private int actionId;

}
