/*
 * Window for listing, adding, editing and removing the calendar formats held in the document's
 * CalendarFormatList. The table model shows a sorted list read from that list. The three actions
 * open the editor or a confirmation dialog and then write back through add, replace or remove.
 * When the Registration listener is notified, it reloads the table and reselects the same formats
 * by id. Each selection change re-enables the actions: remove needs one or more rows and edit
 * needs exactly one.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class CalendarFormatManager extends FrameProxy implements ItemListProvider,
    Lifecycle
  {
  private static final LogService.Log log           = LogService.getInstance()
                                                   .getLogger(CalendarFormatManager.class);

  /**
   * Key for saving and restoring the window position and size; both settings methods must use the
   * same key.
   */
  private static final String    windowKey     = "CalendarFormatMgr";

  /**
   * Shared format list from the document; the table model and the editor both read it, and every
   * edit is written back through it.
   */
  private CalendarFormatList     formatManager;

  private BaseAction             addButton;
  private BaseAction             removeButton;
  private BaseAction             editButton;

  private JTable                 table;
  private CalendarFormatTableModel tableModel;
  /**
   * Keeps the table in step with the format list; both of its callbacks run the same reselect.
   */
  private Registration           changeListener;

  /**
   * Created on first use by getEditorHelper and reused after that.
   */
  private CalendarFormatEditor   editorHelper;

  /**
   * Constructor
   */
  public CalendarFormatManager() {
    super(Messages.translate("CAL_FORMATS_TITLE"), true, true, true, true);

    // The table must exist before the toolbar, which wraps it in a scroll pane, and before
    // updateButtons reads its selection.
    createTable();
    createToolbar();
    packFrame();

    // Nothing is selected yet, so edit and remove start disabled.
    updateButtons();

    changeListener = new Registration() {
      @Override
      public void notifyAfter(CalendarFormatEvent e) {
        reselectFormats();
      }

      public void onChange(CalendarFormatEvent e) {
        reselectFormats();
      }
    };
    // Registered only after the table and the actions exist, because its callbacks use both.
    changeListener.register();

    log.info("Calendar format manager");
  }

  //////////////////////////////////////////////////
  // window settings
  //////////////////////////////////////////////////

  @Override
  public void saveWindowSettings() {
    WindowPropertiesUtil.saveWindowProperties(this, windowKey);
  }

  @Override
  public void restoreWindowSettings() {
    WindowPropertiesUtil.applyWindowProperties(this, windowKey,
        new WindowProperties(10, 10, 200, 300));
  }

  //////////////////////////////////////////////////
  // API
  //////////////////////////////////////////////////

  @Override
  public ArrayList getItems() {
    // Menu entries come from the same action objects as the toolbar buttons, in add, edit, remove
    // order.
    ArrayList menuItems = new ArrayList();

    menuItems.add(addButton.createMenuItem(ButtonStyle.NAME_ONLY));
    menuItems.add(editButton.createMenuItem(ButtonStyle.NAME_ONLY));
    menuItems.add(removeButton.createMenuItem(ButtonStyle.NAME_ONLY));

    return menuItems;
  }

  ///////////////////////////////////////////////////
  // action listeners
  ///////////////////////////////////////////////////

  private final void addFormat() {
    // Passing null asks the editor for a new format; a null result adds nothing.
    CalendarFormat newFormat = getEditorHelper().edit(null);
    if (newFormat != null) {
      formatManager.add(newFormat);
    }
  }

  private final void removeSelectedFormats() {
    // The selected formats are gathered into a list before anything is removed, so the removal
    // loop works on format objects rather than on row indices.
    ArrayList formatsToRemove = new ArrayList();
    int nRows = table.getRowCount();
    for (int i = 0; i < nRows; i++) {
      if (table.isRowSelected(i)) {
        formatsToRemove.add(tableModel.getFormat(i));
      }
    }

    CalendarFormat defaultFormat = formatManager.getDefaultFormat();

    // The default format can never be removed. If it is selected, nothing is removed and an error
    // dialog names it, with the name filled into the translated message by String.format.
    if (formatsToRemove.contains(formatManager.getDefaultFormat())) {
      String title = Messages.translate("CAL_FORMATS_CANT_REMOVE_TITLE");
      String message = Messages.translate("CAL_FORMATS_CANT_REMOVE_FORMAT");
      String formatName = defaultFormat.getName();
      message = String.format(message, formatName);
      JOptionPane.showMessageDialog(null,
          message,
          title,
          JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      String title = Messages.translate("CAL_FORMATS_CONFIRM_REMOVAL_TITLE");
      String message = Messages.translate("CAL_FORMATS_CONFIRM_REMOVAL_MESSAGE");
      String remove = Messages.translate("CAL_FORMATS_REMOVE_OPTION_TITLE");
      String dontRemove = Messages.translate("CAL_FORMATS_DONT_REMOVE_OPTION_TITLE");

      // Custom button labels; the dialog returns the index of the chosen one in this array, and
      // dontRemove is the initially selected option.
      Object[] options = { remove, dontRemove };

      int choice = JOptionPane.showOptionDialog(null,
          message,
          title,
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE,
          null,
          options,
          dontRemove);
      // Closing the dialog returns CLOSED_OPTION (-1), which is not a valid index into options, so
      // that case is checked first.
      if (choice != JOptionPane.CLOSED_OPTION) {
        if (options[choice].equals(remove)) {
          Iterator i = formatsToRemove.iterator();
          while (i.hasNext()) {
            CalendarFormat format = (CalendarFormat) i.next();
            formatManager.remove(format);
          }
        }
      }
    }
  }

  private final void editFormat() {
    // Uses the single selected row; the edit action is enabled only when exactly one row is
    // selected.
    int r = table.getSelectedRow();
    CalendarFormat oldFormat = tableModel.getFormat(r);
    CalendarFormat newFormat = getEditorHelper().edit(oldFormat);
    // A null result from the editor leaves the list as it was; otherwise the edited format takes
    // the old one's place.
    if (newFormat != null) {
      formatManager.replace(oldFormat, newFormat);
    }
  }

  ///////////////////////////////////////////////
  // private methods
  ///////////////////////////////////////////////

  private final void createTable() {
    formatManager = SchedulerApp.getDocument().getController();
    tableModel = new CalendarFormatTableModel(formatManager);
    table = new JTable(tableModel);

    // Each selection change recomputes which actions are enabled.
    table.getSelectionModel()
        .addListSelectionListener(new ListSelectionListener() {
          @Override
          public void valueChanged(ListSelectionEvent e) {
            updateButtons();
          }
        });

    table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A double click does the same as the edit action.
        if (e.getClickCount() == 2) {
          editFormat();
        }
      }
    });
  }

  private final void createToolbar() {
    addButton = new BaseAction("CAL_FORMATS_ADD_NAME",
        "CAL_FORMATS_ADD_TOOLTIP", "Document/Doc_New_Document_L.gif") {
      @Override
      public void actionPerformed(ActionEvent e) {
        addFormat();
      }
    };
    addButton.putConvertedValue(BaseAction.SHORT_NAME_KEY, "CAL_FORMATS_ADD_SHORT_NAME");

    removeButton = new BaseAction("CAL_FORMATS_REMOVE_NAME",
        "CAL_FORMATS_REMOVE_TOOLTIP", "Edit/Edit_Delete_L.gif") {
      @Override
      public void actionPerformed(ActionEvent e) {
        removeSelectedFormats();
      }
    };
    removeButton.putConvertedValue(BaseAction.SHORT_NAME_KEY,
        "CAL_FORMATS_REMOVE_SHORT_NAME");

    editButton = new BaseAction("CAL_FORMATS_EDIT_NAME",
        "CAL_FORMATS_EDIT_TOOLTIP", "Document/Doc_Revert_L.gif") {
      @Override
      public void actionPerformed(ActionEvent e) {
        editFormat();
      }
    };
    editButton.putConvertedValue(BaseAction.SHORT_NAME_KEY,
        "CAL_FORMATS_EDIT_SHORT_NAME");

    ButtonBar toolbar = new ButtonBar();
    toolbar.add(addButton.createButton(ButtonStyle.ICON_ONLY));
    toolbar.add(editButton.createButton(ButtonStyle.ICON_ONLY));
    toolbar.add(removeButton.createButton(ButtonStyle.ICON_ONLY));

    Container cp = getContentPane();
    // Stacks the toolbar above the scrollable table.
    cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
    cp.add(toolbar);
    cp.add(new JScrollPane(table));
  }

  private final void updateButtons() {
    int selCount = table.getSelectedRowCount();
    // Example: two selected rows enable remove and disable edit.
    removeButton.setEnabled(selCount != 0);
    editButton.setEnabled(selCount == 1);
  }

  /**
   * Reloads the table but keeps the same formats selected. The selection is recorded by format id
   * in a BitSet because rows can move or disappear after reload. For example, if the format with
   * id 7 was at row 1 and sorts to row 0 after reload, row 0 is selected again. Formats that are
   * gone are not reselected.
   */
  private final void reselectFormats() {
    ListSelectionModel model = table.getSelectionModel();
    BitSet selectedFormats = new BitSet();

    int nRows = tableModel.getRowCount();
    for (int i = 0; i < nRows; i++) {
      if (model.isSelectedIndex(i)) {
        CalendarFormat format = tableModel.getFormat(i);
        int nId = format.getId();
        selectedFormats.set(nId);
      }
    }

    tableModel.reload();

    // Clears the selection so old indices from before the reload do not stay selected.
    model.clearSelection();

    nRows = tableModel.getRowCount();
    for (int i = 0; i < nRows; i++) {
      CalendarFormat format = tableModel.getFormat(i);
      int nId = format.getId();
      if (selectedFormats.get(nId)) {
        model.addSelectionInterval(i, i);
      }
    }
  }

  /**
   * Builds one editor, bound to this window and the format list, and reuses it.
   */
  private final CalendarFormatEditor getEditorHelper() {
    if (editorHelper == null) {
      editorHelper = new CalendarFormatEditor(this, formatManager);
    }
    return editorHelper;
  }

  ///////////////////////////////////////////////////////////
  // inner classes
  ///////////////////////////////////////////////////////////

  private static class CalendarFormatTableModel extends AbstractTableModel {
    /**
     * Single-column model that shows format names. Row indices map directly onto the sorted list
     * last loaded, so getFormat(row) returns the format on that row.
     */
    private CalendarFormatList     manager;
    private List<CalendarFormat>   formats;
    private String               nameColumn;

    public CalendarFormatTableModel(CalendarFormatList m) {
      manager = m;
      nameColumn = Messages.translate("CAL_FORMATS_NAME_COLUMN_TITLE");
      reload();
    }

    @Override
    public int getColumnCount() {
      return 1;
    }

    @Override
    public String getColumnName(int column) {
      return nameColumn;
    }

    @Override
    public int getRowCount() {
      return formats.size();
    }

    public CalendarFormat getFormat(int row) {
      return formats.get(row);
    }

    @Override
    public Object getValueAt(int row, int column) {
      // The column is ignored because the model has only the name column.
      CalendarFormat format = formats.get(row);
      return format.getName();
    }

    public void reload() {
      // Swaps in a fresh sorted list and tells the table that all of its data changed. Called from
      // the constructor and from reselectFormats.
      formats = manager.getSortedFormats();
      fireTableDataChanged();
    }
  }
}
