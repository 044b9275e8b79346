package unnamed;

import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats each record as a date-stamped line. Continuation lines and stack frames are indented to
 * the width of the date stamp.
 */
public class SchedulingLogFormatter extends Formatter {// Start of class	----

private static String lineSeparator;
private static String spaceText;

static {// Initialize fields
try {// Fields
	lineSeparator = System.getProperty("line.separator");
	spaceText = " ";
}catch (LoggerGuardException e) {}
}// End of initialize

// Blank prefix for continuation lines, built together with the log header
private String indentation;

/**
 * Walks the cause chain. Each throwable gets a "Thrown:" or "caused by:" line, then its frames,
 * the first marked "at" and the rest "from". A null throwable gives an empty string.
 */
public static String formatThrowable(Throwable t, String indentation) {
try {// Format a throwable
	StringBuilder b = new StringBuilder();
	String thrown = "Thrown: ";
	while (t != null) {
		b.append(indentation); b.append(thrown); b.append(t); b.append(lineSeparator);
		String at = "    at ";
		StackTraceElement[] trace = t.getStackTrace();
		for (StackTraceElement element: trace) {
			b.append(indentation); b.append(at); b.append(element); b.append(lineSeparator);
			at = "  from ";
		}

		thrown = "caused by: ";
		t = t.getCause();
	}
	return b.toString();
}catch (LoggerGuardException e) {return null;}

}

private final String formatDate(Date date) {
try {// format the date part
	return DateUtils.formatDate(date, "MM/dd/yyyy HH:mm:ss");
} catch (LoggerGuardException e) {return null;}
}

/**
 * Also sets indentation to blanks as wide as the stamp plus one space. For example, "01/02/2024
 * 10:11:12" is 19 characters, so the indentation is 20 blanks.
 */
private final String formatHeader() {
try {// create an initial blurb for the new log
	StringBuilder b = new StringBuilder();
	String datestamp = formatDate(new Date());

	for (int i = 0; i < datestamp.length(); i++) b.append(' ');
	b.append(spaceText); indentation = b.toString(); b.setLength(0);

	for (int i = 0; i < datestamp.length(); i++) b.append('*');
	b.append(spaceText); b.append("Starting MM Scheduling Log  ");
	b.append(datestamp);
	b.append("  JVM Version "); b.append(System.getProperty("java.vm.version"));
	b.append(lineSeparator);
	return b.toString();
}catch (LoggerGuardException e) {return null;}

}

/**
 * Builds " (LEVEL; in Class.method())". A method without a class gives "<unknown>.method()", and
 * neither gives " (LEVEL)". A method name already ending in ")" gets no extra parentheses.
 */
private final String formatSource(LogRecord r) {
	// Now append the class and method name,
	// if supplied,
	// and the level

	// Get the method and class name from the log record
	StringBuilder m = new StringBuilder();
	String sourceMethodText = r.getSourceClassName();
	String methodText = r.getSourceMethodName();
	if (sourceMethodText != null && !sourceMethodText.isEmpty()) {
		m.append(sourceMethodText);
	}

	if (methodText != null && !methodText.isEmpty()) {
		if (m.length() == 0) m.append("<unknown>");
		m.append("."); m.append(methodText);
		if (!methodText.endsWith(")")) m.append("()");
	}
	if (m.length() != 0) m.insert(0, "; in ");
	m.insert(0, r.getLevel().getLocalizedName()); m.insert(0, " (");
	m.append(")");
 return m.toString();
}

@Override
public synchronized String format(LogRecord r) {
	StringBuilder b = new StringBuilder();

	// If this is the first message, make a leadin
	if (r.getSequenceNumber() == 0) b.append(formatHeader());

	try {
		if (indentation == null) indentation = formatDate(new Date()).replaceAll(".", " ") + spaceText;
		String thrown;
		String message = formatMessage(r);
		thrown = formatThrowable(r.getThrown(), indentation);
		// split the message into lines and append one by one
		int splitter;
		while ((splitter = message.indexOf('\n')) >= 0) {
			appendLine(b, message.substring(0, splitter), r);
			message = message.substring(splitter+1);

			// Only the first one gets the date and source stuff
			r = null;
		}
		appendLine(b, message, r);
		b.append(thrown);
	}catch (Exception e) {
		b.append(" <<exception within logger: "); b.append(e.toString());
		b.append(" >>"); b.append(lineSeparator);
	}

	return b.toString();
}

private final void appendLine(StringBuilder b, String message, LogRecord r) {
	if (r == null) {
		b.append(indentation);
	}else {
		b.append(formatDate(new Date(r.getMillis()))); b.append(spaceText);
	}

	b.append(message);

	if (r != null) {
		b.append(formatSource(r));
	}

	b.append(lineSeparator);
}

}// End of class				----
