package unnamed;

/**
 * Исключение, перехватываемое в GridBagHelper
 */
public class GridBagHelperException extends RuntimeException {}
