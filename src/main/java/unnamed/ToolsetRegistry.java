package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

//##################################################################

public class ToolsetRegistry
{

///////////////////////////////////////////////////////////////

	private static final LogService.Log log =
		LogService.getInstance().getLogger(ToolsetRegistry.class);
	/**
	 * Passed to TraceLog as the source name when a field cannot be read.
	 */
	private static final String TOOLSET_NAME = "WindowToolset";
	
	/** Pairs of { key to match, alternative key } */
	private static final int [] KEY_PAIRS = {
		KeyEvent.VK_0, KeyEvent.VK_NUMPAD0,
		KeyEvent.VK_1, KeyEvent.VK_NUMPAD1,
		KeyEvent.VK_2, KeyEvent.VK_NUMPAD2,
		KeyEvent.VK_3, KeyEvent.VK_NUMPAD3,
		KeyEvent.VK_4, KeyEvent.VK_NUMPAD4,
		KeyEvent.VK_5, KeyEvent.VK_NUMPAD5,
		KeyEvent.VK_6, KeyEvent.VK_NUMPAD6,
		KeyEvent.VK_7, KeyEvent.VK_NUMPAD7,
		KeyEvent.VK_8, KeyEvent.VK_NUMPAD8,
		KeyEvent.VK_9, KeyEvent.VK_NUMPAD9
	};

	//////////////////////////////////////////////////////////////////
	
	private List<Object> tools;

	//////////////////////////////////////////////////////////////////
	
	/**
	 * Registers the accelerator keys for the tools which are included into 
	 * this class and implement the {@link Action} interface. Digit keys are
	 * also registered for their numeric keypad equivalents.
	 * 
	 * @param component the component to which keys must be registered
	 * @param condition the condition when this key should be fired, e.g. 
	 * <code>{@link JComponent#WHEN_ANCESTOR_OF_FOCUSED_COMPONENT}</code>
	 */
	
	public void registerKeys(JComponent component, int condition)
	{
		for (Object tool : getTools2())
		{
			if (tool instanceof Action)
			{
				Action action = (Action)tool;
				KeyStroke key = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
				if (key != null)
				{
					// The original stroke is always registered; a keypad twin is added only for
					// the digits 0 to 9.
					component.registerKeyboardAction(action, key, condition);
					
					// Also register the numeric keypad equivalent
					
					int code = key.getKeyCode();
					// Even indices hold a main-row digit and the next index its keypad twin; the
					// twin keeps the original modifiers and press or release setting, so Ctrl+1
					// also fires on Ctrl with keypad 1.
					for (int i = 0; i < KEY_PAIRS.length; i += 2)
					{					
						if (KEY_PAIRS[i] == code)
							component.registerKeyboardAction(action, 
								KeyStroke.getKeyStroke(KEY_PAIRS[i + 1], 
									key.getModifiers(), key.isOnKeyRelease()),
								condition);
					}
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////

	/**
	 * Removes all accelerator keys from tools in this toolset from the 
	 * specified component.
	 */
	
	public void unregisterKeys(JComponent component)
	{
		for (Object tool : getTools2())
		{
			if (tool instanceof Action)
			{
				KeyStroke key = (KeyStroke)((Action)tool).getValue(Action.ACCELERATOR_KEY);
				if (key != null)
				{
					// Each keypad twin is rebuilt exactly as in registerKeys so the same strokes
					// are removed.
					component.unregisterKeyboardAction(key);

					int code = key.getKeyCode();
					for (int i = 0; i < KEY_PAIRS.length; i += 2)
					{
						if (KEY_PAIRS[i] == code)
							component.unregisterKeyboardAction(
								KeyStroke.getKeyStroke(KEY_PAIRS[i + 1], 
									key.getModifiers(), key.isOnKeyRelease()));
					}
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////

	/**
	 * Sets the selection model on any tools in this toolset as specified 
	 * by the implemented {@link SelectionModelAware} interface.
	 */
	
	public void attachTo(SelectionModel model)
	{
		try
		{
			// Tools that do not implement SelectionModelAware are left alone.
			for (Object tool : getTools2())
				if (tool instanceof SelectionModelAware)
					((SelectionModelAware)tool).setModel(model);
		}
		catch (WindowToolsetException ex)
		{
		}
	}

	//////////////////////////////////////////////////////////////////

	/**
	 * Enumerates the public instance fields of the class of this object and
	 * its superclasses and adds the {@link Action} or {@link Component}
	 * values to a list, which is built once and then reused.
	 *  
	 * @return A list containing the enumerated tools
	 */
	
	@SuppressWarnings("unchecked")
	public List<Object> getTools2()
	{
		// The list is built on the first call and cached; fields assigned after that call are not
		// picked up.
		if (tools == null)
		{
			tools = new ArrayList<Object>();
			// Walks from the runtime class up through every superclass, so public fields at each
			// level are collected, subclass fields first.
			Class checkClass = getClass();  			
			do
			{				
				for (Field field : checkClass.getDeclaredFields())
				{
					int mod = field.getModifiers();
					// Ignore anything static and skip non public fields
					if (Modifier.isStatic(mod) || !Modifier.isPublic(mod)) continue;
					Object value;
					try
					{
						// Values that are null or neither an Action nor a Component are left out.
						value = field.get(this);
						if (value instanceof Action || value instanceof Component)
							tools.add(value);
					}
					catch (IllegalAccessException e)
					{
						log.error("Can't set StripListModifier");
						Tracer.traceError("Can't set StripListModifier of "
								+ field.toString(), TOOLSET_NAME, "getTools()", e);
						// A field that cannot be read is logged twice and then ends the scan with
						// an IllegalStateException.
						throw new IllegalStateException();
					}
				}				
				checkClass = checkClass.getSuperclass();
			}
			while (checkClass != null);
		}
		return tools;
	}

	//////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a menu item containing the specified implementation of
	 * a base action with the {@link ButtonStyle#NAME_ONLY}.
	 */
	
	public JMenuItem createMenuItem(BaseAction action)
	{
		try
		{
			// Menu items built here show the action's name only.
			return action.createMenuItem(ButtonStyle.NAME_ONLY);
		}
		catch (WindowToolsetException ex)
		{
			return null;
		}
	}
	
	//////////////////////////////////////////////////////////////////
	
}
