/*
 * Unchecked exception with no members, caught in SelectionRectTool's logger setup and rectangle
 * copy.
 */
package unnamed;

public class ShapeException extends RuntimeException{
}
