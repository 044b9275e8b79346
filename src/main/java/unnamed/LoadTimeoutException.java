/*
 * Unchecked exception that countSections and loadAllSections catch to return zero or false.
 */
package unnamed;

public class LoadTimeoutException extends RuntimeException {}
