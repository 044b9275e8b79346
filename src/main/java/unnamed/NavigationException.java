/*
 * Unchecked; BaseNavigator catches it from its source and returns null.
 */
package unnamed;

public class NavigationException extends RuntimeException{
  

}
