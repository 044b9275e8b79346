package unnamed;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
	This class allows an application to dump a message to a log file, standard output device,
	or a message dialog depending on how the components have been initialized.
*/
public class Tracer
{
		private static final String traceTitle = "******* Trace Output *******";
		/**
		 * These flags are static and shared by every caller; by default the log and console are on
		 * and dialogs are off.
		 */
		private static boolean dialogEnabled = false;
		private static boolean logEnabled = true;
		private static boolean consoleEnabled = true;
		private static JFrame parentFrame = null;

	/**
		Set the parent frame instance for use when creating dialogs.
	*/
	public static void setParentFrame(JFrame newParentFrame)
	{
		parentFrame = newParentFrame;
	}

	/**
		Clear the parent frame instance.
	*/
	public static void clearParentFrame()
	{
		parentFrame = null;
	}

	/**
		Turn the trace message dialogs on or off.
	*/
	public static void setDialogEnabled(boolean isEnabled)
	{
		dialogEnabled = isEnabled;
	}

	public static boolean isDialogEnabled()
	{
		return(dialogEnabled);
	}

	/**
		Turn the logging on/off.
	*/
	public static void setLogEnabled(boolean isEnabled)
	{
		logEnabled = isEnabled;
	}

	public static boolean isLogEnabled()
	{
		return(logEnabled);
	}

	public static void setConsoleEnabled(boolean isEnabled)
	{
		consoleEnabled = isEnabled;
	}

	public static boolean isConsoleEnabled()
	{
		return(consoleEnabled);
	}

	/**
		Delegates to the file logger's log file check.
	*/
	public static boolean isLoggerEnabled()
	{
		boolean isEnabled = false;
		
		try
		{
			// A TraceException from the logger reports false.
			isEnabled = FileLogger.getInstance().checkLogFiles();	
		}
		catch(TraceException e)
		{
		}
		
		return (isEnabled);
	}

	/**
		Post a trace message with a label included in the message next to 
		the version string. Default to log the message.
	*/
	public static String traceLabeled(String version, String label)
	{
		String tempString = null;
		
		try
		{
			// Sends "version : label" as the message, such as "1.2 : start", with no source,
			// context or error.
			tempString = traceError(version + " : " + label, null, null, null);
		}
		catch(TraceException e)
		{
			tempString = null;
		}
		
		return (tempString);
	}

	/** 
		Post a trace message with the string ready for formatting.
		Default to log the message.
	*/
	public static String traceFormatted(String format, Object[] args)
	{
		String tempString = null;
		
		try
		{
			tempString = emit(Messages.translateWithArgs(format, args), null, null, null, logEnabled, dialogEnabled, 
					consoleEnabled);
		}
		catch(TraceException e)
		{
			tempString = null;
		}
		
		return (tempString);
	}

	/** 
		Post a trace message with no label.
		Default to log the message.
	*/
	public static String trace(String version)
	{
		String tempString = null;
		
		try
		{
			tempString = traceError(version, null, null, null);
		}
		catch(TraceException e)
		{
			tempString = null;
		}
		
		return (tempString);
	}

	/** 
		Post the error message including appended source and message context, if any.
		Default to log the message.
	*/
	public static String traceWithContext(String message, String source, String messageContext)
	{
		String tempString = null;
		
		try
		{
			// Same as traceError without a throwable.
			tempString = emit(message, source, messageContext, null, logEnabled, dialogEnabled, consoleEnabled);
		}
		catch(TraceException e)
		{
			tempString = null;
		}
		
		return (tempString);
	}

	/** 
		Post the error message including appended source, message context, and stack trace, if any.
		Default to log the message.
	*/
	public static String traceError(String message, String source, String messageContext, Throwable error) 
	{
		String tempString = null;
		
		try
		{
			tempString = emit(message, source, messageContext, error, logEnabled, dialogEnabled, consoleEnabled);
		}
		catch(TraceException e)
		{
			tempString = null;
		}
		
		return (tempString);
	}

	/** 
		Post the error message including appended contexts and stack trace, if any, 
		to the output mediums selected by the flags.
	*/
	private static String emit(String message, String source, String messageContext, Throwable error, 
			boolean useLogger, boolean postDialog, boolean printConsole)
	{
		// Outputs go to the log, then the console, then the dialog. The dialog is modal, so the
		// caller blocks until it is closed. The return value is the message alone, without source
		// or context.
		if (useLogger)
		{
			FileLogger.getInstance().logRaw(LogLevel.DEBUG, null, message, source, messageContext, error);
		}

		if (printConsole)
		{
			// Only the message reaches the console; source and context go to the logger alone.
			System.out.println(message);
			System.out.print(SchedulingLogFormatter.formatThrowable(error, "  "));
		}

		if (postDialog)
		{
			JOptionPane.showMessageDialog(parentFrame, message, traceTitle, JOptionPane.ERROR_MESSAGE);
		}

		return(message);
	}
}
