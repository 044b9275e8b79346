/*
 * Unchecked, memberless exception that ToolbarDisplayPanel methods catch, returning null or
 * nothing.
 */
package unnamed;

public class RefreshGuardException extends RuntimeException
	{}
