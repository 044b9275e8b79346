package unnamed;

/**
 * Change of one schedule setting, fired by ScheduleSettings.firePropertyChange to the
 * ToolWindowListener listeners with action 1. The key is the setting's name, the value its new
 * value.
 */
public class PreferenceChangeEvent extends StripEvent {
    /** Action constant for a changed setting */
    public static final int SETTING_CHANGED = 1;

    private final String key;
    private final Object value;

    public PreferenceChangeEvent(Object source, String key, Object oldValue, Object newValue) {
        super(source);
        this.key = key;
        this.value = newValue;
    }

    @Override
    public void dispatch(SettingsListener listener, int action, StripEvent event) {
        // Other listener types and actions are ignored, as in the other events of the bus.
        if (listener instanceof ToolWindowListener && event instanceof PreferenceChangeEvent
                && action == SETTING_CHANGED) {
            ((ToolWindowListener) listener).onEvent((PreferenceChangeEvent) event);
        }
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
