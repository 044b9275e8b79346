/*
 * Event that maps action codes to calls on ProgressReporter listeners: code 1 stops the reporter,
 * and codes 2 and 3 pass their own value to setProgress.
 */
package unnamed;

public class SheetActionHandler extends StripEvent {
    public static final int ACTION_STOP = 1;
    public static final int ACTION_UNDO_CHANGED = 2;
    public static final int ACTION_REDO_CHANGED = 3;

    public SheetActionHandler() {
        super(new Object());
    }

    /**
     * Listeners that are not ProgressReporters, and action codes other than the three constants,
     * are ignored; the event argument is not read.
     */
    @Override
    public void dispatch(final SettingsListener listener,
                             final int action,
                             final StripEvent event) {
        if (listener instanceof ProgressReporter) {
            final ProgressReporter reporter = (ProgressReporter) listener;
            switch (action) {
                case ACTION_STOP: {
                    reporter.stop();
                    break;
                }
                case ACTION_UNDO_CHANGED: {
                    reporter.setProgress(ACTION_UNDO_CHANGED);
                    break;
                }
                case ACTION_REDO_CHANGED: {
                    reporter.setProgress(ACTION_REDO_CHANGED);
                    break;
                }
            }
        }
    }
}
