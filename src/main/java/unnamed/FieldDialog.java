/*
 * Builds a Swing dialog that edits the display options of one TextElement: growable, wrap, box and
 * border lines, and, depending on the element, its text, list name, category and count format. The
 * constructor creates the components, wires the listeners and then copies the element's current
 * values into the controls. OK validates the input, writes the values back with saveToField and
 * fires a field-changed property event; Cancel writes nothing and fires a not-changed event. Many
 * components exist only for some kinds or field types, so the load, save and listener steps repeat
 * the kind and type tests the build step used. The static accessors let the anonymous listeners
 * reach private fields.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Dialog that edits the display options of one TextElement. The middle area depends on getKind():
 * 0 shows a free-text area and 1 shows a list of names. When the field type is 8, 3 or 2, a category combo
 * is added; field type 8 also adds the count/text format panel.
 */
public class FieldDialog extends BaseDialog {
  private final TextElement fieldModel;
  private final String[] listItems;
  private final int fieldKind;

  /**
   * True only when the element's kind is not 0, fieldKind is 20 and the orientation is 10; it
   * decides whether the Growable box is shown and whether the list shows 7 rows instead of 6.
   */
  private boolean growable;

  /**
   * Longest prefix the key listener lets the user type; once 36 characters are present, further
   * typed keys are consumed.
   */
  private static final int maxTextLength = 36;
  /**
   * Backspace as keyTyped reports it; it skips the length check so that a full field can still be
   * shortened.
   */
  private static final char backspaceChar = (char) 8;

  /**
   * Set by the first addNotify call so the insets are added to the dialog size only once.
   */
  private boolean sizeAdjusted;

  private JCheckBox growableBox;
  private JCheckBox wrapTextBox;
  private DrawLinePanel optionsPanel;
  private JLabel textLabel;
  private JList listBox;
  private JTextArea textArea;
  private JComboBox categoryCombo;
  private JButton okButton;
  private JButton cancelButton;

  private JTextField textField;
  private JRadioButton countRadio;
  private JRadioButton textRadio;
  private JRadioButton textCountRadio;
  private ButtonGroup radioGroup;
  private JCheckBox suppressZeroBox;

  /**
   * fieldKind is used only in the growable test; listItems feeds the list and is read only for
   * kind-1 elements.
   */
  public FieldDialog(TextElement fieldModel,
                     String[] listItems,
                     int fieldKind) {
    super(fieldModel, true);

    this.fieldModel = fieldModel;
    this.listItems = listItems;
    this.fieldKind = fieldKind;

    setVisible(false);

    // The order matters: addListeners checks which optional components buildLayout created, and
    // loadFromField runs after the listeners, so the radio change listeners also react to the
    // loaded selection.
    buildLayout();
    addListeners();
    loadFromField();

    // Pressing Enter triggers OK, so validation still runs before anything is saved.
    getRootPane().setDefaultButton(okButton);
  }

  private final void buildLayout() {
    // For example, a kind-1 element with orientation 10 opened with fieldKind 20 is growable, but
    // the same element opened with fieldKind 19 is not.
    growable = (fieldModel.getKind() != 0)
        && (fieldKind == 20)
        && (fieldModel.orientation == 10);

    JPanel contentPane = new JPanel(new BorderLayout());
    contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    setContentPane(contentPane);

    // Add the contents
    JPanel mainPanel = createMainPanel();
    mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));
                                                     //t , l, b bottom, r
    contentPane.add(mainPanel, BorderLayout.CENTER);
    contentPane.add(createButtonPanel(), BorderLayout.SOUTH);

    pack();
    keepSizeOnResize();
  }

  private final JPanel createMainPanel() {
    JPanel mainPanel = new JPanel(new GridBagLayout());

    JPanel contentsPanel;
    JLabel temp = new JLabel(" ");
    // The height of a one-space label plus 2 pixels, passed to the grid helper when placing the
    // options column.
    int extraHeight = temp.getPreferredSize().height + 2;

    GridBagHelper.addToGrid(mainPanel, createOptionsPanel(),
        0, 0, extraHeight, 0, 0, 14, "NW",
        'B', 0.0, 0.0, 1, 1, 0, 0);

    // Kind 0 gets a free-text area and kind 1 gets a name list; any other kind gets no middle
    // panel.
    if (fieldModel.getKind() == 0) {
      contentsPanel = createTextPanel();
    }
    else if (fieldModel.getKind() == 1) {
      contentsPanel = createListPanel();
    }
    else {
      contentsPanel = null;
    }

    if (contentsPanel != null) {
      GridBagHelper.addToGrid(mainPanel, contentsPanel,
          2, 0, 0, 0, 0, 0, "NW",
          'B', 1.0, 0.0, 1, 1, 0, 0);
    }
    if ((fieldModel.fieldType == 8)) {
      JLabel categoryLabel = new JLabel("Select Category:", JLabel.RIGHT);
      GridBagHelper.addToGrid(mainPanel, categoryLabel, 0, 1,
          14, 0, 0, 4, "E",
          'N', 0.0, 0.0, 2, 1, 0, 0);

      // createCategoryCombo also stores the combo in categoryCombo, which loadFromField and
      // saveToField read for types 8, 3 and 2.
      JComboBox combo=createCategoryCombo();
      GridBagHelper.addToGrid(mainPanel, combo,
          2, 1, 14, 0, 0, 0, "W",
          'H', 1.0, 0.0, 1, 1, 0, 0);
      JPanel comboPanel = createCountPanel(); // set position row 2 column 0
      GridBagHelper.addToGrid(mainPanel, comboPanel, 0, 2,
          14, 0, 0, 0, "S",
          'H', 1.0, 0.0, 3, 1, 0, 0);
    }
    else if ((fieldModel.fieldType == 3)) {
      JLabel categoryLabel = new JLabel("Select Category:", JLabel.RIGHT);
      GridBagHelper.addToGrid(mainPanel, categoryLabel, 0, 1, 14, 0,
          0, 4, "E", 'N', 0.0, 0.0, 2, 1,
          0, 0);
      JComboBox combo=createCategoryCombo();
      GridBagHelper.addToGrid(mainPanel, combo, 2, 1, 14, 0, 0, 0,
          "W", 'H', 1.0, 0.0, 1,
          1, 0, 0);
    }
    else if (fieldModel.fieldType == 2) {
      JLabel categoryLabel = new JLabel("Select Category:", JLabel.RIGHT);
      GridBagHelper.addToGrid(mainPanel, categoryLabel, 0, 1, 14, 0,
          0, 4, "E", 'N', 0.0, 0.0, 2, 1,
          0, 0);
      JComboBox combo=createCategoryCombo();
      GridBagHelper.addToGrid(mainPanel, combo, 2, 1, 14, 0, 0, 0,
          "W", 'H', 1.0, 0.0, 1,
          1, 0, 0);
    }
    // Type 10 disables wrapping; wrapTextBox already exists here because createOptionsPanel ran
    // earlier in this method.
    if (fieldModel.fieldType == 10) {
      wrapTextBox.setEnabled(false);
      System.out.println("GUIFieldDiag createMainPanel ");
    }

    return mainPanel;
  }

  private final JPanel createOptionsPanel() {
    JPanel panel = new JPanel();
    BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
    panel.setLayout(boxLayout);
    // Both boxes are built every time because loadFromField and saveToField use them. When
    // growable is false, the Growable box is never added, so it just carries the loaded value back
    // unchanged.
    growableBox = new JCheckBox("Growable");
    wrapTextBox = new JCheckBox("Wrap Text");
    optionsPanel = new DrawLinePanel();
    if (growable) {
      panel.add(growableBox);
    }
    panel.add(wrapTextBox);
    panel.add(Box.createVerticalStrut(10));
    panel.add(optionsPanel);
    return panel;
  }

  private final JPanel createTextPanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    // Six rows, 30 columns on Windows and 20 elsewhere; word wrapping keeps long text inside the
    // area's width.
    textArea = new JTextArea(6, (PlatformUtils.isWindows() ? 30 : 20));
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);

    // The shared font is applied only once the application reports that it is initialized.
    if (SchedulerApp.initialized) {
      textArea.setFont(SchedulerApp.textFieldFont);
    }
    JLabel textlabel=new JLabel("Please enter your text:", JLabel.LEFT);
    GridBagHelper.addToGrid(panel, textlabel, 0, 0, 0, 0, 2, 0,
        "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
    GridBagHelper.addToGrid(panel, new JScrollPane(textArea), 0, 1, 0, 0, 0, 0,
        "NW", 'B', 1.0, 0.0, 1, 1, 0, 0);

    setTitle("Text Properties");

    return panel;
  }

  private final JPanel createListPanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    textLabel = new JLabel(" ", JLabel.LEFT);
    listBox = new JList(listItems);
    listBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listBox.setVisibleRowCount((growable ? 7 : 6));
    JScrollPane scrollPane = new JScrollPane(listBox);
    // Preselects the element's current name and scrolls to it. The selection listener is not
    // attached yet, so loadFromField fills the label instead.
    if (listItems.length > 0) {
      listBox.setSelectedValue(fieldModel.fieldName, true);
    }
    GridBagHelper.addToGrid(panel, textLabel, 0, 0, 0, 0, 2, 0,
        "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
    GridBagHelper.addToGrid(panel, scrollPane, 0, 1, 0, 0, 0, 0,
        "NW", 'B', 1.0, 0.0, 1, 1, 0, 0);

    setTitle(fieldModel.fieldName + " Properties");
    return panel;
  }

  private final JComboBox createCategoryCombo() {
    JComboBox combo = null;

    try {
      // Kept in categoryCombo as a side effect; the caller places the returned reference in the
      // grid.
      combo = new PopupComboBox();
      categoryCombo = combo;

      // Fills the combo with the document's category names in list order; a null list leaves the
      // combo empty with no selection.
      ArrayList list = SchedulerApp.getDocument().getCategories().getCategories();

      if (list != null) {
        int size = list.size();
        for (int ii = 0; ii < size; ++ii) {
          Category category=(Category)list.get(ii);
          combo.addItem(category.getName());
        }

        // Preselects the label for a SortedNameField and the property name for any other element;
        // loadFromField sets the selection again for types 3 and 2.
        if (fieldModel instanceof SortedNameField)
          combo.setSelectedItem(((SortedNameField) fieldModel).getLabel());
        else
          combo.setSelectedItem( ((ValueFormatElement) fieldModel).getPropertyName());
      }
    }
    catch (DialogAbortException2 ab) {
      return null;
    }

    return combo;
  }

  private final JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel(new BorderLayout());
    JPanel subPanel = new JPanel(new GridLayout(1, 0, 10, 0));

    okButton = new JButton("OK");
    cancelButton = new JButton("Cancel");

    // OK comes first on Windows and Cancel first elsewhere; the one-row grid gives both buttons
    // equal width with a 10-pixel gap, and the east slot right-aligns them.
    if (PlatformUtils.isWindows()) {
      subPanel.add(okButton);
      subPanel.add(cancelButton);
    }
    else {
      subPanel.add(cancelButton);
      subPanel.add(okButton);
    }

    buttonPanel.add(subPanel, BorderLayout.EAST);
    return buttonPanel;
  }

  /**
   * Format panel for field type 8. Row 0 holds Count and suppress-zero, row 1 holds Text: and its
   * field, and row 2 holds Text:Count.
   */
  private final JPanel createCountPanel() {
    JPanel countPanel = new JPanel(new GridBagLayout());

    textField = new JTextField(18);
    countRadio = new JRadioButton("Count");
    textRadio = new JRadioButton("Text:");
    textCountRadio = new JRadioButton("Text:Count");
    radioGroup = new ButtonGroup();
    suppressZeroBox = new JCheckBox("Supress Zero Totals");

    if (SchedulerApp.initialized) {
      textRadio.setFont(SchedulerApp.textFieldFont);
    }
    textField.setToolTipText("Text displayed on the Report.");
    countRadio.setToolTipText("Displays the number of elements found.");
    textRadio.setToolTipText("Displays the entered text without the number.");
    textCountRadio.setToolTipText("Displays the entered text with the number, i.e. Props:3.");
    suppressZeroBox.setToolTipText("Selecting this displays nothing as opposed to a 0 (zero) value.");

    // the mnemonic doubles as the format mode stored in the field
    countRadio.setMnemonic(1);
    textRadio.setMnemonic(2);
    textCountRadio.setMnemonic(3);

    radioGroup.add(countRadio);
    radioGroup.add(textRadio);
    radioGroup.add(textCountRadio);

    // Caps typed input at maxTextLength. For example, with 36 characters present, any typed key
    // except backspace is consumed and the caret moves to the end.
    textField.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        char key = e.getKeyChar();

        if (key == backspaceChar) {
          return;
        }
        int textLen = getTextField(FieldDialog.this).getText().length();
        if (textLen >= maxTextLength) {
          // caret at end of text
          getTextField(FieldDialog.this).setCaretPosition(textLen);
          e.consume();
        }
      }
    });

    GridBagHelper.addToGrid(countPanel, countRadio, 0, 0, 0, 0, 0, 50,
        "W", 'B', 0.0, 0.0, 1, 1, 0, 0);
    GridBagHelper.addToGrid(countPanel, textRadio, 0, 1, 0, 0, 0, 50,
        "W", 'B', 0.0, 0.0, 1, 1, 0, 0);
    GridBagHelper.addToGrid(countPanel, textField, 1, 1, 0, 10, 0, 5,
        "C", 'B', 0.0, 0.0, 4, 1, 0, 0);
    GridBagHelper.addToGrid(countPanel, textCountRadio, 0, 2, 0, 0, 0, 50,
        "W", 'B', 0.0, 0.0, 1, 1, 0, 0);
    GridBagHelper.addToGrid(countPanel, suppressZeroBox, 1, 0, 0, 10, 0, 50,
        "C", 'B', 0.0, 0.0, 4, 1, 0, 0);

    countPanel.setBorder(BorderFactory.createEtchedBorder());
    textField.setBorder(BorderFactory.createLoweredBevelBorder());

    return countPanel;
  }

  private final void addListeners() {
    if (listBox != null) {
      listBox.addListSelectionListener(new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
          if (!e.getValueIsAdjusting()) {
            // Acts only on the final event of a selection change. The chosen name goes into the
            // label, or a blank when nothing is selected, and saveToField later stores that label
            // text as the field name.
            String fieldName = (String) getListBox(FieldDialog.this).getSelectedValue();
            getTextLabel(FieldDialog.this).setText(
                (fieldName != null ? fieldName : " "));
            // For the red-flag column, the Wrap Text box is disabled and cleared; any other name
            // re-enables it and keeps its current state.
            boolean isRedFlag = fieldName != null
                && fieldName.equals(ReportColumns.RED_FLAG_LABEL);
            getWrapTextBox(FieldDialog.this).setEnabled(
                (!isRedFlag));
            getWrapTextBox(FieldDialog.this).setSelected(
                (isRedFlag ? false :
                    getWrapTextBox(FieldDialog.this).isSelected()));
          }
        }
      }); // end of addListSelectionListener
    }

    okButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Invalid input leaves the dialog open; otherwise the element is updated and the dialog is
        // closed.
        if (isValidInput(FieldDialog.this)) {
          saveChanges(FieldDialog.this);
          FieldDialog.this.dispose();
        }
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          // Cancel writes nothing back and only notifies listeners, with the owner as old value,
          // that the field did not change.
          fireChange(FieldDialog.this, "GUIDesigner:FieldNotChanged", getField(FieldDialog.this).owner, null);
          FieldDialog.this.dispose();
        }
        catch (DialogAbortException2 ab) {
        }
      }
    });

    // The radios exist only when the field type is 8. The prefix text field is editable unless Count is
    // chosen.
    if (countRadio != null) {
      countRadio.addChangeListener(new BasicButtonListener(countRadio) {
        @Override
        public void stateChanged(ChangeEvent e) {
          // Runs on every state change of the Count radio, including the ones caused by
          // loadFromField.
          getTextField(FieldDialog.this).setEnabled(!getCountRadio(FieldDialog.this).isSelected());
        }
      });
    }

    if (textRadio != null) {
      textRadio.addChangeListener(new BasicButtonListener(textRadio) {
        @Override
        public void stateChanged(ChangeEvent e) {
          try {
            // Suppress Zero Totals is disabled while Text: is chosen, since that mode shows no
            // number.
            getSuppressZeroBox(FieldDialog.this).setEnabled(!getTextRadio(FieldDialog.this).isSelected());
          }
          catch (DialogAbortException2 ab) {
          }
        }
      });
    }
  }

  /**
   * Only field type 8 is checked: Text: mode needs at least one character. On failure a message is
   * shown and focus returns to the text field.
   */
  private final boolean validateInput() {
    try {
      boolean result = true;

      if ((fieldModel.fieldType == 8)) {
        if (textRadio == null) {
          throw new NullPointerException();
        }
        if (textField == null) {
          throw new NullPointerException();
        }
        // For example, Text: with an empty field fails, while Count or Text:Count with an empty
        // field passes.
        if (textRadio.isSelected() && textField.getText().length() == 0) {
          result = false;
        }
        if (!result) {
          JOptionPane.showMessageDialog(this,
              "Please enter at least one character in the Text Field before continuing.",
              "The Text Field is Blank.",
              JOptionPane.PLAIN_MESSAGE);
          textField.grabFocus();
        }
      }
      return result;
    } catch (DialogAbortException2 ab) {
      return false;
    }
  }

  private final void loadFromField() {
    // Copies the element into the controls; every optional component read below exists because the
    // same kind and type tests decided that it was built.
    growableBox.setSelected(fieldModel.growable);
    wrapTextBox.setSelected(fieldModel.multiline);
    optionsPanel.setDrawBox(fieldModel.boxed);
    optionsPanel.setDrawLineAbove(fieldModel.topBorder);
    optionsPanel.setDrawLineBelow(fieldModel.bottomBorder);

    // Kind 0 puts the name into the editable text area; kind 1 shows it in the label above the
    // list.
    if (fieldModel.getKind() == 0) {
      textArea.setText(fieldModel.fieldName);
    }
    else if (fieldModel.getKind() == 1) {
      textLabel.setText(fieldModel.fieldName);
    }

    if (fieldModel.fieldType == 8) {
      int mode = ((ValueFormatElement) fieldModel).getFormatMode();

      // Mode 0 selects Count and leaves the prefix and suppress-zero box at their defaults; modes
      // 1 to 3 select the radio whose mnemonic matches and load the prefix and the flag. For
      // example, mode 3 selects Text:Count.
      if (mode == 0) {
        countRadio.setSelected(true);
      }
      else {
        countRadio.setSelected(mode == 1);
        textRadio.setSelected(mode == 2);
        textCountRadio.setSelected(mode == 3);
        textField.setText(((ValueFormatElement) fieldModel).getPrefix());
        suppressZeroBox.setSelected(((ValueFormatElement) fieldModel).isHideZero());
      }
      // The prefix field is editable unless Count is selected.
      textField.setEnabled(!countRadio.isSelected());
    }
    // For types 3 and 2, the combo selection is reset from the element's own label or category
    // name.
    if (fieldModel.fieldType == 3) {
      categoryCombo.setSelectedItem(((SortedNameField) fieldModel).getLabel());
    }
    if (fieldModel.fieldType == 2) {
      categoryCombo.setSelectedItem(((CategoryView) fieldModel).getCategoryName());
    }
  }

  private final void saveToField() {
    // The label holds the name chosen in the list, so a kind-1 element is renamed to the
    // selection.
    if (fieldModel.getKind() == 1) {
      fieldModel.fieldName = textLabel.getText();
    }
    fieldModel.growable = growableBox.isSelected();
    fieldModel.multiline = wrapTextBox.isSelected();
    fieldModel.boxed =  optionsPanel.isDrawBox();
    fieldModel.topBorder = optionsPanel.isDrawLineAbove();
    fieldModel.bottomBorder = optionsPanel.isDrawLineBelow();

    // Stores the chosen category, then the selected radio's mnemonic as the format mode (Text:
    // saves 2), then the prefix and the suppress-zero flag.
    if (fieldModel.fieldType == 8) {
      ((ValueFormatElement) fieldModel).onValueChanged((String) categoryCombo.getSelectedItem());
      ((ValueFormatElement) fieldModel).setFormatMode(radioGroup.getSelection().getMnemonic());
      ((ValueFormatElement) fieldModel).setPrefix(textField.getText());
      ((ValueFormatElement) fieldModel).setHideZero(suppressZeroBox.isSelected());
    }
    if (fieldModel.fieldType == 3) {
      ((SortedNameField) fieldModel).onValueChanged((String) categoryCombo.getSelectedItem());
    }
    if (fieldModel.fieldType == 2) {
      ((CategoryView) fieldModel).onValueChanged((String) categoryCombo.getSelectedItem());
    }
    // The free text is normalized once and stored as both the value and the name.
    if (fieldModel.getKind() == 0) {
      String value =TemplateParser.normalizeTemplate(textArea.getText());
      fieldModel.fieldValue = value;
      fieldModel.fieldName = value;
    }

    // Announces the change with the element's owner as the old value so that the dialog's
    // listeners can react.
    firePropertyChange("GUIDesigner:FieldChanged", fieldModel.owner, null);
  }

  @Override
  public void setVisible(boolean visible) {
    // Each time the dialog is shown it is placed at 50,50; hiding only delegates to the
    // superclass.
    if (visible) {
      setLocation(50, 50);
    }
    super.setVisible(visible);
  }

  // Once the peer exists, grow the dialog by its insets so the packed content keeps its size.
  @Override
  public void addNotify() {
    try {
      // The size is read before super.addNotify; later calls only create the peer. For example,
      // 300x200 with insets of 4 left, 4 right, 24 top and 4 bottom becomes 308x228.
      Dimension size = getSize();
      super.addNotify();
      if (sizeAdjusted) {
        return;
      }
      sizeAdjusted = true;
      Insets insets = getInsets();
      setSize(insets.left + insets.right + size.width,
          insets.top + insets.bottom + size.height);
    }
    catch (DialogAbortException2 ab) {
    }
  }

  @Override
  public void processWindowEvent(WindowEvent wEvent) {
    super.processWindowEvent(wEvent);
    // When the window opens, focus goes to the text area for kind 0 or to the list for kind 1;
    // other kinds request no focus.
    if (wEvent.getID() == WindowEvent.WINDOW_OPENED) {
      if (textArea != null) {
    	  textArea.requestFocus();
      }
      else if (listBox != null) {
        listBox.requestFocus();
      }
    }
  }

  /**
   * These static accessors give the anonymous listeners access to private state; each one returns
   * a field of the given instance or calls one of its methods.
   */
  public static JTextField getTextField(FieldDialog instance){
    return instance.textField;
  }

  public static JList getListBox(FieldDialog instance){
    return instance.listBox;
  }

  public static JLabel getTextLabel(FieldDialog instance){
    return instance.textLabel;
  }

  public static JCheckBox getWrapTextBox(FieldDialog instance){
    return instance.wrapTextBox;
  }

  public static boolean isValidInput(FieldDialog instance){
    return instance.validateInput();
  }

  public static void saveChanges(FieldDialog instance){
    instance.saveToField();
  }

  public static TextElement getField(FieldDialog instance){
    return instance.fieldModel;
  }

  public static void fireChange(FieldDialog instance,
                                String propertyName,
                                Object oldValue,
                                Object newValue){
    try {
        instance.firePropertyChange(propertyName, oldValue, newValue);
    }
      catch (DialogAbortException2 ab) {
      }

  }

  public static JRadioButton getCountRadio(FieldDialog instance){
    return instance.countRadio;
  }

  public static JRadioButton getTextRadio(FieldDialog instance){
    return instance.textRadio;
  }

  public static JCheckBox getSuppressZeroBox(FieldDialog instance){
    return instance.suppressZeroBox;
  }

}
