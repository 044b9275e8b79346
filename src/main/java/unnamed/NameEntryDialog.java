/*
 * Shows a dialog for renaming an Element2, centred over its owner, with one text field prefilled
 * with the current name. OK normalizes the spaces in the entry and checks it with
 * ElementStore.isNameUnique. Only if that check passes does it store the name on the item and
 * close; otherwise the dialog stays open. Cancel closes with the cancelled flag set, which callers
 * read through isCancelled.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class NameEntryDialog extends BaseDialog {

   private JPanel mainPanel = null;
   private ButtonBar2 buttonPanel = null;
   private JPanel namePanel = null;
   /**
    * Starts true so that any close other than a successful OK reports cancellation.
    */
   private boolean cancelled = true;
   private JTextField nameField = null;
   /**
    * Built with 256 here, then bound to the name field with a minimum length of 1 in
    * createNamePanel.
    */
   private FieldLimitDocument nameDocument = new FieldLimitDocument(256);
   private Element2 item = null;
   private static final int DIALOG_WIDTH = 340;
   private static final int DIALOG_HEIGHT = 125;

   public NameEntryDialog(FrameProxy frame, Element2 source, String title) {
      super(frame, true);
      initialize(source, title);
   }

   public NameEntryDialog(JComponent component, Element2 source, String title) {
      super(component, true);
      initialize(source, title);
   }

   /**
    * Returns false only when an InvalidInputException escapes these steps. The position is
    * computed from the fixed 340 by 125 size, not the packed size. mainPanel must exist before the
    * name panel and buttons, which add into it. selectAll follows pack so the whole prefilled name
    * is selected and typing replaces it.
    */
   public boolean initialize(Element2 source, String title) {
      boolean result = true;

      try {
         item = source;
         setTitle(title);
         setResizable(false);
         Window owner = getOwner();
         Point parentLoc = owner.getLocation();
         Dimension parentSize = owner.getSize();
         Point dialogPos = PopupLayout.centerPoint(DIALOG_WIDTH, DIALOG_HEIGHT, parentLoc, parentSize);
         setLocation(dialogPos);
         getContentPane().setLayout(new BorderLayout());
         createMainPanel();
         createNamePanel(source.getName());
         createButtons();
         pack();
         nameField.selectAll();
      } catch (InvalidInputException iee) {
         result = false;
      }
      return result;
   }

   private final void createMainPanel() {
      try {

         mainPanel = new JPanel();
         mainPanel.setLayout(new BorderLayout(5, 5));
         Border voidBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
         mainPanel.setBorder(voidBorder);
         getContentPane().setLayout(new BorderLayout(5, 5));
         getContentPane().add(mainPanel, BorderLayout.CENTER);
      } catch (Exception me) {
         Tracer.trace("Error in creating main panel!");
      }

   }

   private final void createNamePanel(String source) {
      namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      mainPanel.add(namePanel, BorderLayout.NORTH);
      JLabel nameLabel = new JLabel("Name:", JLabel.LEFT);
      namePanel.add(nameLabel);
      nameField = new JTextField(source);
      nameField.setColumns(32);
      // The application font is applied only once the scheduler is initialized; before that the
      // field keeps its default font.
      if (SchedulerApp.initialized) {
         nameField.setFont(SchedulerApp.textFieldFont);
      }
      nameDocument.configure(nameField);
      nameDocument.setMinLength(1);
      namePanel.add(nameField);
   }

   public void createButtons() {
      buttonPanel = new ButtonBar2();
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      buttonPanel.getOkButton().addActionListener(new OkListener());
      buttonPanel.getCancelButton().addActionListener(new CancelListener());
      // Making OK the default button lets Enter run OkListener. The root pane is checked for null
      // first.
      javax.swing.JRootPane rp = getRootPane();
      javax.swing.JButton db = buttonPanel.getOkButton();
      if (null != rp) {
         rp.setDefaultButton(db);
      }
   } // createButtons()

   public boolean isCancelled() {
      return cancelled;
   }

   public Element2 getItem() {
      return item;
   }

   private void setCancelled(boolean status) {
      cancelled = status;
   }

   class CancelListener implements ActionListener {
      public CancelListener() {
      }

      @Override
      public void actionPerformed(ActionEvent evt) {
         try {
            setCancelled(true);
            dispose();
         } catch (InvalidInputException iee) {
         }
      }
   }

   class OkListener implements ActionListener {
      public OkListener() {
      }

      @Override
      public void actionPerformed(ActionEvent evt) {
         // The normalized text is what is both checked and stored. When the name is not unique
         // nothing changes: the dialog stays open and cancelled keeps its value.
         String result = StringConversions.normalizeSpaces(nameField.getText());
         if (ElementStore.isNameUnique(item, result, false, true)) {
            setCancelled(false);
            item.setName(result);
            dispose();
         }
      }
   }
}
