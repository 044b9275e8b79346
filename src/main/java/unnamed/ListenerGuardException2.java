/*
 * Unchecked, memberless exception that ListenerAttachment's callbacks and start/stop methods catch
 * silently.
 */
package unnamed;

public class ListenerGuardException2 extends RuntimeException
	{}
