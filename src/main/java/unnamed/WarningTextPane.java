/*
 * Fills a read-only styled text pane with a fixed list of export warnings when it is constructed.
 * createStyles clears the document and defines four named styles. A title that matches the
 * expected title, ignoring case, selects the 5.3 list; any other title, or null, selects the 4.4
 * list. Each list is a version banner, then one or more sections, each with a heading and a
 * description, then a continue prompt. All text is appended at the end of the document through
 * appendText.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * A text pane that displays warning messages about exporting to previous
 * versions of software.
 * 
 */
public class WarningTextPane extends JTextPane {
  /**
   * The four style fields stay null until createStyles assigns them, so the append helpers must
   * not run before it.
   */
  public Style boldLargeStyle = null;
  public Style boldSmallStyle = null;
  public Style plainSmallStyle = null;
  public Style warningStyle = null;
  /**
   * The colors and font sizes are read only when createStyles runs; changing them afterwards
   * affects only styles created later.
   */
  public Color backgroundColor = Color.white;
  public Color boldLargeColor = Color.blue;
  public Color boldSmallColor = Color.green;
  public Color plainColor = Color.black;
  public Color warningColor = Color.red;
  /**
   * Adds a line break after most appended entries.
   */
  public boolean newlineAfter = true;
  public boolean enableWrap = false;
  public int smallFontSize = 11;
  public int largeFontSize = 12;
  public int warningFontSize = 12;
  private String EXPECTED_TITLE = "MM Scheduling 5.3 Export";
  private String title = null;

  public WarningTextPane(String pendingTitle) {

    // The title is stored before populate, which runs from the constructor and needs it to choose
    // the list.
    title = pendingTitle;
    populate();
  }

  public void populate() {
    applyDefaults();
    createStyles();
    // The null check comes first, so a missing title falls back to the 4.4 list instead of
    // throwing.
    if (title != null && title.equalsIgnoreCase(EXPECTED_TITLE)) {
      showScheduling53Warnings();
    } else {
      showScheduling44Warnings();
    }
    // Moves the caret back to the start so the enclosing scroll pane opens at the top of the text.
    setCaretPosition(0);
  }

  public void applyDefaults() {
    setEditable(false);
    setBackground(backgroundColor);

  }

  public StyledDocument createStyles() {
    // Clears any earlier content, so calling populate again rebuilds the text instead of
    // duplicating it.
    setText("");
    StyledDocument doc = (StyledDocument) getDocument();

    warningStyle = createStyle(doc, "Warning", true, true, warningColor,
        warningFontSize);

    boldLargeStyle = createStyle(doc, "BoldLarge", false, true, boldLargeColor,
        largeFontSize);

    boldSmallStyle = createStyle(doc, "BoldSmall", false, true, boldSmallColor,
        smallFontSize);

    plainSmallStyle = createStyle(doc, "PlainSmall", false, false, plainColor,
        smallFontSize);
    return doc;
  }

  public Style createStyle(StyledDocument doc, String name, boolean isItalic,
      boolean isBold, Color color, int fontSize) {
    // A style with no parent has only the four attributes set below.
    Style result = doc.addStyle(name, null);
    StyleConstants.setItalic(result, isItalic);
    StyleConstants.setBold(result, isBold);
    StyleConstants.setForeground(result, color);
    StyleConstants.setFontSize(result, fontSize);
    return result;

  }

  public void appendText(String s, Style style, boolean newLine) {
    String finalStr = s;
    if (newLine) {
      // Example: "Calendar" with newLine true is inserted as "Calendar\n".
      finalStr += "\n";
    }

    try {
      StyledDocument doc = (StyledDocument) getDocument();

      doc.insertString(doc.getLength(), finalStr, style);

    } catch (BadLocationException e) {
      // On failure the text is dropped and only a trace message is written.
      Tracer.trace("Error in inserting text!");

    }
  }

  public void appendLine(String s, Style style) {
    // Despite its name, this never adds a line break.
    appendText(s, style, false);
  }

  public void appendNewline() {
    // Inserts a single "\n" in the plain style, which after a line already ending in a break
    // produces a blank line.
    appendLine("\n", plainSmallStyle);
  }

  public void appendLabeledText(String label, String text) {

    // The label is styled bold and the value plain; newlineAfter decides whether a break follows.
    appendLine(label + " : ", boldSmallStyle);
    appendText(text, plainSmallStyle, newlineAfter);

  }

  public void addEps43Warning() {
    // The version is read at call time and inserted into the warning banner.
    String eps43Version = SchedulerApp.timeFormat.getVersion();
    appendText("Warning! Due to the advancements in EP Scheduling "
        + eps43Version
        + ", some data loss may occur when exported to Scheduling 4.3, such as",
        warningStyle, newlineAfter);
    appendNewline();
  }

  public void addScheduling44Warning() {
    String currentVersion = SchedulerApp.timeFormat.getVersion();
    // The product name is looked up through Messages under key "107".
    String productName = Messages.translate("107");
    appendText("Warning! Due to the advancements in " + productName
        + " version " + currentVersion
        + ", some data loss may occur when exported to Scheduling 4.4, such as",
        warningStyle, newlineAfter);
    appendNewline();
  }

  public void addScheduling53Warning() {
    String currentVersion = SchedulerApp.timeFormat.getVersion();
    String productName = Messages.translate("107");
    appendText("Warning! Due to the advancements in " + productName
        + " version " + currentVersion
        + ", some data loss may occur when exported to Scheduling 5.3, such as",
        warningStyle, newlineAfter);
    appendNewline();
  }

  public void addBreakdownSheetsWarning() {

    String settingName = "Breakdown Sheets";
    String settingDescrip = "Est. Time information on the breakdown sheets is not supported in EPS 4.3 and will be removed upon export. \n"
        + "There are two new report fields available in EP Scheduling 4.4. \n"
        + "The fields are 'Est. Time' and 'Est. Time Total'. \n"
        + "These fields can not be exported to EP Scheduling 4.3.";

    // Each section has the same shape: a bold heading, a plain description, then a blank line.
    appendText(settingName, boldLargeStyle, newlineAfter);
    appendText(settingDescrip, plainSmallStyle, newlineAfter);
    appendNewline();

  }

  public void addStripReportWarning() {

    String settingName = "Strip and Report Layouts";
    String settingDescrip = "Est. Time information on the strip and report layouts is not supported in EPS 4.3 and will be removed upon export. \n"
        + "There are three new strip and report fields available in EP Scheduling 4.4. \n"
        + "The fields are 'Est. Time', 'Est. Time Total', and 'Comments'. \n"
        + "These fields can not be exported to EP Scheduling 4.3.";

    appendText(settingName, boldLargeStyle, newlineAfter);
    appendText(settingDescrip, plainSmallStyle, newlineAfter);
    appendNewline();

  }

  public void addRedFlagWarning() {

    String settingName = "Strip and Report Layouts";
    // This description already ends in "\n", so together with newlineAfter and appendNewline it
    // leaves an extra blank line.
    String settingDescrip = "Red Flag Field in the strip and report layouts is not supported in EPS 4.4 and will be removed upon export. \n";

    appendText(settingName, boldLargeStyle, newlineAfter);
    appendText(settingDescrip, plainSmallStyle, newlineAfter);
    appendNewline();

  }

  public void addCalendarWarning() {

    String settingName = "Calendar";
    String settingDescrip = "The Calendar feature is not supported in this previous version. \n";

    appendText(settingName, boldLargeStyle, newlineAfter);
    appendText(settingDescrip, plainSmallStyle, newlineAfter);
    appendNewline();

  }

  public void addDoodWarning() {

    String settingName = "DOOD";
    String settingDescrip = "Number of days between Drop/Pickup is set to 10 as default.";

    appendText(settingName, boldLargeStyle, newlineAfter);
    appendText(settingDescrip, plainSmallStyle, newlineAfter);
    appendNewline();

  }

  public void addStripLayoutLimit() {

    String settingName = "Strip Layouts";
    String settingDescrip = "Maximum of 8 Strip Layouts can be exported";

    appendText(settingName, boldLargeStyle, newlineAfter);
    appendText(settingDescrip, plainSmallStyle, newlineAfter);
    appendNewline();
  }

  public void addReportLayoutLimit() {

    String settingName = "Report Layouts";
    String settingDescrip = "Maximum of 32 Report Layouts can be exported.";

    appendText(settingName, boldLargeStyle, newlineAfter);
    appendText(settingDescrip, plainSmallStyle, newlineAfter);
    appendNewline();
  }

  public void addStripBoardLimit() {

    String settingName = "Strip Boards";
    String settingDescrip = "Maximum of 10 Strip Boards can be exported.";

    appendText(settingName, boldLargeStyle, newlineAfter);
    appendText(settingDescrip, plainSmallStyle, newlineAfter);
    appendNewline();
  }

  public void addContinuePrompt() {

    appendText("Press OK to continue.", plainSmallStyle, newlineAfter);
    appendNewline();

  }

  /**
   * Builds a list with a banner, two section warnings and the continue prompt.
   */
  public void showEps43Warnings() {

    addEps43Warning();
    addBreakdownSheetsWarning();
    addStripReportWarning();
    addContinuePrompt();

  }

  /**
   * The 4.4 list includes both the calendar and the red flag sections.
   */
  public void showScheduling44Warnings() {

    addScheduling44Warning();
    addCalendarWarning();
    addRedFlagWarning();
    addContinuePrompt();
  }

  /**
   * The 5.3 list is the same as the 4.4 list except that it has no red flag section.
   */
  public void showScheduling53Warnings() {
    
    addScheduling53Warning();
    addCalendarWarning();
    addContinuePrompt();
  }
}
