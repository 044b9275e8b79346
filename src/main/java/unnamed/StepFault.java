/*
 * Unchecked exception that FirstStripAction's actionPerformed catches and ignores.
 */
package unnamed;

public class StepFault extends RuntimeException {}
