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
  public void onStateC(FrameHolder context) {
  }

  @Override
  public void onStateA(FrameHolder context) {
  }

  @Override
  public void onStateB(FrameHolder context) {
  }

  @Override
  public void onStateD(FrameHolder context) {
  }

  @Override
  public void onStateE(FrameHolder context) {
  }

  @Override
  public void onStateF(FrameHolder context) {
  }

  @Override
  public void onStateG(FrameHolder context) {
  }
}
