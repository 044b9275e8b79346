/*
 * Unchecked exception without message, caught throughout ReorderStripsDialog's setup and handlers.
 */
package unnamed;

public class DialogException13 extends RuntimeException {
public DialogException13() {super();}
}
