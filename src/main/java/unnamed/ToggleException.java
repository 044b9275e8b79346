/*
 * Unchecked exception with no message or cause; DisclosureButton's methods catch it.
 */
package unnamed;

public class ToggleException extends RuntimeException {}
