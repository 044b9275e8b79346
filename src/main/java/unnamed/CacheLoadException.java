/*
 * Unchecked exception that DayIndexCache.load catches and silently ignores.
 */
package unnamed;

public class CacheLoadException extends RuntimeException
{ }
