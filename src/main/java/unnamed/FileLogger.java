package unnamed;

import java.io.File;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.XMLFormatter;

/**
 * <b>FileLogger</b> writes log messages to a log file by using formatting
 * inherited from {@link SchedulingLogFormatter}.
 * 
 */
@SuppressWarnings("unused")
public class FileLogger {

	/**
	 * FileHandler replaces %g with the rotation generation number, 0 up to count minus 1.
	 */
	private static final String GENERATION_PATTERN = "%g";

	/**
	 * Default log file name.
	 */
	private static final String DEFAULT_LOG_NAME = "default" + GENERATION_PATTERN + ".log";

	/**
	 * Max size in bytes of a single log file.
	 */
	private static final int MAX_BYTES = 1024 * 1024 * 2;

	/**
	 * Max number of log files in the rotation group.
	 */
	private static final int MAX_FILES = 50;

	/**
	 * Log file name.
	 */
	private String fileName = null;

	/**
	 * Path to the directory which contains logs.
	 */
	private String directory = null;

	/**
	 * Handler used for file output.
	 */
	private FileHandler fileHandler = null;

	/**
	 * Last lodged message.
	 */
	private String lastMessage = null;

	/**
	 * Instance of logger which is used to log messages.
	 */
	private Logger logger = null;

	/**
	 * Flag which is true if XML format is being used for log file.
	 */
	private boolean xmlFormat = false;

	/**
	 * Flag which is true only in case if pattern is formatted.
	 */
	private boolean formatMessages = true;
	
	/**
	 * Flag indicating if the logger is enabled.
	 */
	private static boolean enabled = true;
	
	/**
	 * Shared instance.
	 */
	private static FileLogger INSTANCE; 

	static {
		try{
		// The shared instance uses the private constructor, so it has no file handler until
		// setDirectory is called.
		INSTANCE = new FileLogger();
		}catch(LogRuntimeException x){}
	}
	
	/**
	 * Name of the log source.
	 */
	private static final String LOG_SOURCE_NAME = "CoreLog";

	/**
	 * Constructs <b>FileLogger</b> object.
	 * 
	 * @param directory
	 *            set the path to the headDirectory.
	 */
	public FileLogger(String directory, String fileName) {
		setPath(directory, fileName);
	}

	/**
	 * Constructs <b>FileLogger</b> object. Default constructor.
	 */
	private FileLogger() {
	}

	/**
	 * Set the headDirectory for log files.
	 * 
	 * @param headDir
	 */
	public void setDirectory(String headDir) {
		try{
		setPath(headDir, DEFAULT_LOG_NAME);
		}catch(LogRuntimeException x){}
	}

	/**
	 * Set path to the log file and log file name.
	 * 
	 * @param headDir
	 * @param fileName
	 */
	private final void setPath(String headDir, String fileName) {
		this.directory = headDir;
		this.fileName = fileName;

		// setting log paths
		try {
			// Attaching to the root logger lets records from every logger reach the file.
			Logger rootLog = Logger.getLogger("");
			if (null != rootLog) {

				// removing old file handler
				if (null != fileHandler) {
					rootLog.removeHandler(fileHandler);
					fileHandler.close();
					fileHandler = null;
				}
				
				// appending handler
				try {
					ensureDirectory(directory);
					// Append mode with rotation, e.g. files default0.log to default49.log, each up
					// to MAX_BYTES.
					fileHandler= new FileHandler(
							Utility.joinPath(directory, fileName), MAX_BYTES, MAX_FILES, true);
					// Reapplies the current formatter choice to the freshly created handler.
					setXmlFormat(this.xmlFormat);
				} catch (Throwable e) {
					// While logger is still null, logRaw drops this record, so the failure is also
					// traced.
					Tracer.trace("Can't open log file \"" + Utility.joinPath(directory, fileName)
							+ "\": " + e);
					logFormatted(LogLevel.SEVERE,
							"11",
							Messages.args(e.toString())
							, LOG_SOURCE_NAME, "setPath", null);
				}
				// dynamic configuration of the Logger
				if (null != fileHandler) {
					if (null == logger)
						logger = Logger.getLogger("");
					if (null != logger) {
						// CONFIG lets CONFIG, INFO, WARNING and SEVERE records through.
						logger.setLevel(Level.CONFIG);
						logger.addHandler(fileHandler);
					} else {
						logFormatted(LogLevel.SEVERE, "8",
								null, LOG_SOURCE_NAME, "setPath", null);
					}
				}
			}
		} catch (Throwable e) {
			logFormatted(LogLevel.SEVERE, "9",
					Messages.args(Utility.joinPath(headDir, fileName),
							e.toString()), LOG_SOURCE_NAME, "setPath", null);
		}

	}

	/**
	 * Checks if directory exists, and if not - creates it.
	 * 
	 * @param path
	 */
	private final void ensureDirectory(String path) {
		File f = null;
		try{
		if (path != null) {
			f = new File(path);
			if (!f.exists()) {
				if (!f.mkdirs())
					Tracer.trace("Can't create log directory \"" + f.getAbsolutePath()
							+ "\".");
			}
		}
		}catch(LogRuntimeException x){}
	}

	/**
	 * Sets logging level.
	 * 
	 * @param level
	 */
	public void setLevel(LogLevel level) {
		// dynamic reconfiguration of the logger
		if (null != logger)
			logger.setLevel(level.getLevel());
		else
			logFormatted(LogLevel.INFO, "4",
					null, LOG_SOURCE_NAME, "setLogLevel", null);
	}

	/**
	 * Returns log file name.
	 * 
	 * @return log file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Returns path to the directory which contains logs.
	 * 
	 * @return path to the log directory
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * Adds record to the log file.
	 * 
	 * @param level
	 *            logging level
	 * @param pattern
	 *            resource bundle key
	 * @param args
	 *            message parameters
	 * @param sourceClass
	 *            name of the class which lodged the message
	 * @param sourceMethod
	 *            name of the method which lodged the message
	 * @param t
	 *            exception which has occured
	 * @return formatted message with loaded and bound resources
	 */
	public String logFormatted(LogLevel level, String pattern,
			Object[] args, String sourceClass, String sourceMethod, Throwable t) {
		String message = Messages
				.translateWithArgs(pattern, args);
		if (formatMessages)
			lastMessage = Messages.translateWithArgs(
					pattern, args);
		else
			lastMessage = message;
		logRaw(level, pattern, lastMessage, sourceClass, sourceMethod, t);
		return message;
	}

	/**
	 * Lodges a message into log file and returns this message back to the
	 * caller.
	 * 
	 * @param level
	 * @param message
	 */
	public String log(LogLevel level, String message) {
		try{
		return logRaw(level, null, message, null, null, null);
		}catch(LogRuntimeException x){return null;}
	}

	/**
	 * Lodges a message into log file and returns this message back to the
	 * caller.
	 * 
	 * @param level
	 * @param pattern
	 * @param message message to log
	 * @param sourceClass
	 * @param sourceMethod
	 * @param t
	 * @return Message as passed in, without the pattern prefix.
	 */
	public String logRaw(LogLevel level, String pattern,
			String message, String sourceClass, String sourceMethod, Throwable t) {
		// Records are dropped while no logger is set or logging is disabled, but the message is
		// still returned.
		if ((null != logger) && isEnabled()) {
			String text = message;
			if (null != pattern)
				text = "(" + pattern + ") " + text;
			// With no source class the method name is discarded. With a class but no method, an
			// empty name is used.
			if (null == sourceClass)
				sourceMethod = null;
			else if (null == sourceMethod)
				sourceMethod = "";
			logger.logp(level.getLevel(), sourceClass, sourceMethod, text, t);
		}

		return message;
	}

	/**
	 * Walks the numbered files of the log file group inside the log
	 * directory, stopping at the first one the file helper rejects.
	 * 
	 * @return <b>true</b> unless an error occurred.
	 */
	public boolean checkLogFiles() {
		boolean found = false;

		try {
			// Tries generations 1 to 49, e.g. i = 3 gives "default3.log". Generation 0 is never
			// touched.
			for (int i = 1; i < MAX_FILES; i++) {
				String actualName = DEFAULT_LOG_NAME.replace(GENERATION_PATTERN,
						String.valueOf(i));
				if (!Utility.deleteFile(directory, actualName)) {
					found = false;
					break;
				}
			}
			found=true;
		} catch (Throwable e) {
			System.out.println(e.toString());
		}

		return found;
	}

	/**
	 * Finalizes handlers of the logger.
	 */
	private final void closeHandlers() {
		try {
			Logger l = Logger.getLogger("");
			if (null != l) {
				l.getHandlers()[0].close();
			}
			if (null != fileHandler)
				fileHandler.close();

		} catch (Throwable e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Cleans up after itself.
	 */
	@Override
	public void finalize() {
		closeHandlers();
	}

	/**
	 * Sets XML format flag. Suggested usage is before start of works.
	 * 
	 * @param flag
	 *            <b>true</b> in case if XML formatting should be used.
	 */
	public void setXmlFormat(boolean flag) {
		try{
		xmlFormat = flag;
		// Without a fileHandler only the flag is stored; setPath applies it after creating one.
		if (null == fileHandler)
			return;
		if (xmlFormat)
			fileHandler.setFormatter(new XMLFormatter());
		else
			fileHandler.setFormatter(new SchedulingLogFormatter());
		}catch(LogRuntimeException x){}
	}

	/**
	 * @return the xmlFormat.
	 */
	public boolean isXmlFormat() {
		return xmlFormat;
	}

	/**
	 * Sets flag indicating if the messages should be localized.
	 * 
	 * @param formatMessages
	 */
	public void setFormatMessages(boolean formatMessages) {
		try{
		this.formatMessages = formatMessages;
		}catch(LogRuntimeException x){}
	}

	/**
	 * @return the formatMessages
	 */
	public boolean isFormatMessages() {
		return formatMessages;
	}

	/**
	 * Enables log.
	 */
	public static void setEnabled(boolean enabled) {
		// Static flag shared by every FileLogger instance.
		FileLogger.enabled = enabled;
	}

	/**
	 * Tells if logging is enabled.
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	public static FileLogger getInstance() {
		return INSTANCE;
	}
}
