/*
 * Unchecked exception caught by the panel's initialization, load and save helpers.
 */
package unnamed;

public class PanelException extends RuntimeException {}
