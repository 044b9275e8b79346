package unnamed;

/**
 * Runtime exception used by the panel classes.
 */
public class PanelException3 extends RuntimeException {


}
