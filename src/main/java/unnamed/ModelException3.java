/*
 * Unchecked exception with no added state, caught when list elements are cloned.
 */
package unnamed;

public class ModelException3 extends RuntimeException { 
}
