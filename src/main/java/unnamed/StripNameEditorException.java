/*
 * Unchecked exception that StripNameEditor's three public apply methods catch and ignore.
 */
package unnamed;

public class StripNameEditorException extends RuntimeException
{

}
