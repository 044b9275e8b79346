package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Preferences dialog whose window properties are stored under DIALOG_NAME.
 */
public class PreferencesDialog extends FrameProxy implements Lifecycle
{
    private static LogService.Log LOG;
    public static final String DIALOG_NAME = "PreferencesDialog";
    
    /**
     * saveWindowSettings saves the window properties. A DialogException4 is dropped and the
     * dialog carries on.
     */
    @Override
    public void saveWindowSettings() {
        try {
            WindowPropertiesUtil.saveWindowProperties(this, "PreferencesDialog");
        }
        catch (DialogException4 dialogException4) {}
    }
    
    /**
     * restoreWindowSettings reapplies the stored properties, passing null as the third argument.
     */
    @Override
    public void restoreWindowSettings() {
        try {
            WindowPropertiesUtil.applyWindowProperties(this, "PreferencesDialog", null);
        }
        catch (DialogException4 dialogException4) {}
    }
    
    public PreferencesDialog(final String s, final boolean b, final boolean b2, final boolean b3, final boolean b4) {
        super(s, b, b2, b3, b4);
        PreferencesDialog.LOG.info("Prefrences dialog open");
        // frameClosed restarts autosave, and frameClosing calls saveWindowSettings on the holder's
        // frame when that frame is Lifecycle.
        this.attach(new NoOpExportListener() {
            @Override
            public void frameClosed(final FrameHolder frameHolder) {
                SchedulerApp.restartAutoSave();
            }
            
            @Override
            public void frameClosing(final FrameHolder frameHolder) {
                final FrameProxy frame = frameHolder.getFrame();
                if (frame instanceof Lifecycle) {
                    ((Lifecycle)frame).saveWindowSettings();
                }
            }
        });
        // The button bar is added before packFrame so the packed size includes it, and the dialog
        // is shown only after it has been laid out.
        this.getContentPane().add(new PreferencesTabbedPanel(this), "Center");
        this.packFrame();
        this.applyVisible(true);
    }
    
    static {
        try {
            LOG = LogService.getInstance().getLogger(PreferencesDialog.class);
        }
        catch (DialogException4 dialogException4) {}
    }
}
