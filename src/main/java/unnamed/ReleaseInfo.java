package unnamed;

import java.util.Date;

/**
 * Version, build and date of this release of the program, as the About box, file headers and
 * export warnings show them. The release carries the schedule file format's version numbers. No
 * build date is stamped into the program, so the time it started stands for it.
 */
public class ReleaseInfo {
    private static final Date releaseDate = new Date();

    private final int major;
    private final int minor;
    private final int patch;
    private final int build;

    public ReleaseInfo(int major, int minor, int patch, int build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
    }

    /**
     * The release this program is.
     */
    public static ReleaseInfo createLicense() {
        return new ReleaseInfo(ScheduleFileIO.VERSION_FORMAT_MAJOR, ScheduleFileIO.VERSION_FORMAT_MINOR,
                ScheduleFileIO.VERSION_FORMAT_PATCH, 0);
    }

    public static Date getReleaseDate() {
        return releaseDate;
    }

    /**
     * Major and minor, e.g. "6.0".
     */
    public String getVersionName() {
        return major + "." + minor;
    }

    /**
     * Major, minor and patch, e.g. "6.0.0".
     */
    public String getVersion() {
        return getVersionName() + "." + patch;
    }

    public String getVersionText() {
        return getVersion();
    }

    public String formatVersion() {
        return getVersion();
    }

    public int getBuildNumber() {
        return build;
    }

    public Date getBuildDate() {
        return releaseDate;
    }
}
