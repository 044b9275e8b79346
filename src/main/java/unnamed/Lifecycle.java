package unnamed;

/**
 * A window or panel whose window settings (bounds, and for some also column widths, divider
 * positions or zoom) are kept between sessions. The window manager restores them before the window
 * is shown, and saves them when it is opened, brought to the front, retiled or closed, and when the
 * user preferences are saved.
 */
public interface Lifecycle {

    void saveWindowSettings();

    void restoreWindowSettings();
}
