/*
 * Unchecked exception that the ExportContext setters catch and ignore.
 */
package unnamed;

public class FieldAccessException extends RuntimeException{
    
}
