/*
 * Unchecked exception that carries no message or cause, only its type.
 */
package unnamed;

public class BoardException3 extends RuntimeException {
public BoardException3() {super();}
}
