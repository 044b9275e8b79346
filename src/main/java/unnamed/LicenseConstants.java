/*
 * Public static text, contact details, server paths, UI labels and message-type codes for the
 * licensing classes. Except for the four contact fields at the top, none is final, so any class
 * can reassign one at run time and every later reader sees the new value. LicenseDialog reads
 * websiteUrl and storeUrl.
 */
package unnamed;

public class LicenseConstants {

  /**
   * The four fields from here through faxNumber are final compile-time constants, so a class that
   * reads them gets the value copied in when it is compiled; reassigning is impossible for these
   * but possible for every field after them.
   */
  public static final String companyName = 
    "Acme Studio Services";

  public static final String tollFreePhone	=
    "800-555-0100";

  public static final String salesPhone		=
    "818-555-0101";

  public static final String faxNumber		=
    "818-555-0102";

  /**
   * LicenseDialog puts this into its register link label once, while building its components, and
   * reads it again on each click to open the browser; reassigning it afterwards changes where a
   * click goes but not the text shown.
   */
  public static String websiteUrl	= 	
    "http://www.vendor.example";

  /**
   * Used like websiteUrl, but for the purchase link; the two fields currently hold the same
   * string, so both links open the same page unless one is reassigned.
   */
  public static String storeUrl	= 	
    "http://www.vendor.example";

  public static String licenseServletPath	=
    "servlet/SimpleLicensing";

  public static String trialServletPath	=
    "servlet/Trial";

  public static String productName		=
    "Saving & Printing";

  public static String defaultLicenseOwner	=
    "";

  public static String defaultOrganization	=
    "";

  public static String defaultSerialNumber	=
    "";

  public static String defaultHostIdValue	=
    "";

  public static String defaultLicenseType	=
    "";

  public static String activateNowLabel	=
    "Acitvate now";

  /**
   * Several separate fields hold the same text, such as Viewer, Quit and OK; each is its own
   * variable, so reassigning one leaves the others unchanged.
   */
  public static String viewerMode =
    "Viewer";

  public static String invalidLicenseMessage =
    "Invalid license, or unmatch version does not permit execution of this application.";

  public static String relicenseButtonText =
    "Re-license";

  public static String viewerModeLabel =
    "Viewer";

  public static String quitButtonText =
    "Quit";

  public static String activationWrongMessage =
    "The activation in this system is wrong, maybe because it has been tampered or moved. \nThis product will function as a Viewer.";

  /**
   * Texts containing {0} or {1} are patterns with numbered placeholders, in the style of
   * java.text.MessageFormat, and the caller must supply the arguments in order; for example
   * hostIdRequiredFormat takes the required Host ID as {0} and the local Host ID as {1}.
   */
  public static String licenseWriteErrorFormat = 
    "Failed to write license information:\n{0}";

  public static String hostIdRequiredFormat =
    "This license requires Host ID '{0}'. \nYour Host ID is '{1}'.";

  public static String okButtonText =
    "OK";

  public static String viewerModeOption = 
    "Viewer";

  public static String quitLabel =
    "Quit";

  public static String checkingNetworkMessage =
    "Checking Network...";

  public static String networkErrorFormat =
    "Network error ({0}).";

  public static String licenseInUseMessage =
    "The available license is currently being used on the host listed above. " +
    "Please try again later.";

  /**
   * {0} takes the number of licenses, so a count of 5 reads "All 5 available licenses are
   * currently being used...".
   */
  public static String allLicensesInUseFormat =
    "All {0} available licenses are currently being used on the hosts listed above. " +
    "Please try again later.";

  public static String viewerModeButton =
    "Viewer";

  public static String quitOptionLabel =
    "Quit";
  
  public static String checkingInterruptMessage =
    "Interrupting the 'Checking Network...' phase will terminate this application.";

  public static String continueButtonText =
    "Continue";

  public static String terminateButtonText =
    "Terminate";

  public static String activationTitle =
    "Activation";

  public static String activationKeyLabel =
    "Activation Key : ";

  public static String ownerNameLabel =
    "Name or Organization:";

  public static String okLabel =
    "Ok";

  public static String cancelButtonText =
    "Cancel";

  public static String invalidActivationKeyMessage =
    "Invalid Activation Key.";

  public static String ownerNameBlankMessage =
    "The field 'Name or Organisation' may not be left blank.";

  public static String licenseTitle =
    "License";

  public static String serialNumberLabel =
    "Serial Number:";

  public static String hostIdLabel =
    "Host ID:";

  public static String licenseOwnerLabel =
    "License Owner:";

  public static String licenseTypeLabel =
    "License Type:";

  public static String okButtonText2 =
    "OK";

  public static String relicenseDialogTitle =
    "Re-license Application";

  public static String dashLabel =
    "-";

  public static String dashLabel2 =
    "-";

  public static String viewerModeText =
    "Viewer";

  public static String singleUserLicenseType =
    "Single-User License";

  public static String networkLicenseOneUser =
    "Network License for 1 User";

  /**
   * {0} is the user count, while a single user has its own fixed text in networkLicenseOneUser.
   */
  public static String networkLicenseNUsers =
    "Network License for {0} Users";

  public static String unlimitedNetworkLicenseType =
    "Unlimited Network License";

  public static String moduleLabel =
    "Module";

  public static String licensedLabel =
    "Licensed";

  public static String expiresLabel =
    "Expires";

  public static String noLabel =
    "No";

  public static String yesLabel =
    "Yes";

  public static String freeLabel =
    "Free";

  public static String viewerModeName	=
    "Viewer";

  /**
   * These four codes equal JOptionPane's PLAIN_MESSAGE (-1), ERROR_MESSAGE (0),
   * INFORMATION_MESSAGE (1) and WARNING_MESSAGE (2), so they can be passed directly as a message
   * type.
   */
  public static final int plainMessageType = -1;

  public static final int errorMessageType = 0;

  public static final int infoMessageType = 1;

  public static final int warningMessageType = 2;

  public static final int unlimitedCount = 99;

}
