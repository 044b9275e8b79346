/*
 * A listener for strip add, remove, move and change events, each passed a CalendarFormatEvent.
 */
package unnamed;

public interface StripListener extends SettingsListener {
  public void stripAdded(CalendarFormatEvent i_data);

  public void stripRemoved(CalendarFormatEvent o_data);

  public void stripMoved(CalendarFormatEvent m_data);

  public void stripChanged(CalendarFormatEvent c_data);
}
