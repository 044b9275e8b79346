/*
 * Builds a Swing file chooser for export in one of two setups chosen by an integer mode. Above 1,
 * it allows files and directories and hides the file name entry by reaching into the chooser's own
 * component tree. Otherwise it allows only files and preselects one whose name is built from the
 * two strings.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/// <summary>ExportFileChooser class
///      file file chooser class
/// </summary>

public class ExportFileChooser extends JFileChooser {

   // Create a logger for this class
  private static final LogService.Log log = LogService.getInstance().getLogger(ExportFileChooser.class);
   private JButton exportButton;


   /**
    * Mode 2 or higher hides the name field. Mode 0 or 1 preselects a file whose name is ext
    * followed directly by defaultName, so ext "a" and defaultName "b" give "ab".
    */
   public ExportFileChooser(int mode, String ext, String defaultName) {
      if (mode > 1) {
         hideFileNameField();
         setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      } else {
         setFileSelectionMode(JFileChooser.FILES_ONLY);
         setSelectedFile(new File(ext + defaultName));
      }

     log.info(" Export File Chooser");
   }

   /**
    * The delegated constructor preselects a file only for modes up to 1, so the given file is
    * applied here just for the other modes.
    */
   public ExportFileChooser(int mode, String ext, File selectedFile, String defaultName) {
      this(mode, ext, defaultName);
      if (mode > 1) {
         setSelectedFile(selectedFile);
      }
   }

   /**
    * Walks the chooser's children by fixed indices, which differ between the Mac look and others,
    * and swaps the name entry for a blank label so the layout keeps its spacing.
    */
   private final void hideFileNameField() {

      try {
         if (PlatformUtils.isMac()) {
            Component topPanel = getComponents()[1];
            Component s = ((JPanel) topPanel).getComponent(0);
            Component sp = ((JPanel) s).getComponent(0);
            Component sp1 = ((JPanel) sp).getComponent(0);
            JTextField textFld = null;
            textFld = (JTextField) ((JPanel) sp1).getComponent(1);
            textFld.setText(" ");
            textFld.setCaretPosition(0);
            textFld.moveCaretPosition(0);
            textFld.setSelectionStart(0);
            textFld.setSelectionEnd(0);
            textFld.setSelectionColor(null);
            ((JPanel) sp1).remove(0);
            ((JPanel) sp1).add(new JLabel("            "), 0);
         } else {
            Component cmp = getComponents()[2];
            Component buttPanel = ((JPanel) cmp).getComponents()[2];
            Component subPanel[] = ((JPanel) buttPanel).getComponents();
            Component subPanel1[] = ((JPanel) subPanel[0]).getComponents();
            Component loc = subPanel1[1];

            ((JLabel) loc).setText("                      ");
            Component subPanel2 = subPanel[2];

            Component subPanel3 = ((JPanel) subPanel2).getComponent(1);
            ((JPanel) subPanel2).remove(1);
            ((JPanel) subPanel2).add(new JLabel("             "), 1);
         }
      } catch (ExportException ee) {
      }
   }

}
