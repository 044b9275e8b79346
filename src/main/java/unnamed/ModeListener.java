package unnamed;

/** ModeListener is a listener that listens for mode events. */

public interface ModeListener extends SettingsListener {
    /**
     * Reload and mode change are separate callbacks; the mode arrives as an int.
     */
    void onReload();
    void onModeChange(int mode);
}
