/*
 * Makes an editable JComboBox complete typed text from its own items and checks the text when
 * focus leaves the editor. The constructor attaches this manager to the editor's text field as
 * action and document listener, and also adds an input verifier and an Enter-key handler. Each
 * insertion into the document schedules a later pass that completes the text to the first item
 * with a matching prefix and selects the added tail. When focus leaves, the verifier either
 * replaces the text with a matching item or hands new text to the ComboPopulator. For a
 * LocationComboBox with a strip, it also posts or clears a message on the strip's view controller.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public class AutoCompleteManager implements ActionListener, DocumentListener {

   /**
    * Shared logger, assigned once in the static block; the constructor logs through it.
    */
   private static LogService.Log log;

   static {
      try {
         log = LogService.getInstance().getLogger(AutoCompleteManager.class);
      } catch (AutoCompleteFault ignored) { }
   }

   /**
    * Non-static inner class, so it can reach the enclosing manager's combo box and populator.
    * Swing calls verify when focus tries to leave the editor field, and a false result keeps focus
    * there.
    */
   class AutoCompleteVerifier extends InputVerifier {

      public AutoCompleteVerifier() { }

      /**
       * Without a LocationComboBox or without a strip, only the bare name is returned.
       */
      private final String buildMessage(String group) {
         // Both guards are checked before the sentence is built, so the full message is produced
         // only when a strip exists to show it; an AutoCompleteFault gives null.
         try {
            String message = group;
            if (!(AutoCompleteManager.getComboBox(AutoCompleteManager.this) instanceof LocationComboBox)) return message;
            LocationComboBox ctl = (LocationComboBox) AutoCompleteManager.getComboBox(AutoCompleteManager.this);
            if (ctl.getStrip() == null) return message;
            // Example: group "Dock" with group name "Sites" yields New Element "Dock" has been
            // added to category "Sites". with a trailing space.
            return "New Element \"" + group + "\" has been added to category \"" +
            ctl.getGroupName() + "\". ";
         } catch (AutoCompleteFault ignored) { return null; }
      }

      /**
       * Posts the message on the strip's view controller; it does nothing for any other combo type
       * or when no strip is attached.
       */
      private final void addToCategory(String message) {
         try {
            if (!(AutoCompleteManager.getComboBox(AutoCompleteManager.this) instanceof LocationComboBox)) return;
            BreakdownSheetView stripField = ((LocationComboBox) AutoCompleteManager.getComboBox(AutoCompleteManager.this)).getStrip();
            if (stripField == null) return;
            stripField.getViewController().setMessage(message);
         } catch (AutoCompleteFault ignored) { }
      }

      /**
       * Clears the strip message under the same two guards as addToCategory, so an old notice goes
       * away once the text is empty, known or rejected.
       */
      private final void resetCategory() {
         try {
            if (!(AutoCompleteManager.getComboBox(AutoCompleteManager.this) instanceof LocationComboBox)) return;
            BreakdownSheetView stripField = ((LocationComboBox) AutoCompleteManager.getComboBox(AutoCompleteManager.this)).getStrip();
            if (stripField == null) return;
            stripField.getViewController().clearMessage();
         } catch (AutoCompleteFault ignored) { }
      }

      /**
       * The cast assumes a DefaultComboBoxModel and throws ClassCastException otherwise. With no
       * populator set, the text is added nowhere; verify reads the "valid" client property right
       * after this call.
       */
      public void commit(String group) {
         DefaultComboBoxModel data = (DefaultComboBoxModel) AutoCompleteManager.getComboBox(AutoCompleteManager.this).getModel();
         if (AutoCompleteManager.getListener(AutoCompleteManager.this) != null) {
            AutoCompleteManager.getListener(AutoCompleteManager.this).populate(group, data);
         }
      }

      @Override
      public boolean verify(JComponent input) {
         // The cast holds because install attaches this verifier only to the editor's JTextField.
         JTextField textfield = (JTextField) input;
         String group = textfield.getText().trim();
         // Blank text always passes and clears any message.
         if (Utility.isEmpty(group)) {
            this.resetCategory();
            return true;
         }
         boolean hasElement = false;
         // Only the text before the first ';' is checked, and hasElement records that a ';' was
         // there, which later suppresses the new-element message. For example, "Dock;3" is checked
         // as "Dock", and ";3" becomes empty and passes below.
         int delim = group.indexOf(';');
         if (delim >= 0) {
            group = group.substring(0, delim);
            hasElement = true;
         }
         if (group.equals("")) {
            this.resetCategory();
            return true;
         }
         // A case-insensitive match replaces the whole field, including anything after ';', with
         // the item's own spelling; e.g. "dock;3" becomes "Dock" when the list holds "Dock".
         if (AutoCompleteManager.this.containsItem(group)) {
            String match = AutoCompleteManager.this.findMatch(group);
            textfield.setText(match);
            this.resetCategory();
         } else {
            this.commit(group);
            // The property is read once and then cleared, so it cannot affect the next check. "0"
            // rejects the text and keeps focus; any other value, or none, accepts it.
            String valid = (String) textfield.getClientProperty("valid");
            if (valid != null) {
               textfield.putClientProperty("valid", null);
               if (valid.equals("0")) {
                  this.resetCategory();
                  return false;
               }
            }
            // The notice appears only for text without ';' and only when the new-element warning
            // setting is on.
            if (hasElement || !AppSettings.isNewElementWarning()) {
               this.resetCategory();
            } else {
               String message = this.buildMessage(group);
               this.addToCategory(message);
            }
         }
         return true;
      }
   }

   private JComboBox comboBox;
   private ComboPopulator listener;
   /**
    * Used only by the prefix test in completeText; containsItem and findMatch always ignore case.
    */
   private boolean ignoreCase;

   public AutoCompleteManager(JComboBox ctl) {
      this.ignoreCase = true;
      this.comboBox = ctl;
      this.install();
      log.info("Auto complete manager");
   }

   private final void install() {
      // The combo is made editable before its editor component is fetched, and that component is
      // assumed to be a JTextField, as the default editor's is.
      this.comboBox.setEditable(true);
      if (SchedulerApp.initialized) {
         this.comboBox.setFont(SchedulerApp.textFieldFont);
      }
      JComponent ctl = (JComponent) this.comboBox.getEditor().getEditorComponent();
      JTextField textfield = (JTextField) ctl;
      textfield.setInputVerifier(new AutoCompleteVerifier());
      textfield.addActionListener(this);
      textfield.getDocument().addDocumentListener(this);
      this.addEnterKeyHandler(textfield);
   }

   /**
    * Enter moves focus to the next component, and that focus change makes Swing run the verifier.
    */
   private final void addEnterKeyHandler(JTextField textfield) {
      try {
         textfield.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
               if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                  Component source = comboBox.getEditor().getEditorComponent();
                  ((JTextField) source).transferFocus();
               }
            }
         });
      } catch (AutoCompleteFault ignored) { }
   }

   /**
    * Null is allowed; commit then skips populating.
    */
   public void setListener(ComboPopulator listener) {
      try {
         this.listener = listener;
      } catch (AutoCompleteFault ignored) { }
   }

   /**
    * The text field fires this on Enter; select(0, 0) drops the highlighted completion tail and
    * puts the caret at the start.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      try {
         ComboBoxEditor editor = this.comboBox.getEditor();
         JTextField textfield = (JTextField) editor.getEditorComponent();
         textfield.select(0, 0);
      } catch (AutoCompleteFault ignored) { }
   }

   /**
    * Deletions and attribute changes never trigger completion, so backspacing over a suggested
    * tail removes it without it being suggested again.
    */
   @Override
   public void changedUpdate(DocumentEvent e) { }

   @Override
   public void removeUpdate(DocumentEvent e) { }

   /**
    * Scans items in list order and completes to the first one whose start matches the prefix. The
    * typed prefix keeps its own case and only the rest comes from the item. For example, prefix
    * "do" and item "Dock" give "dock"; setDot(4) then moveDot(2) selects "ck" with the caret at 2,
    * so the next keystroke replaces the suggested tail.
    */
   private final void completeText(String prefix) {
      for (int i = 0; i < this.comboBox.getItemCount(); i++) {
         String next = this.comboBox.getItemAt(i).toString();
         if (next.regionMatches(this.ignoreCase, 0, prefix, 0, prefix.length())) {
            // Selecting the item can itself rewrite the editor text, so the setText below follows
            // it to put back the user's casing of the prefix.
            this.comboBox.setSelectedIndex(i);
            ComboBoxEditor editor = this.comboBox.getEditor();
            JTextComponent textfield = (JTextComponent) editor.getEditorComponent();
            String item = prefix.concat(next.substring(prefix.length()));
            textfield.setText(item);
            Caret caret = textfield.getCaret();
            caret.setDot(next.length());
            caret.moveDot(prefix.length());
            break;
         }
      }
   }

   /**
    * Empty text is left alone, and an exact case-insensitive match stops here. That check also
    * keeps the completion's own setText from starting a second completion.
    */
   public void onTextChanged(String text) {
      try {
         if (Utility.isEmpty(text)) {
            return;
         }
         if (this.containsItem(text)) {
            return;
         }
         this.completeText(text);
      } catch (AutoCompleteFault ignored) { }
   }

   /**
    * A document must not be changed inside its own listener callback, so the work is deferred with
    * invokeLater. The text is read when the task runs, after the insertion has landed.
    */
   private final void scheduleUpdate(final DocumentEvent e) {
      try {
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               try {
                  Component source = comboBox.getEditor().getEditorComponent();
                  JTextField textfield = (JTextField) source;
                  String text = textfield.getText();
                  onTextChanged(text);
               } catch (AutoCompleteFault ignored) { }
            }
         });
      } catch (AutoCompleteFault ignored) { }
   }

   @Override
   public void insertUpdate(DocumentEvent e) {
      try {
         this.scheduleUpdate(e);
      } catch (AutoCompleteFault ignored) { }
   }

   /**
    * Compares item case-insensitively against the toString of every model entry; an empty model
    * gives false.
    */
   public boolean containsItem(String item) {
      try {
         ComboBoxModel model = this.comboBox.getModel();
         int count = model.getSize();
         for (int i = 0; i < count; i++) {
            String listName = this.comboBox.getModel().getElementAt(i).toString();
            if (item.equalsIgnoreCase(listName)) {
               return true;
            }
         }
         return false;
      } catch (AutoCompleteFault ignored) { return false; }
   }

   /**
    * Returns the list's own spelling of a case-insensitive match: the last one if several differ
    * only in case, or "" when there is none. verify calls it only after containsItem has
    * succeeded.
    */
   public String findMatch(String text) {
      String value = "";
      int count = this.comboBox.getModel().getSize();
      for (int i = 0; i < count; i++) {
         String listName = this.comboBox.getModel().getElementAt(i).toString();
         if (text.equalsIgnoreCase(listName)) {
            value = listName;
         }
      }
      return value;
   }

   /**
    * Static accessors through which the inner verifier reads the manager's combo box and
    * populator.
    */
   public static JComboBox getComboBox(AutoCompleteManager manager) {
      return manager.comboBox;
   }

   public static ComboPopulator getListener(AutoCompleteManager manager) {
      return manager.listener;
   }

}
