package unnamed;

/**
 * A StateListener whose methods do nothing.
 * <p>
 * Subclasses override only the methods they need.
 * 
 */
public class NoOpExportListener implements StateListener {

  /**
   * Every callback is empty, so a subclass that overrides one leaves the rest as no-ops.
   */
  @Override
  public void frameOpened(FrameHolder context) {
  }

  @Override
  public void frameClosing(FrameHolder context) {
  }

  @Override
  public void frameClosed(FrameHolder context) {
  }

  @Override
  public void frameIconified(FrameHolder context) {
  }

  @Override
  public void frameDeiconified(FrameHolder context) {
  }

  @Override
  public void frameActivated(FrameHolder context) {
  }

  @Override
  public void frameDeactivated(FrameHolder context) {
  }
}
