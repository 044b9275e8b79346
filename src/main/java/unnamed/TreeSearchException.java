/*
 * Unchecked exception that TreePathFinder discards, treating that subtree as unmatched.
 */
package unnamed;

public class TreeSearchException extends RuntimeException {

}
