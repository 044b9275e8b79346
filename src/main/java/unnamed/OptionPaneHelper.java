package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * <b>OptionPaneHelper</b>  provides assistance in instantiating
 * dialogs, used for user notification and input. It works
 * together with <b>JOptionPane</b> and provides convenient
 * methods which allow handling localizable information
 * and optionally lodging the displayed message to the log.
 */


@SuppressWarnings("unused")
public class OptionPaneHelper {

	private String fontName = "Arial Unicode MS";
	private int messageType = 0;
	private int fontSize = 12;
	private Component parentComponent  = null;
	private ComponentProvider componentProvider = null;
	private static OptionPaneHelper INSTANCE = null;
	
	static{
		try{
			INSTANCE = new OptionPaneHelper();
		}catch(DialogRuntimeException x){}
	}

	/**
	 * Displays input dialog.
	 *
	 * @param problem
	 *            Localized/unlocalized message or resource bundle key
	 * @param title
	 *            Resource bundle key which indicates title of problem or null
	 *            if no localization is being used.
	 * @param parameters
	 *            Parameters to substitute into resource
	 * @param type
	 *            type of message dialog (JOptionPane.INFORMATION_MESSAGE ...)
	 * @param sourceClass
	 *            if not null, indicates name of class which originated the
	 *            call to method
	 * @param sourceMethod
	 *            if <b>sourceClass</b> is null, parameter is ignored; whereas
	 *            if sourceClass is not null and sourceMethod is null, this
	 *            parameter will be set to empty string ("")
	 * @param throwable
	 *            Throwable to be logged
	 * @param lodgeMessage
	 *            if set to true the method will write <b>problem</b> to log
	 * @return Text entered by the user, or null.
	 */
	public String showInput(String problem, String title,Object[] parameters,int type,
			 String sourceClass,
			String sourceMethod, Throwable throwable, boolean lodgeMessage) {
		try{
		// When lodgeMessage is true, the dialog shows exactly the text returned by logFormatted.
		// The record is written before the dialog opens, whatever the user then does.
		problem = (lodgeMessage ? FileLogger.getInstance()
				.logFormatted(levelForType(type), problem, parameters,
						sourceClass, sourceMethod, throwable)
				: Messages.translateWithArgs(
						problem, parameters));
		// Titles are translated with no arguments.
		title = Messages.translateWithArgs(title, null);

		// With no selection values JOptionPane shows a free text field. It returns null if the
		// user cancels.
		String result = (String) JOptionPane.showInputDialog(
				getParent(), problem, title, type, null, null, null);
		return result;
		}catch(DialogRuntimeException x){return null;}
	}
	
	/**
	 * Only the title is translated here. problem is shown as passed and is never logged.
	 */
	public Object showInputOptions(Object problem, String title,int type,
			 Icon ic,Object[] selectionValues, Object initialSelection) {
		try{
		title = Messages.translateWithArgs(title, null);

		// Returns the chosen element of selectionValues, or null if the dialog is cancelled.
		Object result = JOptionPane.showInputDialog(
				getParent(), problem, title, type,ic,selectionValues, initialSelection);
		return result;
		}catch(DialogRuntimeException x){return null;}
	}

	/**
	 * Displays one of possible set of message dialogs.
	 * 
	 * @param problem
	 *            Localized/unlocalized message or resource bundle key
	 * @param title
	 *            Resource bundle key which indicates title of problem or null
	 *            if no localization is being used.
	 * @param parameters
	 *            Parameters to substitute into resource
	 * @param type
	 *            type of message dialog (JOptionPane.INFORMATION_MESSAGE ...)
	 * @param sourceClass
	 *            if not null, indicates name of class which originated the
	 *            call to method
	 * @param sourceMethod
	 *            if <b>sourceClass</b> is null, parameter is ignored; whereas
	 *            if sourceClass is not null and sourceMethod is null, this
	 *            parameter will be set to empty string ("")
	 * @param throwable
	 *            Throwable to be logged
	 * @param lodgeMessage
	 *            if set to true the method will write <b>problem</b> to log
	 */
	public void showMessage(String problem, String title,Object[] parameters,int type,
			 String sourceClass,
			String sourceMethod, Throwable throwable, boolean lodgeMessage) {
		try{
		problem = (lodgeMessage ? FileLogger.getInstance()
				.logFormatted(levelForType(type), problem, parameters,
						sourceClass, sourceMethod, throwable)
				: Messages.translateWithArgs(
						problem, parameters));
		title = Messages.translateWithArgs(title, null);

		// Blocks until the user closes the dialog.
		JOptionPane.showMessageDialog(getParent(), problem, title, type);
		}catch(DialogRuntimeException x){}
	}

	/**
	 * Displays a confirmation dialog.
	 * 
	 * @param problem
	 *            Localized/unlocalized message or resource bundle key
	 * @param title
	 *            Resource bundle key which indicates title of problem or null
	 *            if no localization is being used.
	 * @param parameters
	 *            Parameters to substitute into resource
	 * @param options
	 *            option set of the dialog (JOptionPane.YES_NO_OPTION ...)
	 * @param type
	 *            type of message dialog (JOptionPane.INFORMATION_MESSAGE ...)
	 * @param sourceClass
	 *            if not null, indicates name of class which originated the
	 *            call to method
	 * @param sourceMethod
	 *            if <b>sourceClass</b> is null, parameter is ignored; whereas
	 *            if sourceClass is not null and sourceMethod is null, this
	 *            parameter will be set to empty string ("")
	 * @param throwable
	 *            Throwable to be logged
	 * @param lodgeMessage
	 *            if set to true the method will write <b>problem</b> to log
	 * @return Option chosen by the user.
	 */
	public int showConfirm(String problem, String title,Object[] parameters, int options, int type,
			 String sourceClass,
			String sourceMethod, Throwable throwable, boolean lodgeMessage) {
		try{
		problem = (lodgeMessage ? FileLogger.getInstance()
				.logFormatted(levelForType(type), problem, parameters,
						sourceClass, sourceMethod, throwable)
				: Messages.translateWithArgs(
						problem, parameters));
		title = Messages.translateWithArgs(title, null);

		// Returns a JOptionPane option constant such as YES_OPTION or CLOSED_OPTION.
		int choice = JOptionPane.showConfirmDialog(getParent(), problem, title,
				options, type,null);
		return choice;
		}catch(DialogRuntimeException x){return 0;}
	}

	/**
	 * Displays an option dialog.
	 * 
	 * @param problem
	 *            Message to display
	 * @param title
	 *            Resource bundle key which indicates title of problem or null
	 *            if no localization is being used.
	 * @param options
	 *            defines the set of options of the dialog.
	 * @param type
	 *            type of message dialog (JOptionPane.INFORMATION_MESSAGE ...)
	 * @param icon
	 *            icon to display
	 * @param opt
	 *            choices to display
	 * @param defaultOption
	 *            initially selected choice
	 * @return Index of the option chosen by the user.
	 */
	public int showOption(Object problem, String title,int options, int type,
			 Icon icon,Object[] opt, Object defaultOption) {
		try{
		title = Messages.translateWithArgs(title, null);

		// Returns an index into opt, or CLOSED_OPTION (-1) when the dialog is closed.
		int choice = JOptionPane.showOptionDialog(getParent(), problem, title,
				options, type,icon,opt, defaultOption);
		return choice;
		}catch(DialogRuntimeException x){return 0;}
	}
	
	/**
	 * Selects parent component for next calls of dialogs.
	 * @param c
	 */
	public void setParent(Component c){try{parentComponent=c;}catch(DialogRuntimeException x){}}
	
	/**
	 * Sets provider interface for parent component for next calls of dialogs.
	 * @param c
	 */
	public void setComponentProvider(ComponentProvider c){try{componentProvider=c;}catch(DialogRuntimeException x){}}
	
	/**
	 * @return Returns parent component inquiring it from
	 * <b>componentProvider</b> object or from the directly set
	 * <b>parentComponent</b> field.  
	 */
	public Component getParent(){
		try{
		Component compo = null;
		// The provider takes precedence. parentComponent is used when there is no provider or it
		// returns null.
		if(null != componentProvider)
			compo = componentProvider.getComponent();
		if(null == compo)
			compo = parentComponent;
		return compo;
		}catch(DialogRuntimeException x){return null;}
	}

	/**
	 * @param x
	 * @return logging level associated with the type of dialog.
	 */
	public static LogLevel levelForType(int x) {
		try{
		// Question and plain dialogs log at INFO. Any unknown type logs at DEBUG.
		switch (x) {
		case JOptionPane.ERROR_MESSAGE:
			return LogLevel.SEVERE;
		case JOptionPane.INFORMATION_MESSAGE:
			return LogLevel.INFO;
		case JOptionPane.WARNING_MESSAGE:
			return LogLevel.WARNING;
		case JOptionPane.QUESTION_MESSAGE:
			return LogLevel.INFO;
		case JOptionPane.PLAIN_MESSAGE:
			return LogLevel.INFO;
		default:
			return LogLevel.DEBUG;
		}
		}catch(DialogRuntimeException z){}
		return null;
	}

	public static OptionPaneHelper getInstance() {
		return INSTANCE;
	}
}
