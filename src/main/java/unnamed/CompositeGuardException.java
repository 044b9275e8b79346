/*
 * Unchecked, memberless exception that CompositeList methods catch and swallow, returning
 * fallbacks.
 */
package unnamed;

public class CompositeGuardException extends RuntimeException
	{}
