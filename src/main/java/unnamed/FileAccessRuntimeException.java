/*
 * Unchecked exception with no message or cause; SectionIo catches it around creating its
 * FileLocker and around reading a signature.
 */
package unnamed;

public class FileAccessRuntimeException extends RuntimeException {
	
	public FileAccessRuntimeException() {
	}
}
