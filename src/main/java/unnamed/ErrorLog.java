/*
 * Progress-worker base with one static flag shared by all instances, set after an error is traced
 * successfully. Each new instance clears the flag, so isLogged reports whether any error was
 * logged since the most recent construction.
 */
package unnamed;

public abstract class ErrorLog extends ProgressWorker {

	private static volatile boolean logged = false;

	public static void logError(String message, Throwable cause) {
		try {
			Tracer.traceError(message, null, null, cause);
			// The flag is set only when traceError returns without throwing LogFailureException.
			logged = true;
		} catch (LogFailureException ex) {
		}
	}

	public static void logError(String message, String prefix, String suffix, Throwable cause) {
		try {
			Tracer.traceError(message, prefix, suffix, cause);
			logged = true;
		} catch (LogFailureException ex) {
		}
	}

	public ErrorLog() {
		ErrorLog.logged = false;
	}

	public boolean isLogged() {
		return logged;
	}
}
