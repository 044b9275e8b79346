/*
 * Unchecked exception that CategoryProperty catches, answering null or zero, and ignoring it in
 * setters.
 */
package unnamed;

public class PropertyException2 extends RuntimeException
{
}
