/*
 * Decides at startup whether the application runs with a license, as a trial or as a viewer, and
 * configures the static LicenseUtil state to match. The constructor resolves the serial, license
 * and deactivation files under the license path and registers them with LicenseUtil. checkLicense
 * then either applies deactivation or runs the trial path, which loads the license file, reads a
 * try count from LicenseStore, contacts the web service on the first and second counts, and may
 * drop to viewer mode. The instance fields status, mode and demoApproved carry results between
 * these steps.
 */
package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JOptionPane;

public class LicenseManager {

    private File serialFile = null;
    private File licenseFile = null;
    private File dataFile = null;

    /**
     * Set from LicenseUtil.checkTrial in showTrialDialog or by setMode; isTrialMode and isFullMode
     * compare it with LicenseUtil constants.
     */
    private int mode = 0;

    private LicenseStore client = null;
    /**
     * Stays -1 until checkLicenseStatus reads the try count, and becomes 0 when revertToViewer
     * runs.
     */
    private short status = -1;
    private short productCode = 15;
    /**
     * Set only when the user accepts viewer mode in requestActivation; checkLicense then skips
     * applyStatus and the expiry checks.
     */
    private boolean demoApproved = false;

    private LicenseExitDelegate exitDelegate = null;
    private String appName;
    private String installDir;

    /**
     * These static paths are rewritten by every constructor call, and readSerialFile depends on
     * them having been set.
     */
    public static String serialFilePath;
    public static String libSerialPath;
    public static String deactivationFilePath;

    static {
        try {
            serialFilePath  = null;
            deactivationFilePath  = null;
        } catch(LicenseException e) {
            // ignore
        }
    }

    /**
     * The delegate must also be a Component because it parents the confirm dialog; a null delegate
     * fails the instanceof test and throws ClassCastException.
     */
    public LicenseManager(LicenseExitDelegate exitDelegate, String appName, int licenseType, String licensePath, File trialSettingsFile, short productCode) {
        if (!(exitDelegate instanceof java.awt.Component))
            throw new ClassCastException("LicenseHandlerExitDelegate should be a Component."); // we need the component for messages

        this.appName = appName;
        // Adds a trailing slash only when one is missing, so "/opt/app" gives an installDir of
        // "/opt/app/"; a null or blank path leaves installDir null.
        if (licensePath != null && licensePath.trim().length() > 0)
            this.installDir = (licensePath.trim().endsWith("\\") || licensePath.trim().endsWith("/")) ? licensePath : licensePath + "/";

        this.productCode = productCode;
        this.exitDelegate = exitDelegate;

        // These paths use licensePath unchanged, so "/opt/app" gives
        // "/opt/app/system/SerialNumber.dat".
        libSerialPath  = licensePath + "/lib/" + "SerialNumber.dat";
        serialFilePath  = licensePath + "/system/" + "SerialNumber.dat";
        deactivationFilePath  = licensePath + "/system/" + "deactivation.dat";

        serialFile = new File(serialFilePath);

        // Falls back to the copy under lib when the system serial file does not exist.
        if (!serialFile.exists())
            serialFile = new File(libSerialPath);

        licenseFile = new File(licensePath, ".license");
        dataFile = trialSettingsFile;

        LicenseUtil.setSystemDir(new File(licensePath, "/system"));
        // Reads the serial from whichever file was chosen above, so the fallback must be resolved
        // first.
        LicenseUtil.setSerialNumber(LicenseUtil.readSerial(serialFile));
        LicenseUtil.setLicenseFile(licenseFile);
        LicenseUtil.setIconPath("common/epb_icon_16.gif");
        LicenseUtil.setExitDelegate(this.exitDelegate);
        LicenseUtil.setAppName(appName);
        LicenseUtil.setLicenseType(licenseType);
    }

    /**
     * Runs only outside trial mode, so showTrialDialog must set mode before this call. A try count
     * of 1 triggers the blocking activation request, and a count of 2 triggers the background
     * usage report.
     */
    private final void checkLicenseStatus() {
        try {
            if (!isTrialMode()) {
                client = new LicenseStore(appName, dataFile, productCode);
                status = client.getTryCount();

                if (status == 1)
                    requestActivation(productCode);

                if (status == 2)
                    reportUsageAsync();
            }
        } catch(LicenseException e) {
            // ignore
        }
    }

    /**
     * Persists the try count only when checkLicenseStatus created a store.
     */
    private final void releaseClient() {
        if (client != null) client.saveTryCount();
    }

    private final void showViewerMode() {
        Toolkit.getDefaultToolkit().beep();

        LicenseUtil.showMessage(new String[] {
           "This application is in Viewer mode (save and print features are disabled).",
           "To activate go to Help menu and choose License option."
        });

        // The message is shown first; the application exits only if LicenseUtil reports that the
        // license should be reverted.
        if (revertToViewer()) exitDelegate.exit();
    }

    private final void showTrialExpired() {
        Toolkit.getDefaultToolkit().beep();

        LicenseUtil.showMessage(new String[] {
           "Your " + LicenseStore.getMaxTries() + " use trial version has expired.  This application will",
           "now function as a viewer.  Save and Print features are now",
           "disabled. To activate go to Help Menu and choose License option."
        });

        if (revertToViewer()) exitDelegate.exit();
    }

    /**
     * When a revert is needed, the license is reverted, status drops to 0 and a fresh store resets
     * the saved try count.
     */
    private final boolean revertToViewer() {
        boolean revert = LicenseUtil.shouldRevert();

        if (revert) {
            LicenseUtil.revertLicense();
            status = 0;
            new LicenseStore(appName, dataFile, productCode).resetTryCount();
        }

        return revert;
    }

    private final void showTrialDialog() {
        try {
            LicenseUtil.trialAppName = appName;
            // installDir already ends in a slash, so "/opt/app/" yields
            // "/opt/app//config/TrialDialog.html".
            LicenseUtil.trialDialogPage = installDir + "/config/TrialDialog.html";
            LicenseUtil.setDialogMessages((String[])null);
            LicenseUtil.setDialogEnabled(true);

            LicenseUtil.setViewerAllowed(true);
            LicenseUtil.loadLicenseFile(licenseFile);
            // Mode is derived from the license file loaded on the line above, so the load must
            // come first.
            mode = getTrialStatus(0);
            LicenseUtil.setMode(mode);
        } catch(LicenseException e) {
            // ignore
        }
    }

    private final void applyStatus() {
        try {
            LicenseUtil.setStatus(status);
            LicenseUtil.applyStatus();
        } catch(LicenseException e) {
            // ignore
        }
    }

    private final void loadDeactivationData() {

        try {
            // Stores the first line of deactivation.dat in LicenseUtil for later use.
            LicenseUtil.setDeactivationInfo(DeactivationDialog2.readFirstLine(new File(deactivationFilePath )));
        } catch(LicenseException e) {
            // ignore
        }
    }

    private final void applyDeactivation() {

        try {
            LicenseUtil.setMode(LicenseUtil.viewerMode);
            LicenseUtil.setDeactivated(true);
        } catch(LicenseException e) {
            // ignore
        }
    }

    /**
     * The parameter shadows the status field; the only shown caller passes 0.
     */
    private final int getTrialStatus(int status) {
        return LicenseUtil.checkTrial(status);
    }

    private final void setMode(int mode) {
        try {
            LicenseUtil.setMode(mode);
            // The field changes only if LicenseUtil.setMode did not throw, so both stay in step.
            this.mode = mode;
        } catch(LicenseException e) {
            // ignore
        }
    }

    /**
     * Compares the shared LicenseState value with 99; checkLicense exits the application when this
     * holds in full mode.
     */
    private final boolean isSpecialState() {
        return LicenseState.state == 99;
    }

    /**
     * Initializes LicenseUtil with the "ep" prefix and the product id and key it already holds.
     */
    public void startLicensing() {
        try {
            LicenseUtil.setProductPrefix("ep");
            LicenseUtil.initLicense(LicenseUtil.getProductId(),
                          LicenseUtil.getProductKey());
        } catch(LicenseException e) {
            // ignore
        }
    }

    public short getStatus() {
        return status;
    }

    /**
     * If getMaxTries returned 10, a status of 11 counts as expired and a status of 10 does not.
     */
    public boolean isTrialExpired() {
        return status > LicenseStore.getMaxTries();
    }

    /**
     * Blocking GET with action=1; only the first response line matters, and an answer of "n" in
     * any case offers viewer mode or exit.
     */
    private final void requestActivation(short status) {
        HttpURLConnection conn = null;
        BufferedReader input = null;
        String response = null;


        // Appends the slash to the shared static URL itself, so later requests see the normalized
        // value.
        if (!LicenseConstants.websiteUrl.trim().endsWith("/"))
            LicenseConstants.websiteUrl += "/";

        String urlStr = LicenseConstants.websiteUrl + LicenseConstants.trialServletPath + "?cdkey=" + LicenseUtil.cdKey + "&action=" + 1;

        try {
            URL url = new URL(urlStr);
            System.out.println(url.toString());
            conn = (HttpURLConnection)url.openConnection();

            if (conn != null) {
                conn.setRequestMethod("GET");
                conn.connect();

                InputStream is = conn.getInputStream();
                if (is != null) {
                    InputStreamReader reader = new InputStreamReader(is);
                    if (reader != null)
                        input = new BufferedReader(reader);
                }

                if (input != null) {
                    // Trims the first line so that a response such as "N " still matches.
                    response = input.readLine();
                    if (response != null)
                        response = response.trim();
               }

               if (response != null && "n".equals(response.toLowerCase()))  {
                    int answer = javax.swing.JOptionPane.showConfirmDialog((java.awt.Component)exitDelegate, "This serial number has already been used for demo.  Proceed as a Viewer?", "Warning", javax.swing.JOptionPane.YES_NO_OPTION);

                    // Only an explicit No exits; closing the dialog returns CLOSED_OPTION and
                    // continues into viewer mode.
                    if (answer == javax.swing.JOptionPane.NO_OPTION)
                         exitDelegate.exit();
                    else {
                        startLicensing();
                        setMode(LicenseUtil.viewerMode);
                        LicenseUtil.licenseState = LicenseUtil.deactivatedState;

                        this.showViewerMode();

                        // Saves the argument as status and, when a store exists, writes it out as
                        // the try count.
                        this.status = status;

                        if (client != null) {
                            client.setTryCount(this.status);
                            client.saveTryCount();
                        }

                        this.demoApproved = true;
                    }
               }
            }
        } catch (IOException ex) {
            // Network failures are only printed, so licensing continues as if the service had not
            // answered.
            ex.printStackTrace(System.out);
        } finally {
            try {
                // release the connection
                if(conn != null) conn.disconnect();
            } catch(Exception ex) {
                ex.printStackTrace(System.out);
            }
        }
    }

    /**
     * Sends the action=2 GET on a new thread so startup does not wait; the response body is never
     * read.
     */
    private final void reportUsageAsync() {
        try {
            Thread usageReporter = new Thread() {
                public void run() {
                    HttpURLConnection conn = null;

                    if (!LicenseConstants.websiteUrl.trim().endsWith("/"))
                        LicenseConstants.websiteUrl += "/";

                    String urlStr = LicenseConstants.websiteUrl + LicenseConstants.trialServletPath + "?cdkey=" + LicenseUtil.cdKey + "&action=" + 2;

                    try {
                        URL url = new URL(urlStr);
                        System.out.println(url.toString());
                        conn = (HttpURLConnection)url.openConnection();

                        if (conn != null) {
                            conn.setRequestMethod("GET");
                            conn.connect();
                            // Asking for the response code forces the request to be sent and
                            // answered before disconnecting.
                            conn.getResponseCode(); // completes the request
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace(System.out);
                    } finally {
                        try {
                            // release the connection
                            if(conn != null) conn.disconnect();
                        } catch(Exception ex) {
                            ex.printStackTrace(System.out);
                        }
                    }
                }
            };

            usageReporter.start();
        } catch(LicenseException e) {
            // ignore
        }
    }

    /**
     * Has an effect only in trial mode; the message goes to standard output on a minimum-priority
     * thread.
     */
    public void showUpgradePrompt() {
        // prints an upgrade notice on a low-priority thread
        if (isTrialMode()) {
            Runnable doUpgradePrompt = new Runnable() {
                public void run() {
                    try {
                        System.out.println("Hurry, upgrade now for 80% dicount!!");
                    } catch(LicenseException e) {
                        // ignore
                    }
                }
            };

            Thread upgradePrompt = new Thread(doUpgradePrompt);
            upgradePrompt.setPriority(Thread.MIN_PRIORITY);
            upgradePrompt.start();
        }
    }

    /**
     * Either applies the deactivated path, or runs the trial steps in order: the dialog sets mode,
     * the status check reads the try count, then status is applied and the expiry and 99-state
     * checks run in full mode. The try count is saved last, after any of these steps may have
     * changed status.
     */
    public void checkLicense() {
        if (isLicensed()) {
            showViewerMode();
            loadDeactivationData();
            applyDeactivation();
        } else {
            showTrialDialog();

            checkLicenseStatus();

            // When the user already accepted viewer mode, status was set in requestActivation and
            // is not applied again.
            if (!demoApproved) {
                applyStatus();

                // The 99-state and expiry checks apply only in full mode; trial and viewer modes
                // skip them.
                if (isFullMode()) {
                    if (isSpecialState()) {
                        exitDelegate.exit();
                    } else if (isTrialExpired()) {
                        // After the expiry message, the application is forced into viewer mode and
                        // the license state is marked deactivated.
                        showTrialExpired();
                        AppLogger.log(7, LicenseUtil.getLicenseInfo());

                        startLicensing();
                        setMode(LicenseUtil.viewerMode);
                        LicenseUtil.licenseState = LicenseUtil.deactivatedState;
                    }
                }
            }

            releaseClient();
        }
    }

    public boolean isTrialMode() {
        try {
            return mode == LicenseUtil.trialMode;
        } catch(LicenseException e) { return false; }
    }

    public boolean isFullMode() {
        try {
            return mode == LicenseUtil.fullMode;
        } catch(LicenseException e) { return false; }
    }

    /**
     * True only when LicenseUtil holds deactivatedState, which also sends checkLicense down its
     * first branch.
     */
    public boolean isLicensed() {
        return LicenseUtil.licenseState == LicenseUtil.deactivatedState;
    }

    public static boolean hasSerialNumber() {
        return LicenseUtil.getSerial() != null;
    }

    public static String getSerialNumber() {
        return LicenseUtil.getSerial();
    }

    /**
     * Applies AppLogger.decode twice to the license info, returning null on LicenseException.
     */
    public static String decodeSerialNumber() {
        try {
            return AppLogger.decode(AppLogger.decode(LicenseUtil.getLicenseInfo()));
        } catch(LicenseException e) { return null; }
    }

    /**
     * Returns the validated serial only when its numeric value exceeds 1; otherwise, or on
     * LicenseException, it returns null.
     */
    public static String getValidatedSerial() {
        try {
            MachineIdGenerator machineId = new MachineIdGenerator();
            String validatedSerial = machineId.validateSerial(LicenseUtil.getLicenseRecord().getKey());

            if (machineId.serialValue(validatedSerial) > 1L) return validatedSerial;
        } catch(LicenseException e) {
        }

        return null;
    }

    public static String getProductKey() {
        return LicenseUtil.getProductKey();
    }

    /**
    * Reads the first line of the serial number file
    *
    * @return first line of file
    */
    public static String readSerialFile() {
            // Needs the static paths set by a constructor; a null serialFilePath makes new File
            // throw NullPointerException, which no catch here handles. Missing files and read
            // errors are printed and return null.
            String firstLine = null;
        BufferedReader buffer = null;

        try {
            File serialFile  = new File(serialFilePath);

            if (!serialFile.exists())
                serialFile = new File(libSerialPath);

                    buffer = new BufferedReader(new FileReader(serialFile));
                    firstLine = buffer.readLine();

            return firstLine;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffer != null) buffer.close();
            } catch (IOException e) {
            e.printStackTrace();
        }
        }
        return firstLine;
    }


}
