/*
 * Unchecked exception caught by MmsExportTask.buildFileName, which then returns null.
 */
package unnamed;

public class ExportFailure extends RuntimeException
{ }
