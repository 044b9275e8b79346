package unnamed;

/**
 * Unchecked exception that LastStripAction's actionPerformed catches and ignores.
 */
public class LastStripFault extends RuntimeException {}
