package unnamed;

/**
 * Исключение, перехватываемое в обертке для Graphics2D
 */
public class Graphics2DWrapperException extends RuntimeException {}
