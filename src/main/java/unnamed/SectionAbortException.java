/*
 * Unchecked exception that the element section readers and writers catch to return null or stop
 * quietly.
 */
package unnamed;

public class SectionAbortException extends RuntimeException {}
