package unnamed;

/**
 * Исключение, перехватываемое в GridPanel
 */
public class GridPanelException extends RuntimeException {}
