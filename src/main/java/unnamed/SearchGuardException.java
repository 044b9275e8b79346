/*
 * Unchecked, memberless exception that ItemSearcher methods catch, then report no selection.
 */
package unnamed;

public class SearchGuardException extends RuntimeException
	{}
