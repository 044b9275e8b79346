package unnamed;

/**
 * This class represents a runtime exception when performing any
 * action on a sheet.
 */
public class SheetActionException extends RuntimeException {

}
