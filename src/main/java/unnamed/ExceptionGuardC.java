/*
 * Unchecked exception that FrameSelectingDesktopManager.selectFirstFrame catches and ignores.
 */
package unnamed;

public class ExceptionGuardC extends RuntimeException {

}
