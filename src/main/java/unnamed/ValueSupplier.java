/*
 * Single-method source that hands back an untyped value on request.
 */
package unnamed;

public interface ValueSupplier {
  public Object getValue();
}
