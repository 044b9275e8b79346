package unnamed;

import com.bradania.licensing.config.LicenseProperties;
import com.bradania.licensing.event.EPLicenseStateChangeEvent;

/**
 * What the current licence state allows: how many stripboards a schedule and how many day breaks a
 * stripboard may hold. Until a licence event reports a licensed state nothing is allowed; a
 * licensed state sets no limit.
 */
public class LicenseCheck {

    private final boolean active;

    /**
     * The state before any licence event: not licensed.
     */
    public LicenseCheck() {
        this.active = false;
    }

    /**
     * The state a licence event reports. The licence properties carry no limits of their own.
     */
    public LicenseCheck(EPLicenseStateChangeEvent event, LicenseProperties properties) {
        this.active = event != null && event.isLicensed();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Most day breaks one stripboard may hold.
     */
    public int getDefaultCount() {
        return active ? Integer.MAX_VALUE : 0;
    }

    /**
     * Most stripboards one schedule may hold.
     */
    public int getTrialCount() {
        return active ? Integer.MAX_VALUE : 0;
    }

    /**
     * The title of the messages that report a limit.
     */
    public String getFeatureName() {
        return active ? LicenseConstants.productName : LicenseConstants.viewerMode;
    }
}
