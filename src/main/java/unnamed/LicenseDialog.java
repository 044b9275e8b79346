/*
 * A Swing dialog that activates or deactivates a product license, either through an
 * ActivationClient or, when the manual checkbox is ticked, through a LicenseActivator. The
 * constructor stores the product details, creates the client, builds the UI and then reads the
 * serial number from the first serial file it finds. Both action buttons first run
 * validateSerialNumber, and only on success does the chosen path run. The register and purchase
 * links and the help button also go through the client. Closing the window and pressing Close both
 * end in closeDialog.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

public class LicenseDialog 
  extends JDialog {

  /**
   * Created in the constructor before initComponents, so it is set before any button, link or help
   * listener can fire.
   */
  private ActivationClient client					= null;

  private String licenseOwner						= null;
  private String licenseType						= null;
  private String productTitle						= null;
  private String productCode						= null;
  private int licenseCount							= 0;
  /**
   * After construction this refers to whichever serial file existed then, or to the libSerialPath
   * file even when that one does not exist either.
   */
  private File licenseFile						= null;
  /**
   * Read once in the constructor and stays null when no serial file exists; edits to the file made
   * after that are not seen by this dialog.
   */
  private String serialNumber						= null;

  /**
   * Mode strings handed to ActivationClient.activate and LicenseActivator.handleAction; this
   * dialog itself only ever passes nonTrialMode.
   */
  public static final String trialMode				= "Trial";
  public static final String nonTrialMode			= "NotTrial";

  // UI components
  private FocusButton activateButton	  	= null;
  private FocusButton deactivateButton	  	= null;
  private FocusButton closeButton				= null;
  private FocusButton helpButton				= null;

  private JLabel titleLabel							= null;
  private JLabel registerPromptLabel				= null;
  private JLabel purchasePromptLabel				= null;
  private JLabel registerLink						= null;
  private JLabel purchaseLink						= null;
  private JPanel mainPanel							= null;

  /**
   * Its selection state decides, on each button press, whether LicenseActivator or
   * ActivationClient does the work.
   */
  private JCheckBox manualCheckBox					= null;

  public LicenseDialog(Frame parent, String productTitle, String productCode,
                       int licenseCount, String licenseOwner, 
                       String licenseType, boolean modal) {
    super(parent, productTitle, modal);
    this.productTitle = productTitle;
    this.licenseOwner = licenseOwner;
    this.licenseType = licenseType;
    this.productCode = productCode;
    this.licenseCount = licenseCount;
    client = new ActivationClient(productTitle, licenseCount);

    initComponents();

    // Prefer serialFilePath and fall back to libSerialPath; if neither exists, serialNumber stays
    // null and validateSerialNumber later reports the file as missing.
    licenseFile = new File(LicenseManager.serialFilePath);
    if (!licenseFile.exists()) {
      licenseFile = new File(LicenseManager.libSerialPath);
    }
    if (licenseFile != null && licenseFile.exists()) {
      serialNumber = LicenseUtil.readFile(licenseFile);
    }
  }

  private final void initComponents() {

    mainPanel = new JPanel();
    activateButton = new FocusButton( "Activate");
    deactivateButton = new FocusButton( "Deactivate");
    closeButton = new FocusButton( "Close");
    titleLabel = new JLabel();
    registerPromptLabel = new JLabel();
    purchasePromptLabel = new JLabel();
    registerLink = new JLabel("<HTML><A HREF =\"+EPLicenseStrings.EPWebRegister+\">"
       + LicenseConstants.websiteUrl + "</A></HTML>");
    purchaseLink = new JLabel("<HTML><A HREF =\"+EPLicenseStrings.EPWebStore+\">"
       + LicenseConstants.storeUrl + "</A></HTML>");


    // Closing from the window frame goes through closeDialog, the same as the Close button, so
    // both paths hide and dispose the dialog.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {

        closeDialog();
      }});

    activateButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        performActivation(event);
      }});

    // The Deactivate button is wired to activateLicense; its manual branch calls
    // LicenseActivator.deactivate, and its other branch calls client.activate with this dialog and
    // the mode.
    deactivateButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        activateLicense(event);
      }});

    closeButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        closeDialog();
      }});

    titleLabel.setText("Welcome to Product Activation System!");
    titleLabel.setFont(new Font("Arial", 1, 14));

    registerPromptLabel.setText("Click to Register :");

    registerLink.setHorizontalTextPosition(0);
    registerLink.setForeground(Color.blue);
    registerLink.addMouseListener(new HoverCursorListener(registerLink));
    registerLink.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {

        openRegisterPage(evt);
      }});

    purchasePromptLabel.setText("Click to Purchase :");

    purchaseLink.setHorizontalTextPosition(0);
    purchaseLink.setForeground(Color.blue);
    purchaseLink.addMouseListener(new HoverCursorListener(purchaseLink));
    purchaseLink.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {

        openPurchasePage(evt);
      }});

    JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
    jPanel1.add(titleLabel);

    JPanel jPanel3 = new JPanel(new FlowLayout(FlowLayout.CENTER));
    jPanel3.add(activateButton);
    jPanel3.add(deactivateButton);

    JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.CENTER));
    jPanel4.add(registerPromptLabel);
    jPanel4.add(registerLink);

    JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.CENTER));
    jPanel5.add(purchasePromptLabel);
    jPanel5.add(purchaseLink);

    JPanel jPanel6 = new JPanel(new BorderLayout());
    jPanel6.add(jPanel4, BorderLayout.NORTH);
    jPanel6.add(jPanel5, BorderLayout.CENTER);

    JPanel jPanel2 = new JPanel(new BorderLayout());
    jPanel2.add(jPanel1, BorderLayout.NORTH);
    jPanel2.add(jPanel3, BorderLayout.CENTER);

    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(jPanel2, BorderLayout.NORTH);
    mainPanel.add(jPanel6, BorderLayout.CENTER);

    // The bevel border is painted only while the pointer is over the button, switched by the mouse
    // listener below, so the button looks flat until it is hovered.
    helpButton = new FocusButton();
    helpButton.setBorder(BorderFactory.createRaisedBevelBorder());
    helpButton.setBorderPainted(false);
    helpButton.setIcon(new ImageIcon(
       EPUI.loadImage("common/help16.gif")));
    helpButton.setBorderPainted(false);
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {

        showHelpMessage(evt);
      }});

    helpButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent evt) {
        helpButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        helpButton.setBorderPainted(true);
      }
      @Override
      public void mouseExited(MouseEvent evt) {
        helpButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        helpButton.setBorderPainted(false);
      }});

    manualCheckBox = new JCheckBox();
    manualCheckBox.addMouseListener(new HoverCursorListener(manualCheckBox));
    JLabel manualLbl = new JLabel(
       "For manual activation, click this checkbox ");
    // Plain 10-point text derived from the help button's font, so it follows that button's font
    // family.
    manualLbl.setFont(helpButton.getFont().deriveFont(Font.PLAIN,10f));

    JToolBar jToolBar1 = new JToolBar();
    jToolBar1.setFloatable(false);
    jToolBar1.setLayout(new FlowLayout(FlowLayout.LEFT));

    jToolBar1.add(helpButton);
    jToolBar1.add(manualLbl);
    jToolBar1.add(manualCheckBox);
    jToolBar1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

    JPanel jPanel7 = new JPanel(new FlowLayout());
    jPanel7.add(closeButton);
    jPanel7.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

    // The toolbar sits at the top, the title, buttons and links in the centre, and the Close
    // button at the bottom.
    getContentPane().add(jToolBar1, BorderLayout.NORTH);
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(jPanel7, BorderLayout.SOUTH);

    // A fixed size instead of pack(), so the window does not resize to fit its contents.
    setSize(470, 230);
  }

  private final void showHelpMessage(ActionEvent evt) {
    JOptionPane.showMessageDialog(this, client.getHelpMessage());
  }

  /**
   * Shows a wait cursor while the client opens websiteUrl. An IOException is only printed, whereas
   * openPurchasePage also tells the user with a message box.
   */
  private final void openRegisterPage(MouseEvent evt) {

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    System.out.println(LicenseConstants.websiteUrl);
    try {
      client.browse(LicenseConstants.websiteUrl);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  private final void openPurchasePage(MouseEvent evt) {

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    System.out.println(LicenseConstants.storeUrl);
    try {
      client.browseStore(LicenseConstants.storeUrl);
    } catch (IOException ioe) {
      ioe.printStackTrace();
      JOptionPane.showMessageDialog(this, "There is a problem using your browser.\n" +
                                    "Please call Acme Studio Services.");
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Returns true only when the serial file exists, SerialNumberValidator accepts the serial and
   * its first two characters equal productCode. For example, a serial beginning "AB" passes for
   * productCode "AB", but for "CD" the user is told the serial is not correct for productTitle.
   * Each failure shows its own message box, so callers only need to act on true.
   */
  public boolean validateSerialNumber() {
    boolean isValid = false;

    // Existence is checked again at call time, so a file deleted after construction is reported
    // here.
    if (licenseFile == null || licenseFile.exists() == false) {
      String message = "Cannot locate the serial number of this system.";
      JOptionPane.showMessageDialog(this, message, "Serial Number Error Message",
                                    JOptionPane.ERROR_MESSAGE);
    }
    else {
      if (!SerialNumberValidator.isValid(serialNumber)) {
        String message = serialNumber.trim() + " is an invalid serial number.";
        JOptionPane.showMessageDialog(this, message, "Serial Number Error Message",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
      else {
        // The product code is compared against exactly the first two characters of the untrimmed
        // serial, so leading spaces would make the match fail.
        if (productCode.equals(serialNumber.substring(0,2))) {
          isValid = true;
        }
        else {
          String message = serialNumber.trim() 
                           + " is not correct for " + productTitle + ".";
          JOptionPane.showMessageDialog(this, message,
                                        "Serial Number Error Message",
                                        JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }

    return isValid;
  }

  /**
   * Handler for the Deactivate button. The manual branch hands the work to a new LicenseActivator;
   * the other branch shows a wait cursor, beeps once the client returns, and shows its message
   * only when that message is non-null.
   */
  private final void activateLicense(ActionEvent evt) {
    String msg;
    if (validateSerialNumber()) {
      if (manualCheckBox.isSelected()) {
        LicenseActivator act = new LicenseActivator(this, productTitle, productCode,
                                                    licenseCount, licenseOwner, licenseType);
        act.deactivate();
      } else {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        msg = client.activate(this, nonTrialMode);
        Toolkit.getDefaultToolkit().beep();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (msg != null) {
          JOptionPane.showMessageDialog(this, msg, "EP License",
                                        JOptionPane.PLAIN_MESSAGE);
        }
      }
    }
  }

  /**
   * Handler for the Activate button. It uses the same validation and manual-or-client split as
   * activateLicense, but the client call takes only the mode, and its message box is shown
   * whatever the call returns.
   */
  private final void performActivation(ActionEvent evt) {

    if (validateSerialNumber()) {

      if (manualCheckBox.isSelected()) {
        LicenseActivator act = new LicenseActivator(this, productTitle, productCode,
                                                    licenseCount, licenseOwner, licenseType);
        act.handleAction(nonTrialMode);
      } else {
        String msg = null;
        // The client call runs on the event thread inside this listener, so the dialog cannot
        // repaint until it returns; only then is the cursor reset.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        msg = client.activate(nonTrialMode);
        Toolkit.getDefaultToolkit().beep();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        JOptionPane.showMessageDialog(this, msg, "EP License",
                                      JOptionPane.PLAIN_MESSAGE);
      }
    }
  }

  /**
   * Hiding before dispose takes the dialog off screen first; once dispose has run, the dialog has
   * given up its native window resources.
   */
  private final void closeDialog() {

    setVisible(false);
    dispose();
  }

  /**
   * Both state checks read LicenseUtil's shared status afresh on each call, so they reflect any
   * activation done elsewhere, not just through this dialog.
   */
  public boolean isLicensedState() {
    return  (LicenseUtil.getStatus() == LicenseUtil.LICENSED)? true : false;
  }

  public boolean isTrialState() {
    return  (LicenseUtil.getStatus() == LicenseUtil.TRIAL)? true : false;
  }  

  public JCheckBox getCheckBox() {
    return manualCheckBox;
  }

  /**
   * Replacing the box changes which one the two activation handlers read, but the box added to the
   * toolbar in initComponents stays on screen.
   */
  public void setCheckBox(JCheckBox manualCheckBox) {
    this.manualCheckBox = manualCheckBox;
  }
}
