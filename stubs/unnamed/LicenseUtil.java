/*
 * Stand-in for the older activation client's licence state holder, which no package registry
 * serves. It stands for an activation server that always refuses: it keeps what its callers set,
 * but no serial, key, file or date ever makes it answer licensed; asking for activation keys
 * gets none and a licence state check answers view-only.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LicenseUtil {

    public static final int STATE_VIEW_ONLY = 0;
    public static final int STATE_DEMO = 1;
    public static final int STATE_LICENSED = 2;

    public static final int viewerMode = 0;
    public static final int trialMode = 1;
    public static final int fullMode = 2;

    public static final int deactivatedState = STATE_VIEW_ONLY;

    public static final short TRIAL = 1;
    public static final short LICENSED = 2;

    public static int licenseState = STATE_VIEW_ONLY;
    public static String trialAppName;
    public static String trialDialogPage;
    public static String cdKey;
    public static Properties properties = new Properties();
    public static int productCode;

    private static File systemDir;
    private static String serial;
    private static String iconPath;
    private static String appName;
    private static String productPrefix = "";
    private static String storedKey;
    private static String statusMessage = "";
    private static int statusCode;
    private static int mode = viewerMode;
    private static final License license = new License();

    /** The licence record: the serial it was issued for, its key and its activation code. */
    public static class License {
        private String key;
        private String activationCode;

        public String getSerial() {
            return serial;
        }

        public String getKey() {
            return key;
        }

        public void setActivationCode(String activationCode) {
            this.activationCode = activationCode;
        }
    }

    public static void setSystemDir(File dir) {
        systemDir = dir;
    }

    public static void setSerialNumber(String serialNumber) {
        serial = serialNumber;
    }

    public static String getSerial() {
        return serial;
    }

    public static void setLicenseFile(File file) {
    }

    public static void setIconPath(String path) {
        iconPath = path;
    }

    public static String getIconPath() {
        return iconPath;
    }

    public static void setExitDelegate(LicenseExitDelegate delegate) {
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getProductTitle() {
        return appName;
    }

    public static void setLicenseType(int type) {
    }

    public static void setLicenseMode(int licenseMode) {
    }

    public static void setProductPrefix(String prefix) {
        productPrefix = prefix;
    }

    public static String getProductId() {
        return productPrefix + productCode;
    }

    public static String getProductKey() {
        return storedKey;
    }

    /** Nothing is activated: the licence starts from the given id and key but stays unlicensed. */
    public static void initLicense(String productId, String productKey) {
        license.key = productKey;
        licenseState = STATE_VIEW_ONLY;
    }

    public static String readSerial(File file) {
        String line = DeactivationDialog2.readFirstLine(file);
        return line == null ? null : line.trim();
    }

    public static String readFile(File file) {
        return readSerial(file);
    }

    public static String loadKey(File file) {
        storedKey = readSerial(file);
        return storedKey;
    }

    public static void saveKey(String key) {
        storedKey = key;
    }

    public static void setKeys(String[] newKeys) {
    }

    public static void loadLicenseFile(File file) {
    }

    /** No licence information is held, so there is none to give. */
    public static String getLicenseInfo() {
        return null;
    }

    public static License getLicense() {
        return license;
    }

    public static License getLicenseRecord() {
        return license;
    }

    public static String getPropertiesPath() {
        return new File(systemDir, productPrefix + ".properties").getPath();
    }

    public static void showMessage(String[] lines) {
        JOptionPane.showMessageDialog(null, lines, getProductTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Only a held licence could be reverted, and none is held. */
    public static boolean shouldRevert() {
        return licenseState == STATE_LICENSED;
    }

    public static void revertLicense() {
        licenseState = STATE_VIEW_ONLY;
    }

    public static void setDialogMessages(String[] messages) {
    }

    public static void setDialogEnabled(boolean enabled) {
    }

    public static void setViewerAllowed(boolean allowed) {
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static void setMode(String modeName) {
        mode = viewerMode;
        statusMessage = modeName;
    }

    /** The trial the caller asks about is never granted: the answer is viewer mode. */
    public static int checkTrial(int status) {
        return viewerMode;
    }

    public static void setStatus(int status) {
        statusCode = status;
    }

    public static void setStatus(int status, String message) {
        statusCode = status;
        statusMessage = message;
    }

    public static int getStatus() {
        return licenseState == STATE_LICENSED ? LICENSED : statusCode;
    }

    public static int getStatusCode() {
        return statusCode;
    }

    public static String getStatusMessage() {
        return statusMessage;
    }

    public static void applyStatus() {
        if (mode == viewerMode) {
            licenseState = STATE_VIEW_ONLY;
        }
    }

    public static void setDeactivationInfo(String info) {
    }

    public static void setDeactivated(boolean deactivated) {
        if (deactivated) {
            licenseState = STATE_VIEW_ONLY;
        }
    }

    public static String getDeactivationKey() {
        return storedKey;
    }

    public static int getLicenseState() {
        return licenseState;
    }

    public static void setLicenseState(int state) {
        licenseState = state;
    }

    /** The activation server always refuses: it hands back no keys. */
    public static Vector requestActivationKeys(Component parent) {
        JOptionPane.showMessageDialog(parent, LicenseConstants.invalidActivationKeyMessage, getProductTitle(), JOptionPane.ERROR_MESSAGE);
        return null;
    }

    public static void applyActivationKeys(String activationKey, String ownerName) {
        license.key = activationKey;
    }

    /** No key is ever accepted, so the state is view-only. */
    public static int checkLicenseState(int status) {
        return STATE_VIEW_ONLY;
    }
}
