/*
 * Logging entry points that all end by throwing a SeverityException carrying the message, cause
 * and severity. Shorter overloads fill in null values or the SEVERE default and chain down. Along
 * the way, some translate the message with Messages.translateWithArgs, format it through
 * FileLogger's logFormatted, or record it with Tracer.traceError. Unless an earlier step throws,
 * every call exits with SeverityException rather than returning normally.
 */
package unnamed;

public class LogHelper{
    private static LogLevel defaultSeverity;

    static{
    	try{
    		defaultSeverity = LogLevel.SEVERE;
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg) throws SeverityException{
    	try{
    		// The cast selects the log(String, Object[]) overload; a bare null would be ambiguous
    		// between the two-argument overloads.
    		log(msg, (Object[])null);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, Object[] args) throws SeverityException{
    	try{
    		log(msg, args, defaultSeverity, null);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, Object[] args, Throwable t) throws SeverityException{
    	try{
    		log(msg, args, defaultSeverity, t);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, Object[] args, LogLevel severity, Throwable t) throws SeverityException{
    	try{
    		log(Messages.translateWithArgs(msg, args), t, severity);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, Object[] args, String className, String methodName) throws SeverityException{
    	try{
    		Throwable t = null;
    		// The String returned by logFormatted, not msg, becomes the thrown exception's
    		// message; the cause stays null.
    		String strack = FileLogger.getInstance().logFormatted(defaultSeverity, msg, args, className, methodName, t);
    		log(strack, t, defaultSeverity);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, Object[] args, LogLevel severity, String className, String methodName, Throwable t) throws SeverityException{
    	try{
    		String strack = FileLogger.getInstance().logFormatted(severity, msg, args, className, methodName, t);
    		log(strack, t, severity);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, Throwable t) throws SeverityException{
    	try{
    		// The two nulls fill the className and methodName slots of the five-argument overload.
    		log(msg, null, null, t, defaultSeverity);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, String className, String methodName, Throwable t) throws SeverityException{
    	try{
    		Tracer.traceError(msg, className, methodName, t);
    		log(msg, t, defaultSeverity);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, String className, String methodName, Throwable t, LogLevel severity) throws SeverityException{
    	try{
    		Tracer.traceError(msg, className, methodName, t);
    		log(msg, t, severity);
    	}
    	catch(LogHelperException le){}
    }
    public static void log(String msg, Throwable t, LogLevel severity) throws SeverityException{
    	try{
    		// A checked SeverityException is not a LogHelperException, so it escapes this catch
    		// and the catches of every caller up the chain.
    		throw new SeverityException(msg, t, severity);
    	}
    	catch(LogHelperException le){}
    }
}
