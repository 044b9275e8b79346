/*
 * Unchecked exception type that adds nothing beyond RuntimeException itself.
 */
package unnamed;

public class DocumentFailure extends RuntimeException {}
