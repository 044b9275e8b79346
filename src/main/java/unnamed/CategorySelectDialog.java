package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog for picking the category to move elements to, from user-defined or built-in names; the
 * current category is left out of both lists.
 */
public class CategorySelectDialog extends BaseDialog {

  /**
   * Starts true, so it reads as cancelled until a button handler sets it.
   */
  private boolean cancelled = true;
  private JPanel topPanel = null;
  private ButtonBar2 buttonPanel = null;
  private JPanel radioPanel = null;
  private JComboBox userCategoryCombo = null;
  private JComboBox builtInCategoryCombo = null;
  private JRadioButton userRadio;
  private JRadioButton builtInRadio;
  private String currentCategory="";

  public final static String VERSION = "1.00";
  public final static String VERSION_ID = "@(#) CLASS ver[" + VERSION + "] CLASSDESCRIPTION";

  private static final LogService.Log LOG = LogService.getInstance().getLogger(CategorySelectDialog.class);

  /**
   * buildDialog must come first, because loadCategories fills combos that buildDialog creates.
   */
  public CategorySelectDialog(String currentCategory) {
    super(true);
    this.currentCategory = currentCategory;
    buildDialog();
    loadCategories();
  }

  // creates and lays out the components and event handlers, and centers everything
  private final void buildDialog() {
    try {
      configureWindow();
      createPanels();
      layoutComponents();
      addListeners();
      pack();
      centerOnOwner();

      LOG.info("Category selection dialog open");
    } catch (SelectDialogException se) {
    }
  }

  private final void configureWindow() {
    try {
      setTitle("Move Elements: " + currentCategory);
      setResizable(false);
    } catch (SelectDialogException se) {
    }
  }

  private final void createPanels() {
    try {
      topPanel = new JPanel();
      buttonPanel = new ButtonBar2();
      radioPanel = new JPanel();
      topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    } catch (SelectDialogException se) {
    }
  }

  // layout all panels and sub panels in the dialog ...
  private final void layoutComponents() {
    try {
      // add top panel...
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(topPanel);

      // add all contents of the top including buttons
      // and radio buttons ...
      topPanel.setLayout(new BorderLayout());
      topPanel.add(radioPanel,BorderLayout.NORTH);
      topPanel.add(buttonPanel, BorderLayout.SOUTH);

      // Radio buttons and combos are created only here, after radioPanel exists.
      createRadioButtons();
    } catch (SelectDialogException se) {
    }
  }

  // event handlers. wire up the buttons and buttonpanel on the
  // bottom to handlers.
  private final void addListeners() {
    try {
      buttonPanel.getOkButton().addActionListener(new ConfirmListener());
      buttonPanel.getCancelButton().addActionListener(new CancelListener());
    } catch (SelectDialogException se) {
    }
  }

  public void createRadioButtons() {
    try {
      userRadio = new JRadioButton("User Defined Category");
      builtInRadio = new JRadioButton("Built-In Category");

      // listen for changes in the selected state
      userRadio.addActionListener(radioListener);
      // radioListener is a field initializer, so it is already set when the constructor body
      // reaches this point.
      builtInRadio.addActionListener(radioListener);

      // Select the one ...
      userRadio.setSelected(true);

      // Add radio buttons to group so that only one can be selected.
      ButtonGroup group = new ButtonGroup();
      group.add(userRadio);
      group.add(builtInRadio);

      // Create the combo boxes and disable one ...
      userCategoryCombo = new PopupComboBox();
      builtInCategoryCombo = new PopupComboBox();
      // The built-in combo starts disabled to match the user radio, which starts selected.
      builtInCategoryCombo.setEnabled(false);

      // organize for screen real estate
      // 2 rows, 2 columns each, with horiz and vert gaps of 10
      radioPanel.setLayout(new GridLayout(2, 2, 10, 10));
      radioPanel.add(userRadio);
      radioPanel.add(userCategoryCombo);
      radioPanel.add(builtInRadio);
      radioPanel.add(builtInCategoryCombo);
      radioPanel.setBorder(
        BorderFactory.createCompoundBorder(
          BorderFactory.createTitledBorder("Move To"),
          BorderFactory.createEmptyBorder(5,5,5,5)
        )
      );
    } catch (SelectDialogException se) {
    }
  }

  // enables the combo box that belongs to the selected radio button
  public ActionListener radioListener = new ActionListener() {
    // Keeps exactly one combo enabled: the one beside the selected radio button.
    public void actionPerformed(ActionEvent actionEvent) {
      if (getUserRadio(CategorySelectDialog.this).isSelected()) {
        getUserCombo(CategorySelectDialog.this).setEnabled(true);
        getBuiltInCombo(CategorySelectDialog.this).setEnabled(false);
      }
      else {
        getBuiltInCombo(CategorySelectDialog.this).setEnabled(true);
        getUserCombo(CategorySelectDialog.this).setEnabled(false);
      }
    }
  };

  public void loadCategories() {
    if (SchedulerApp.isDocumentOpen()) {
      try {
        String[] cArray = SchedulerApp.getDocument().getCategories().getCategoryNames();
        userCategoryCombo.removeAllItems();
        for (int i=0; i < cArray.length; i++) {
          // The current category matches case-insensitively and is left out; setSelected fires no
          // ActionEvent, so the combos are enabled by hand.
          if (currentCategory.equalsIgnoreCase(cArray[i])) {
            userRadio.setSelected(true);
            userCategoryCombo.setEnabled(true);
            builtInCategoryCombo.setEnabled(false);
          }
          else {
             userCategoryCombo.addItem(cArray[i]);
          }
        }
        // Built-in names come from a HashSet, so their order in the combo is not fixed.
        for (String s : (HashSet<String>) CategoryRegistry.getDefaultNames()) {
          if (currentCategory.equalsIgnoreCase(s)) {
            builtInRadio.setSelected(true);
            builtInCategoryCombo.setEnabled(true);
            userCategoryCombo.setEnabled(false);
          }
          else {
            builtInCategoryCombo.addItem(s);
          }
        }
       }
       catch(Exception e) {
          // Any failure is logged, and the combos keep whatever was added before it.
          Tracer.traceError("CategorySelectDlg.loadCategories Error in creating categories combo box! ", null, null, e);
       }
    }
  }

  public String getSelectedCategory() {
    // The empty string is returned if reading fails or the combo has no selection (an empty list),
    // and the caller refuses it as a blank name.
    String categoryName="";
    try {
      if (userRadio.isSelected()) {
        categoryName = (String)userCategoryCombo.getSelectedItem();
      }
      else {
        categoryName = (String)builtInCategoryCombo.getSelectedItem();
      }
    }
    catch(Exception e) {
      Tracer.traceError("Error in getting Category Name from dialog!", null, null, e);
    }
    return categoryName == null ? "" : categoryName;
  }

  // modifyers and accessors for the cancelled state ...
  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean state) {
    try {
      cancelled = state;
    } catch (SelectDialogException se) {
    }
  }

  /**
   * Hides rather than disposes, so callers can still read isCancelled and getSelectedCategory
   * afterwards.
   */
  private final void confirm() {
    try {
      setCancelled(false);
      setVisible(false);
     } catch (SelectDialogException se) {
    }
  }

  private final void cancel() {
    try {
      setCancelled(true);
      setVisible(false);
    } catch (SelectDialogException se) {
    }
  }

  public static void confirmFrom(CategorySelectDialog dialog) {
    dialog.confirm();
  }

  public static void cancelFrom(CategorySelectDialog dialog) {
    dialog.cancel();
  }

  public static JRadioButton getUserRadio(CategorySelectDialog dialog) {
    return dialog.userRadio;
  }

  public static JComboBox getUserCombo(CategorySelectDialog dialog) {
    return dialog.userCategoryCombo;
  }

  public static JComboBox getBuiltInCombo(CategorySelectDialog dialog) {
    return dialog.builtInCategoryCombo;
  }

  // event handling ...

  private class CancelListener implements ActionListener {
    public void actionPerformed(ActionEvent actionEvent) {
      try {
        CategorySelectDialog.cancelFrom(CategorySelectDialog.this);
      } catch (SelectDialogException se) {
      }
    }
  }

  private class ConfirmListener implements ActionListener {
    public void actionPerformed(ActionEvent actionEvent) {
      try {
        CategorySelectDialog.confirmFrom(CategorySelectDialog.this);
      } catch (SelectDialogException se) {
      }
    }
  }

}
