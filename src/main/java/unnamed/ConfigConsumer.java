package unnamed;

// Configures an existing printable.

public interface ConfigConsumer {
	
	/**
	 * Implementations change newSession in place; nothing is returned.
	 */
	public abstract void configure(BasePrintable newSession);
}
