package unnamed;

/**
 * Checked exception carrying a LogLevel, which stays SEVERE unless a level is passed in.
 */
public class SeverityException extends Exception{

	private LogLevel severity = LogLevel.SEVERE;

    /**
     * Creates a new instance without detail message.
     */
    public SeverityException(){
    }

    /**
     * Constructs an instance with the specified detail message.
     * @param msg the detail message.
     */
    public SeverityException(String msg){
        super(msg);
    }
    public SeverityException(String msg, Throwable t){
    	super(msg, t);
    }
    public SeverityException(String msg, Throwable t, LogLevel theLevel){
    	super(msg, t);
    	// A null theLevel is stored as is, so getSeverity can return null.
    	severity = theLevel;
    }
    public SeverityException(Throwable t){
		super(t);
	}
	public LogLevel getSeverity(){
		return severity;
	}
}
