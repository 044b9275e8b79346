/*
 * Unchecked exception; DialogOptions.showOptions catches it and returns zero instead.
 */
package unnamed;

public class DialogException3 extends RuntimeException {
}
