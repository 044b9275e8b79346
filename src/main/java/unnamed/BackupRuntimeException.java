/*
 * Unchecked exception with no members of its own; the FileBackup logging helpers catch and ignore
 * it.
 */
package unnamed;

public class BackupRuntimeException extends RuntimeException {
}
