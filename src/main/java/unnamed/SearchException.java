/*
 * Unchecked exception type with no members of its own.
 */
package unnamed;

public class SearchException extends RuntimeException { 

} // class
