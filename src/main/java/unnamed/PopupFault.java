/*
 * Unchecked exception type; when PopupMenuBuilder.populate catches it, the remaining items are
 * skipped.
 */
package unnamed;

public class PopupFault extends RuntimeException { }
