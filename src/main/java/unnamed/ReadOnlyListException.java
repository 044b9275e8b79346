/*
 * Unchecked exception that EmptyItemList catches around its itemAt and get bodies.
 */
package unnamed;

public class ReadOnlyListException extends RuntimeException { 	
}
