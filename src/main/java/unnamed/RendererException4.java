/*
 * Unchecked exception type that DayBreakRenderer catches around its setters and drawing.
 */
package unnamed;

public class RendererException4 extends RuntimeException {
}
