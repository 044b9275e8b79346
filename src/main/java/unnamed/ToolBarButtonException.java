package unnamed;

/** ToolBarButtonException is the exception for ToolBar objects. */

public class ToolBarButtonException extends RuntimeException {
}
