/*
 * Keeps a persistent trial counter that is stored in several places and read back as the largest
 * value. The count is the last character of two counter files: the given license file and a
 * per-user file under ~/Cookies. It is also held in the minute and second fields of the modified
 * times of ~/Cookies and ./system. Reading takes the largest value found and adds one for the
 * current run; saveTryCount must be called afterwards to write it back everywhere. The
 * three-argument constructor records an attempt at once, while the two-argument one does not.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class LicenseStore {

    // Attributes
    private short tryCount = 0;
    private String productKey = null;
    private File licenseFile = null;
    private File userLicenseFile = null;
    private File systemDir = null;
    private File cookieDir = null;
    /**
     * Static, so each three-argument construction replaces the limit seen by every instance and by
     * getMaxTries.
     */
    private static short maxTries = 15 ;
    private FileTimestamps timestamps = new FileTimestamps();

    public LicenseStore(String productKey, File licenseFile, short maxTries) {
        // Lowercased once here, so every file name derived from the key is lowercase.
        this.productKey = productKey.toLowerCase();
        this.licenseFile = licenseFile;
        this.maxTries = maxTries;
        initFiles();
        recordAttempt();
    }

    public LicenseStore(String productKey, File licenseFile) {
        this.productKey = productKey.toLowerCase();
        this.licenseFile = licenseFile;
        initFiles();
    }

    /**
     * Initializes the counter file and directory locations.
     */
    private final void initFiles() {
        try {
            cookieDir = new File(System.getProperty("user.home") + "/Cookies");
            userLicenseFile = new File(cookieDir.getPath() + "/" +
                                   System.getProperty("user.name") + "@" + productKey + ".txt");
            systemDir = new File(System.getProperty("user.dir") + "/system");
        } catch(LicenseFileException e) {

        }
    }

    /**
     * Records a system access from its counter files.
     */
    public void recordAttempt() {
        // Update tryCount from licenseFile
        updateTryCount(readCount(licenseFile));
        // Update tryCount from userLicenseFile
        updateTryCount(readCount(userLicenseFile));
        // Check whether directories have been tampered
        if (isTampered()) {
            try {
                String licensePath = System.getProperty("user.home") + "/." + productKey;
                // writeLicenseFile creates the dot-prefixed per-product directory first, which the
                // FileWriter below needs in order to open the .lic file.
                writeLicenseFile(new File(licensePath + "/epl.ini"));
                File keyfile = new File(licensePath + "/" + productKey + ".lic");
                FileWriter w = new FileWriter(keyfile);
                w.write("Your attempt to tamper Sample Licensing system is futile!");
                w.close();
            } catch (IOException e) {
                e.printStackTrace(); 
            }
        } else {
            // Update tryCount from system count files (timestamps)
            updateTryCount(timestamps.readSystemDirStamp());
            updateTryCount(timestamps.readCookieStamp());
        }
        // Worked case: license file 3, user file 4 and stamps 4 give tryCount 4, which becomes 5
        // after the increment.
        if (tryCount < 0) tryCount = 0;
        tryCount++;
    }

    public static short getMaxTries() {
        return maxTries;
    }

    /**
     * Checks whether the system's counter files have been tampered
     * @return true if tampered
     */
    private final boolean isTampered() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(systemDir.lastModified()));
            // A directory whose modified time has equal minute and second, such as 10:07:07,
            // carries the mark stampFiles leaves, so the store counts as untouched.
            if (calendar.get(Calendar.MINUTE) == calendar.get(Calendar.SECOND)) return false;
            calendar.setTime(new Date(cookieDir.lastModified()));
            if (calendar.get(Calendar.MINUTE) == calendar.get(Calendar.SECOND)) return false;
            // Without stamps, tampering is assumed only when both counter files are also missing.
            return !userLicenseFile.exists() && !licenseFile.exists();
		} catch(LicenseFileException e) {
			return false;
		}
	}

    /**
     * Updates the tryCount.
     */
    private final void updateTryCount(short count) {
        if (count > tryCount) {
            tryCount = count;
        }
    }

    /**
     * Reads the try count stored as the last character of the file.
     */
    private final short readCount(File file) {
        try {
            // A missing file counts as zero, so it never raises the maximum.
            if (!file.exists()) { return 0; }
            FileReader r = new FileReader(file);
            StringBuffer buffer = new StringBuffer();
            int b;
            while ((b = r.read()) != -1) {
                buffer.append((char) b);
            }
            // The count is the final character's code, matching the single char writeLicenseFile
            // appends after its fixed prefix; a count of 3 is stored as char 3.
            char ch = buffer.toString().charAt(buffer.length() - 1);
            r.close();
            return (short) ch;
        } catch (IOException e) {
            e.printStackTrace(); 
        }
        return 0;
    }

    public short getTryCount() {
        return tryCount;
    }

    public void setTryCount(short tryCount) {
		try {
            this.tryCount = tryCount;
		} catch(LicenseFileException e) {
			
		}
    }

    /**
     * Resets the tryCount.
     */
    public void resetTryCount() {
		try {
        // Resetting also rewrites both files and stamps both directories to minute 0, second 0.
        tryCount = 0;
        saveTryCount();
		} catch(LicenseFileException e) {
			
		}
    }

    /**
     * Updates the counter files
     */
    public void saveTryCount() {
        // Counts outside 0..maxTries are never written, which also keeps the stamped minute and
        // second in range for limits below 60.
        if (tryCount > maxTries || tryCount < 0) {
            return;
        }
        try {
            timestamps.stampFiles();
            writeLicenseFile(licenseFile);
            writeLicenseFile(userLicenseFile);
        } catch (IOException e) {
            e.printStackTrace(); 
        }
    }

    /**
     * Writes to license file, creating it if does not exist.
     */
    private final void writeLicenseFile(File file) throws FileNotFoundException, IOException {
        if (!file.exists()) {
            File parent = new File(file.getParent());
            // mkdir creates only the last directory level, so the parent's own parent must already
            // exist.
            parent.mkdir();
            file.createNewFile();
        }
        FileWriter w = new FileWriter(file);
        String encKey = "#[~@`\tcnjdgsfn";
        w.write(encKey);
        w.write((char) tryCount);
        w.close();
    }

    /**
     * Handles timestamps of 'systemDir' and 'cookieDir'.
     */
    class FileTimestamps {
        private Calendar calendar = null;

        public FileTimestamps() {
            calendar = Calendar.getInstance();
        }

        // Accessors
        public final Calendar getCalendar() {
            return calendar;
        }

        /**
         * Reads try count from timestamp of 'systemDir'.
         */
        public final short readSystemDirStamp() {
            try {
                return timeToCount(new Date(systemDir.lastModified()));
			} catch(LicenseFileException e) {
				return 0;
			}
		}

        /**
         * Reads try count from timestamp of 'cookieDir'.
         */
        public final short readCookieStamp() {
            try {
                return timeToCount(new Date(cookieDir.lastModified()));
			} catch(LicenseFileException e) {
				return 0;
			}
		}

        /**
         * Updates the timestamps of 'systemDir' and 'cookieDir'.
         */
        public final void stampFiles() {
            try {
                calendar.setTime(new Date(cookieDir.lastModified()));
                // Minute and second both take the count; for example, tryCount 5 turns 14:32:47
                // into 14:05:05 while keeping the hour and date.
                calendar.set(Calendar.MINUTE, tryCount);
                calendar.set(Calendar.SECOND, tryCount);
                cookieDir.setLastModified(calendar.getTime().getTime());
                if (systemDir.exists()) {
                    // systemDir gets the same time only if it exists, while cookieDir is stamped
                    // regardless; any exception here is ignored.
                    systemDir.setLastModified(calendar.getTime().getTime());
                }
            } catch (Exception e) {

            }
        }

        /**
         * Derives try count by reading the minutes field of the specified date.
         */
        private final short timeToCount(Date date) {
            try {
                calendar.setTime(date);
                // Only a minute equal to the second counts as a stamp: 14:05:05 reads as 5, and
                // 14:05:32 reads as 0.
                if (calendar.get(Calendar.MINUTE) != calendar.get(Calendar.SECOND)) return 0;
                return (short) calendar.get(Calendar.MINUTE);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    
    /**
     * Gives other classes read access to a store's private fields.
     */
    public static File getSystemDir(LicenseStore licStore) {
        return licStore.systemDir;
    }

    public static File getCookieDir(LicenseStore licStore) {
        return licStore.cookieDir;
    }

    public static short getTryCountOf(LicenseStore licStore) {
        return licStore.tryCount;
    }

}
