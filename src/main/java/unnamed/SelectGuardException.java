/*
 * Unchecked, memberless exception whose catch makes HelperSelectionState.isSelected answer false.
 */
package unnamed;

public class SelectGuardException extends RuntimeException
	{}
