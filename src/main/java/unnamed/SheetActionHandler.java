package unnamed;

public class SheetActionHandler extends StripEvent {
    public static final int ACTION_FIRST = 1;
    public static final int ACTION_SECOND = 2;
    public static final int ACTION_THIRD = 3;

    public SheetActionHandler() {
        super(new Object());
    }

    @Override
    public void dispatch(final SettingsListener listener,
                             final int action,
                             final StripEvent event) {
        // Only ProgressReporter listeners react. Action 1 stops the reporter, 2 and 3 are passed
        // on as the progress value, and any other action does nothing.
        if (listener instanceof ProgressReporter) {
            final ProgressReporter reporter = (ProgressReporter) listener;
            switch (action) {
                case ACTION_FIRST: {
                    reporter.stop();
                    break;
                }
                case ACTION_SECOND: {
                    reporter.setProgress(ACTION_SECOND);
                    break;
                }
                case ACTION_THIRD: {
                    reporter.setProgress(ACTION_THIRD);
                    break;
                }
            }
        }
    }
}
