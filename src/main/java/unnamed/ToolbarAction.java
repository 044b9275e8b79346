/*
 * Swing action base that remembers its ActionContext, keeps the tooltip in step with name and
 * shortcut, and offers helpers that push strips into the host's selection and panel. It is built
 * either from a title, key and icon path handed to BaseAction, or from an action code whose
 * constructors bind the keystroke, listener and icon. actionPerformed reports actionId, zero
 * unless such a constructor set it, as a GenericAction property change.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Action based on an action code that is used to perform one of many actions
 */
public class ToolbarAction extends BaseAction implements
 ContextAware {
	/**
	 * Set through setContext and null until then; getHost callers and applyToList dereference it.
	 */
	private ActionContext host;
	/**
	 * Shortcut text appended to the name for ShortDescription; it stays empty until setAccelerator
	 * runs.
	 */
	private String shortcutSuffix;

	//Action code
	private int actionId;

	{
		this.shortcutSuffix = "";
	}

	public ToolbarAction(String titleKey, String key, String iconPath) {
		super(titleKey, key, iconPath);
	}

	public ToolbarAction(int actionCode, KeyStroke accel, KeyboardTarget shortcuts, PropertyChangeListener listener)
	{
		this(actionCode, accel, shortcuts, listener, null);
	}
	
	public ToolbarAction(int actionCode, KeyStroke accel, String iconName)
	{
		this(actionCode, accel, null, null, iconName);
	}
	
	public ToolbarAction(int actionCode, KeyStroke accel, KeyboardTarget shortcuts,  PropertyChangeListener listener, String iconName)
	{			
		super(null, null, null);
		this.actionId = actionCode;
		
		putValue(Action.NAME, null);

		// With a keyboard target, the keystroke is registered there for the whole focused window
		// instead of being stored as this action's accelerator.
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
			putValue(Action.SMALL_ICON, SchedulerApp.getIconLoader().getIcon(iconName));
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
			// The code travels as the old value, with null as the new value.
			firePropertyChange("GenericAction",new Integer(actionId), null);
		}
		catch(ActionException4 e)
		{
			return;
		}
	}

	@Override
	public void setContext(ActionContext context) {
		try {
			this.host = context;
		} catch (ActionException3 ignored)
		{}
	}

	public ActionContext getHost() {
		return this.host;
	}

	public CalendarEditorHost getEditorHost() {
		try {
			// Returns null when the host is not an CalendarEditorHost.
			return this.host instanceof CalendarEditorHost ? (CalendarEditorHost) this.host
			 : null;
		} catch (ActionException3 ignored)
		{}

		return null;
	}

	public void setModel(SelectionModel selection) {
		// Enabled only while the selection holds at least one StripView3.
		this.setEnabled(selection.countOf(StripView3.class) != 0);
	}

	public void setAccelerator(int keyCode, int modifiers) {
		try {
			this.putValue("AcceleratorKey",
			 KeyStroke.getKeyStroke(keyCode, modifiers));
			// Non-Mac example: VK_S with CTRL_MASK yields " (Ctrl+S)" with English key texts;
			// since setActionName appends the current suffix too, the two setters can run in
			// either order.
			this.shortcutSuffix = " (" + ToolbarAction.modifierText(modifiers)
			 + KeyEvent.getKeyText(keyCode) + ")";
			this.putValue("ShortDescription",
			 this.getValue("Name") + this.shortcutSuffix);
		} catch (ActionException3 ignored)
		{}
	}

	public void setActionName(String name) {
		try {
			String text = String.valueOf(this.convertValue("Name", name));
			this.putValue("Name", text);
			this.putValue("ShortDescription", text + this.shortcutSuffix);
		} catch (ActionException3 ignored)
		{}
	}

	public static String modifierText(int modifiers) {
		String text = "";

		// Non-Mac platforms use AWT's modifier text plus a trailing plus sign, which stays empty
		// when no modifier is set; on Mac one symbol per modifier is added in the fixed order
		// Ctrl, Alt, Shift, Meta, with no separator.
		if (!PlatformUtils.isMac()) {
			text = KeyEvent.getKeyModifiersText(modifiers);

			if (text.length() != 0)
				text += "+";
		} else {
			if ((modifiers & InputEvent.CTRL_MASK) != 0)
				text += "\u2303";

			if ((modifiers & InputEvent.ALT_MASK) != 0)
				text += "\u2325";

			if ((modifiers & InputEvent.SHIFT_MASK) != 0)
				text += "\u21e7";

			if ((modifiers & InputEvent.META_MASK) != 0)
				text += "\u2318";
		}

		return text;
	}

	public static void showErrorMessage(String msgid) {
		try {
			AppLogger2.logWarning(msgid, "Error Message");
		} catch (ActionException3 ignored)
		{}
	}

	public static boolean confirm(String msgid, String titleid) {
		// Any result other than YES_OPTION counts as a refusal.
		return Dialogs.showOptions(msgid, titleid) == JOptionPane.YES_OPTION;
	}

	public void applyTo(StripView3 item) {
		try {
			this.applyToList(Collections.singletonList(item));
		} catch (ActionException3 ignored)
		{}
	}

	public void applyToList(List<StripView3> items) {
		try {
			// Requires a host set through setContext; the selection is replaced before the panel
			// is updated and repainted.
			this.host.getSelectionSource().setSelection(items);
			Component component = this.host.getComponent3();
			ScheduleTaskUtils.setPanelItems(items, component);
			component.repaint();
		} catch (ActionException3 ignored)
		{}
	}
}
