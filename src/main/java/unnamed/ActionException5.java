/*
 * Unchecked exception with no message or cause; NudgeAction catches it around its moves.
 */
package unnamed;

public class ActionException5 extends RuntimeException {

    public ActionException5() {
        super();
    }
}
