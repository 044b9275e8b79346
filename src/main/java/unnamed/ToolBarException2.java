package unnamed;

/** ToolBarException2 is the exception for ToolBar. */

public class ToolBarException2 extends RuntimeException {
}
