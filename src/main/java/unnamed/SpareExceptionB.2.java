/*
 * Unchecked exception with only a no-argument constructor and no message.
 */
package unnamed;

public class SpareExceptionB extends RuntimeException { public SpareExceptionB(){} }
