/*
 * Static dialog helpers that return the user's choice or typed text from the shared
 * OptionPaneHelper singleton. The showDialog, showConfirm, showOptions and showQuestion families
 * differ only in the JOptionPane option type they pass: DEFAULT_OPTION, OK_CANCEL_OPTION,
 * YES_NO_OPTION and YES_NO_CANCEL_OPTION. A missing message type is filled with
 * INFORMATION_MESSAGE for showDialog or QUESTION_MESSAGE for the others, and missing arguments
 * with null. The showInput overloads all funnel into showDialogDetailed, while the two custom
 * methods forward caller-built options straight to the helper. Each call catches DialogException
 * and returns its preset value instead.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class Dialogs{
	
	/**
	 * <p>Show confirm dialog with the default option set</p>
	 */
	public static int showDialog(String title, String msg){
		// Preset result returned if the helper throws DialogException; 0 equals
		// JOptionPane.OK_OPTION and YES_OPTION, so a failed dialog cannot be told apart from an
		// accepted one by value alone.
		int n = 0;
		try{
			// Passes null class, method and throwable and false as the final flag, where
			// AppLogger2's message calls pass true.
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, null, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showDialog(String title, String msg, Object[] args){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, args, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	/**
	 * messageType replaces the default message type, so it should be a JOptionPane message
	 * constant such as WARNING_MESSAGE.
	 */
	public static int showDialog(String title, String msg, int messageType){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, null, JOptionPane.DEFAULT_OPTION, messageType, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showConfirm(String title, String msg){
		int n = 0;
		try{
			// Same call as showDialog but with OK_CANCEL_OPTION and QUESTION_MESSAGE; the helper's
			// int is returned unchanged.
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showConfirm(String title, String msg, Object[] args){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, args, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showConfirm(String title, String msg, int messageType){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, null, JOptionPane.OK_CANCEL_OPTION, messageType, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showOptions(String title, String msg){
		int n = 0;
		try{
			// YES_NO_OPTION is what sets this family apart from showConfirm; the remaining
			// arguments match.
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, null, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showOptions(String title, String msg, Object[] args){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, args, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showOptions(String title, String msg, int messageType){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, null, JOptionPane.YES_NO_OPTION, messageType, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showQuestion(String title, String msg){
		int n = 0;
		try{
			// YES_NO_CANCEL_OPTION is the only difference from showOptions.
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, null, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showQuestion(String title, String msg, int messageType){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, null, JOptionPane.YES_NO_CANCEL_OPTION, messageType, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showQuestion(String title, String msg, Object[] args){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, args, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	/**
	 * The four-argument overloads take both a caller message type and arguments, so only the
	 * class, method and throwable slots are left null.
	 */
	public static int showDialog(String title, String msg, int messageType, Object[] args){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, args, JOptionPane.DEFAULT_OPTION, messageType, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showConfirm(String title, String msg, int messageType, Object[] args){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, args, JOptionPane.OK_CANCEL_OPTION, messageType, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showOptions(String title, String msg, int messageType, Object[] args){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, args, JOptionPane.YES_NO_OPTION, messageType, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}
	public static int showQuestion(String title, String msg, int messageType, Object[] args){
		int n = 0;
		try{
			n = OptionPaneHelper.getInstance().showConfirm(title, msg, args, JOptionPane.YES_NO_CANCEL_OPTION, messageType, null, null, null, false);
		}
		catch(DialogException oe){}
		return n;
	}

	/**
	 * <p>Show input dialog for singular user input</p>
	 */
	public static String showInput(String title, String msg){
		// Null if the helper throws DialogException, which showDialogDetailed already catches, so
		// callers must check for null before using the text.
		String input = null;
		try{
			input = showDialogDetailed(title, msg, JOptionPane.QUESTION_MESSAGE, null, null, null, null);
		}
		catch(DialogException oe){}
		return input;
	}
	public static String showInput(String title, String msg, Object[] args){
		String input = null;
		try{
			input = showDialogDetailed(title, msg, JOptionPane.QUESTION_MESSAGE, args, null, null, null);
		}
		catch(DialogException oe){}
		return input;
	}
	public static String showInput(String title, String msg, int messageType){
		String input = null;
		try{
			// The caller's message type replaces QUESTION_MESSAGE, and the arguments stay null.
			input = showDialogDetailed(title, msg, messageType, null, null, null, null);
		}
		catch(DialogException oe){}
		return input;
	}
	public static String showInput(String title, String msg, int messageType, Object[] args){
		String input = null;
		try{
			input = showDialogDetailed(title, msg, messageType, args, null, null, null);
		}
		catch(DialogException oe){}
		return input;
	}
	/**
	 * Common path for every showInput overload: forwards all seven values to
	 * OptionPaneHelper.showInput with false as the last flag and returns its String, or null on
	 * DialogException.
	 */
	public static String showDialogDetailed(String title, String msg, int messageType, Object[] args, String className, String methodName, Throwable t){
		String input = null;
		try{
			input = OptionPaneHelper.getInstance().showInput(title, msg, args, messageType, className, methodName, t, false);
		}
		catch(DialogException oe){}
		return input;
	}
	public static Object showCustomDialog(Object message, String title, int messageType, Icon customIcon, Object[] options, Object initialValue){
		Object value = null;
		try{
			// Returns whatever Object the helper's showInputOptions gives back, or null if it
			// throws DialogException.
			value = OptionPaneHelper.getInstance().showInputOptions(message, title, messageType, customIcon, options, initialValue);
		}
		catch(DialogException oe){}
		return value;
	}
	public static int showCustomOption(Object message, String title, int optionType, int messageType, Icon customIcon, Object[] options, Object initialValue){
		// 0 on DialogException, as with the other int-returning methods here.
		int n = 0; 
		try{
			n = OptionPaneHelper.getInstance().showOption(message, title, optionType, messageType, customIcon, options, initialValue);
		}
		catch(DialogException oe){}
		return n;
	}
}
