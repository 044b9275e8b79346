/*
 * Configures Logback in code, the first time getInstance is called. It sets up one rolling file
 * appender that writes under the user's home directory, moves each day's log into a zipped backup
 * and keeps 30 days of history. getLogger returns Log wrappers around named Logback loggers, each
 * with that appender attached. Because each Log reads the context and appender set during
 * construction, the singleton must be configured before any logger is handed out.
 */
package unnamed;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.DefaultTimeBasedFileNamingAndTriggeringPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.StatusPrinter;

import java.text.SimpleDateFormat;

import org.slf4j.LoggerFactory;

public class LogService {

	// singleton instance
	private static LogService instance = null;

	// logger context
	public LoggerContext loggerContext;

	// file appender
	public RollingFileAppender<ILoggingEvent> fileAppender;

	private LogService() {
		configureLogging();
	}

	private final void configureLogging() {
		// 1. Get log directory
		String homeDir = System.getProperty("user.home");
		// A fixed subdirectory of the user's home directory; every file the appender writes goes
		// under it.
		String logDir = homeDir + "/Orbis/logs/MMS/";
		try {
			// 2. Get the Logback context
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy_hh-mm-ss");
			// The cast requires Logback to be the implementation bound to SLF4J.
			this.loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

			// 3. Configure the RollingFileAppender
			RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();             
			this.fileAppender = rollingFileAppender;
			rollingFileAppender.setContext(this.loggerContext);
			rollingFileAppender.setName("Orbis-mms-RollingAppender");
			String baseLogFileName;
			// The live log file; older content is moved to files named by the rolling pattern.
			baseLogFileName = logDir + "mms-.log";

			TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();           
			rollingPolicy.setContext(this.loggerContext);
			
			// The policy needs its parent appender to find the active file it rolls over.
			rollingPolicy.setParent(rollingFileAppender);
			rollingFileAppender.setFile(baseLogFileName);

			// The yyyy-MM-dd date token makes the rollover daily, and the .zip suffix makes
			// Logback compress each rolled file.
			rollingPolicy.setFileNamePattern(logDir + "mms-backup.%d{yyyy-MM-dd}.log.zip");
				
			//Limit history to 30 days
			rollingPolicy.setMaxHistory(30);             
			rollingPolicy.start();

			DefaultTimeBasedFileNamingAndTriggeringPolicy<ILoggingEvent> triggeringPolicy =
			new DefaultTimeBasedFileNamingAndTriggeringPolicy<>();
			triggeringPolicy.setContext(loggerContext);
			// Set triggeringPolicy on rollingPolicy
			rollingPolicy.setTimeBasedFileNamingAndTriggeringPolicy(triggeringPolicy);
			// The triggering policy and the rolling policy refer to each other, so both links are
			// set before the triggering policy is started.
			triggeringPolicy.setTimeBasedRollingPolicy(rollingPolicy);             
			triggeringPolicy.start();

			rollingFileAppender.setRollingPolicy(rollingPolicy);
			// The same object both decides when to roll and names the rolled file.
			rollingFileAppender.setTriggeringPolicy(triggeringPolicy);

			// 5. Configure a PatternLayoutEncoder
			PatternLayoutEncoder encoder = new PatternLayoutEncoder();
			encoder.setContext(this.loggerContext);
			// Each line holds a timestamp, the thread, the level padded to five characters, the
			// logger name shortened to 36 characters, then the message.
			encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss} [%thread] %-5level %logger{36} - %msg%n");
			encoder.start();
			rollingFileAppender.setEncoder(encoder); // Set the encoder
			// Started last, once its encoder and policies are in place; Logback does not write
			// events through an appender that has not been started.
			rollingFileAppender.start();

			// 6. Add the appender to the logger
			Logger classLogger = this.loggerContext.getLogger(getClass().getName());
			// Here only the logger named after this class gets the appender; the Log constructor
			// attaches it to every other named logger.
			classLogger.addAppender(rollingFileAppender); // Add only the rolling file appender   

			// Print logback status
			StatusPrinter.print(this.loggerContext); 

			classLogger.debug("OrbisLogger initialization succeeded");

		} catch (LoggingGuard e) {
		}
	}

	/**
	 * Synchronized so that concurrent first calls build and configure only one instance.
	 */
	public static synchronized LogService getInstance() {
		if (instance == null) {
			instance = new LogService();
		}
		return instance;
	}

	/**
	 * Each call builds a new wrapper, but wrappers with the same name share one Logback logger,
	 * because the context returns the same logger for a given name.
	 */
	public synchronized Log getLogger(Class<?> c) {
		return(new Log(c));
	}

	public synchronized Log getLogger(String c) {
		return(new Log(c));
	}

	/**
	 * Inner class, so each Log can reach the outer instance's logger context and file appender.
	 */
	public class Log {

		// internal wrapped logger
		public Logger logger;

		// use this constructor with string
		public Log(String name) {
			this.logger = LogService.this.loggerContext.getLogger(name);
			// Ensures messages from this named logger reach the rolling file appender.
			this.logger.addAppender(LogService.this.fileAppender);
		}

		// use this constructor with class
		public Log(Class<?> c) {
			// Nested classes are named Outer.Inner; anonymous and local classes have no canonical
			// name, so their binary name is used instead.
			this(c.getCanonicalName() != null ? c.getCanonicalName() : c.getName());
		}

		// logger start
		public void debug(String message, Throwable t) {
			this.logger.debug(message, t);
		}

		public void error(String message, Throwable t) {
			this.logger.error(message, t);
		}

		public Level getLevel() {
			// Null unless a level was set on this logger itself, since Logback reports only an
			// explicitly set level here.
			return this.logger.getLevel();
		}

		public void info(String message, Throwable t) {
			this.logger.info(message, t);
		}

		public boolean isDebugEnabled() {
			return this.logger.isDebugEnabled();
		}

		public boolean isEnabledFor(Level level) {
			// Checks the logger's effective level, including one it inherits, against the given
			// level.
			return this.logger.isEnabledFor(level);
		}

		public boolean isErrorEnabled() {
			return this.logger.isErrorEnabled();
		}

		public boolean isInfoEnabled() {
			return this.logger.isInfoEnabled();
		}

		public boolean isTraceEnabled() {
			return this.logger.isTraceEnabled();
		}

		public boolean isWarnEnabled() {
			return this.logger.isWarnEnabled();
		}

		public void setLevel(Level level) {
			this.logger.setLevel(level);
		}

		public void trace(String message, Throwable t) {
			this.logger.trace(message, t);
		}

		public void trace(String message) {
			this.logger.trace(message);
		}

		public void warn(String message, Throwable t) {
			this.logger.warn(message, t);
		}

		// "singular"
		public void debug(String message) {
			this.logger.debug(message);
		}

		public void info(String message) {
			this.logger.info(message);
		}

		public void warn(String message) {
			this.logger.warn(message);
		}

		public void error(String message) {
			this.logger.error(message);
		}

		public void logException(Exception exception) {
			// Logged at error level under a fixed message, with the exception's stack trace.
			this.logger.error("Exception:", exception);
		}
	}

}
