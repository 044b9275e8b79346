/*
 * An unchecked exception type that declares no fields, constructors or methods.
 */
package unnamed;

public class BannerException extends RuntimeException
{
  
}
