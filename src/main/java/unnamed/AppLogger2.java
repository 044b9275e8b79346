/*
 * Static front end that shows informational, warning and error messages through the shared
 * OptionPaneHelper singleton. Each log method calls showMessage on OptionPaneHelper.getInstance()
 * with a fixed JOptionPane message type. Whatever the overload does not take (arguments, class
 * name, method name, throwable) is passed as null, and the last flag is always true. The two
 * showComponent overloads hand a parent Component or a ComponentProvider to that same singleton
 * instead of showing a message. An OptionPaneException from the helper is caught and dropped, so
 * callers get neither a result nor an error.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

public class AppLogger2{
	/* Static methods for showing user messages through option pane */
	public static void logInfo(String title, String msg){
		try{
			// Null arguments and null class, method and throwable slots, so only the title, text
			// and INFORMATION_MESSAGE type reach the helper.
			OptionPaneHelper.getInstance().showMessage(title, msg, null, JOptionPane.INFORMATION_MESSAGE, null, null, null, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void logInfo(String title, String msg, Object[] args){
		try{
			OptionPaneHelper.getInstance().showMessage(title, msg, args, JOptionPane.INFORMATION_MESSAGE, null, null, null, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void logWarning(String title, String msg){
		try{
			OptionPaneHelper.getInstance().showMessage(title, msg, null, JOptionPane.WARNING_MESSAGE, null, null, null, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void logWarning(String title, String msg, Object[] args){
		try{
			OptionPaneHelper.getInstance().showMessage(title, msg, args, JOptionPane.WARNING_MESSAGE, null, null, null, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void logError(String title, String msg){
		try{
			OptionPaneHelper.getInstance().showMessage(title, msg, null, JOptionPane.ERROR_MESSAGE, null, null, null, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void logError(String title, String msg, Object[] args){
		try{
			OptionPaneHelper.getInstance().showMessage(title, msg, args, JOptionPane.ERROR_MESSAGE, null, null, null, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void logError(String title, String msg, Object[] args, Throwable t){
		try{
			// The throwable fills the seventh slot while the class and method names stay null.
			OptionPaneHelper.getInstance().showMessage(title, msg, args, JOptionPane.ERROR_MESSAGE, null, null, t, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void logError(String title, String msg, Object[] args, String className, String methodName, Throwable thrown){
		try{
			OptionPaneHelper.getInstance().showMessage(title, msg, args, JOptionPane.ERROR_MESSAGE, className, methodName, thrown, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void log(String title, String msg, int messageType, Object[] args){
		try{
			// messageType is forwarded unchanged, so it should be a JOptionPane message constant
			// such as PLAIN_MESSAGE.
			OptionPaneHelper.getInstance().showMessage(title, msg, args, messageType, null, null, null, true);
		}
		catch(OptionPaneException oe){}
	}
	public static void showComponent(Component theParent){
		try{
			OptionPaneHelper.getInstance().setParent(theParent);
		}
		catch(OptionPaneException oe){}
	}
	public static void showComponent(ComponentProvider theProv){
		try{
			OptionPaneHelper.getInstance().setComponentProvider(theProv);
		}
		catch(OptionPaneException oe){}
	}
}
