/*
 * Unchecked marker exception that adds no state or constructors to RuntimeException.
 */
package unnamed;

public class DoodPrintException extends RuntimeException {}
