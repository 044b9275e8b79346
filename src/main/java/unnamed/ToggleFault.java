/*
 * Unchecked exception that FontToolbar.setEnabled catches before returning quietly.
 */
package unnamed;

public class ToggleFault extends RuntimeException
    {

    }
