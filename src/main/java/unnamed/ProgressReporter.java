package unnamed;

/**
 * An interface for reading updates from a task which may be stopped externally.
 */
public interface ProgressReporter extends SettingsListener
{
  /**
   * Implementers must also handle SettingsListener events, because this interface extends it.
   */
  public void stop();

  public void setProgress( int progress);
}
