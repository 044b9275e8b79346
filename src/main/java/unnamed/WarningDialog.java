/*
 * Builds a warning dialog whose body is a read-only WarningTextPane inside a scroll pane, with a
 * bold heading above it and OK and Cancel buttons below. The constructor stores the requested
 * title and then runs buildDialog. The OK and Cancel buttons record the choice in cancelled and
 * hide the dialog, so callers read isCancelled after it closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WarningDialog extends BaseDialog {
  /**
   * Resolved once per class, when the class is loaded.
   */
  private static LogService.Log LOG2;
  static {
    try {
      LOG2 = LogService.getInstance().getLogger(WarningDialog.class);
    } catch (DialogException2 e) {
    }
  }

  /**
   * Starts as true, so closing the dialog without pressing either button leaves it cancelled.
   */
  public boolean cancelled = true;
  public JPanel contentPanel = null;
  public ButtonBar2 buttonPanel = null;
  public JPanel textPanel = null;
  public WarningTextPane messageText = null;
  public JScrollPane scrollPane = null;
  public JPanel labelPanel = null;
  public JLabel headingLabel = null;
  /**
   * This field, not the constructor argument, is what appears on the window frame.
   */
  public String title = "Generic Export - Warning";
  public String heading = " Warning Details";
  private String defaultExportTitle = "MM Scheduling 5.3 Export";
  /**
   * Passed only to the message pane, where it selects which warning list is shown; it never
   * becomes the window title.
   */
  private String pendingTitle = null;

  public WarningDialog(String requestedTitle) {
    super(true);
    // This must be set before buildDialog, because createMessageArea reads it.
    pendingTitle = requestedTitle;
    buildDialog();
  }

  /**
   * The order matters. Layout needs the panels, the scroll pane and the heading label to exist
   * already. updateHeading needs headingLabel, the listeners need buttonPanel, and pack must run
   * after layout so the preferred sizes are known.
   */
  public void buildDialog() {
    applyTitle();
    createPanels();
    createMessageArea();
    layoutPanels();
    layoutScroll();
    updateHeading();
    addButtonListeners();
    pack();
    centerOnOwner();
    LOG2.info("Warning dialog created ");
  }

  public void createPanels() {
    contentPanel = new JPanel();
    buttonPanel = new ButtonBar2();
    textPanel = new JPanel();
    labelPanel = new JPanel();

    // Adds a 10-pixel empty margin on every side of the dialog's content.
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

  public void createMessageArea() {
    messageText = new WarningTextPane(pendingTitle);
    messageText.setEditable(false);
    scrollPane = new JScrollPane(messageText);
    headingLabel = new JLabel();
  }

  public void layoutPanels() {
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(contentPanel, BorderLayout.CENTER);

    BorderLayout bl = new BorderLayout();

    contentPanel.setLayout(bl);
    contentPanel.add(labelPanel, BorderLayout.NORTH);
    contentPanel.add(textPanel, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
  }

  public void layoutScroll() {
    BorderLayout bl = new BorderLayout();
    textPanel.setLayout(bl);
    textPanel.add(scrollPane, BorderLayout.CENTER);
    // This 500 by 200 preferred size mostly sets the dialog size that pack computes.
    scrollPane.setPreferredSize(new Dimension(500, 200));
    labelPanel.setLayout(new BorderLayout());
    labelPanel.add(headingLabel, BorderLayout.CENTER);

  }

  public void boldLabel(JLabel label) {
    Font existingFont = label.getFont();
    // Only the style changes to bold; the font face and size are kept.
    Font boldFont = new Font(existingFont.getFontName(), Font.BOLD, existingFont
        .getSize());
    label.setFont(boldFont);

  }

  public void setDialogTitle(String requestedTitle) {
    title = requestedTitle;
    // Updates the visible title immediately, unlike setHeading.
    setTitle(title);
  }

  public String getDialogTitle() {
    return this.title;
  }

  public void setHeading(String requestedHeading) {
    // Only stores the text; the label shows it after the next updateHeading call.
    heading = requestedHeading;
  }

  public String getHeading() {
    return heading;
  }

  public void updateHeading() {
    headingLabel.setText(heading);
    boldLabel(headingLabel);
  }

  public void addButtonListeners() {
    // OK leads to confirm and Cancel leads to cancel, so both buttons close the dialog by hiding
    // it.
    buttonPanel.getOkButton().addActionListener(new ConfirmListener());
    buttonPanel.getCancelButton().addActionListener(new CancelListener());
  }

  protected class CancelListener implements ActionListener {
    public CancelListener() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      cancel();
    }
  }

  protected class ConfirmListener implements ActionListener {
    public ConfirmListener() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      confirm();
    }
  }

  public void applyTitle() {
    setTitle(title);
  }

  public boolean isCancelled() {
    return this.cancelled;
  }

  public void setCancelled(boolean choice) {
    this.cancelled = choice;
  }

  /**
   * Hides the dialog rather than disposing it, so isCancelled can still be read after it closes.
   */
  public void confirm() {
    setCancelled(false);
    setVisible(false);

  }

  public void cancel() {
    // Gives the same result as closing the window without pressing a button, since cancelled
    // starts out true.
    setCancelled(true);
    setVisible(false);

  }

}
