/*
 * Unchecked exception; LicenseStore catches it silently or returns zero or false.
 */
package unnamed;

public class LicenseFileException extends RuntimeException {}
