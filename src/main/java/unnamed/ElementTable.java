package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The EditSupport methods at the end back cut, copy, paste, delete, select-all and undo, and the
 * can* methods report whether each is available; four of those checks depend only on whether any
 * element keys are applied.
 */
public class ElementTable extends CustomTable implements MouseListener, FocusListener, EditSupport {

    private static final LogService.Log log = LogService.getInstance().getLogger(ElementTable.class);

    /**
     * Starts null and is set through setEditor; it supplies the current strip and the fields that
     * focusFirstField and focusCommentsField move to.
     */
    private BreakdownSheetView editor = null;
    /**
     * Created in initialize; it is the source of the table's cells and of the set of element keys
     * applied to the current strip.
     */
    private BreakdownCategoryPanel elementSelection = null;
    private int widthLimit = 0xFA;
    /**
     * Widths for up to ten columns, applied at construction; storeColumnWidths and
     * updateColumnWidths overwrite entries with the columns' current preferred widths.
     */
    private int[] columnWidths2 = new int[] { 200, 200, 200, 100, 100, 50, 50, 50, 50, 50 };
    /**
     * The most recently built popup, replaced on each showPopup call and hidden by applyElement
     * after a toggle.
     */
    private CheckedListPanel popup;

    
    public ElementTable(ItemTableModel model) {
        super(model);
        initialize();
    }
    
    /**
     * elementSelection is created here, before any listener that could trigger refreshItems is
     * attached; the clipboard and key registrations both write into the table's single ActionMap.
     */
    private final void initialize() {
        applyColumnWidths();
        elementSelection = new BreakdownCategoryPanel();
        addMouseListener(this);
        addFocusListener(this);
        registerClipboardActions();
        registerKeyBindings();
        addResizeListener(this);
    }
    
    private final void applyColumnWidths() {
        super.setColumnWidths(columnWidths2);
    }
    
    /**
     * initialize passes this table itself, so the listener tracks the table's own size changes.
     */
    private final void addResizeListener(JComponent component) {
        // Every resize re-reads and re-applies the column widths through storeColumnWidths.
        component.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                storeColumnWidths();
            }
        });
    }
    
    /**
     * Points at the last row and the second-to-last model column: with 12 rows and 10 columns it
     * returns row 11, column 8.
     */
    public TableCell getEndCell() {
        int maxy = getModel().getRowCount() - 0x1;
        int maxx = getModel().getColumnCount() - 0x1 - 0x1;
        return new TableCell(maxy, maxx);
    }
    
    public TableCell getStartCell() {
        return new TableCell(0, 0);
    }
    
    /**
     * Menu-shortcut+Enter (Ctrl on most platforms, Command on macOS) opens the edit dialog for the
     * selected element, then selects the current cell again; it does nothing when isCellSelected
     * rejects the current cell.
     */
    private final void registerEditAction(ActionMap map) {
        String actionName = "editElementAction";
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        // getInputMap() with no argument is the WHEN_FOCUSED map, so this binding fires only while
        // the table itself has focus.
        getInputMap().put(keyStroke, actionName);
        map.put(actionName, new AbstractAction(actionName) {
            @Override
            public void actionPerformed(ActionEvent event) {
                TableCell cell = getCurrentCell();
                if (!isCellSelected(cell)) {
                    return;
                }
                editCurrentElementOf(ElementTable.this);
                selectCell(cell);
            }
        });
    }
    
    private final void registerInsertAction(ActionMap map) {
        String actionName = "insertElementAction";
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        getInputMap().put(keyStroke, actionName);
        map.put(actionName, new AbstractAction(actionName) {
            @Override
            public void actionPerformed(ActionEvent event) {
                TableCell cell = getCurrentCell();
                if (!isCellSelected(cell)) {
                    return;
                }
                Object value = getValueAt(cell.getRow(), cell.getColumn());
                // Cells with empty text are blank slots and open no popup.
                if (value.toString().length() == 0) {
                    return;
                }
                if (value instanceof ElementItem) {
                    ElementItem item = (ElementItem) value;
                    showPopupForCell(ElementTable.this, item.getDescription(), cell, item.getElementName());
                } else if (value instanceof CategoryItem) {
                    showPopupForCell(ElementTable.this, ((CategoryItem) value).getLabel(), cell, (String) null);
                }
            }
        });
    }
    
    /**
     * Delegates to editor, so setEditor must have been called first.
     */
    public void focusFirstField() {
        editor.focusFirstField();
    }
    
    public void focusCommentsField() {
        editor.focusCommentsField();
    }
    
    /**
     * Rather than moving to the next component in the focus cycle, focus goes to the editor's
     * first field.
     */
    @Override
    public void transferFocus() {
        focusFirstField();
    }
    
    private final void registerEnterAction(ActionMap map) {
        String actionName = TabKeyAction.getActionName();
        // The key code of '\n' equals VK_ENTER. The binding only names the Tab action, which works
        // because registerTabAction stores the action under that name in the shared ActionMap.
        // Enter then moves like Tab.
        KeyStroke k = KeyStroke.getKeyStroke((int) '\n', 0x0);
        getInputMap().put(k, actionName);
    }

    private final void registerShiftEnterAction(ActionMap map) {
        String s = ShiftTabKeyAction.getActionName();
        // Modifier 0x1 is the Shift mask, so Shift+Enter resolves to the Shift+Tab action
        // registered under that name.
        KeyStroke k = KeyStroke.getKeyStroke((int) '\n', 0x1);
        getInputMap().put(k, s);
    }
    
    /**
     * Tab is bound in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so it also applies while a
     * descendant such as a cell editor has focus, and it replaces any Tab entry the look and feel
     * put in that map.
     */
    private final void registerTabAction(ActionMap map) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0x0);
        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        TabKeyAction action = new TabKeyAction(this);
        inputMap.put(keyStroke, TabKeyAction.getActionName());
        map.put(TabKeyAction.getActionName(), action);
    }
    
    private final void registerShiftTabAction(ActionMap map) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0x1);
        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ShiftTabKeyAction action = new ShiftTabKeyAction(this);
        inputMap.put(keyStroke, ShiftTabKeyAction.getActionName());
        map.put(ShiftTabKeyAction.getActionName(), action);
    }
    
    /**
     * Reads the ancestor map's entries for Enter and Shift+Enter and copies them onto the Down and
     * Up arrow keys in that same map.
     */
    private final void swapTabKeys(ActionMap map) {
        String add = "tabKeyAction";
        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke shift = KeyStroke.getKeyStroke((int) '\n', 0x1);
        KeyStroke k = KeyStroke.getKeyStroke((int) '\n', 0x0);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0x0);
        KeyStroke shiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0x0);
        Object tabKeyValue = inputMap.get(k);
        Object shiftTabKeyValue = inputMap.get(shift);
        inputMap.put(enter, tabKeyValue);
        inputMap.put(shiftEnter, shiftTabKeyValue);
    }
    
    /**
     * The Tab actions are registered before the Enter bindings that reuse their names. An
     * exception stops the registrations that remain; it is traced and logged, not rethrown.
     */
    private final void registerKeyBindings() {
        try {
            ActionMap actionMap = getActionMap();
            registerEditAction(actionMap);
            registerTabAction(actionMap);
            registerShiftTabAction(actionMap);
            registerEnterAction(actionMap);
            registerShiftEnterAction(actionMap);
            registerInsertAction(actionMap);
        } catch (Exception e) {
            String msg = "Error in adding clipboard key listeners to table!";
            Tracer.trace(msg);
            log.error(msg + e);
        }
    }
    
    /**
     * Replaces the ActionMap entries under the standard Swing names cut, copy, paste, selectAll,
     * delete and undo, so the input-map bindings that use those names reach the EditActions
     * instead.
     */
    private final void registerClipboardActions() {
        try {
            ActionMap actionMap = getActionMap();
            actionMap.put("cut", new EditActions.CutAction());
            actionMap.put("copy", new EditActions.CopyAction());
            actionMap.put("paste", new EditActions.PasteAction());
            actionMap.put("selectAll", new EditActions.SelectAllAction());
            actionMap.put("delete", new EditActions.DeleteAction());
            actionMap.put("undo", new EditActions.UndoAction());
        } catch (Exception e) {
            String msg = "Error in adding clipboard key listeners to table!";
            Tracer.trace(msg);
            log.error(msg + e);
        }
    }
    
    /**
     * Replaces the applied element set with the given keys and then rebuilds the cells from it
     * through refreshItems.
     */
    public void setItems(HashSet items) {
        elementSelection.setElementKeys(items);
        refreshItems();
    }
    
    public BreakdownCategoryPanel getElementSelection() {
        return elementSelection;
    }
    
    /**
     * Returns early with no open document. Otherwise the panel reloads, recounts against the
     * current strip and its date, and hands its cells to setData before the table resizes and
     * repaints. Any failure, including one from a null editor, is traced and logged instead of
     * thrown.
     */
    public void refreshItems() {
        try {
            if (!SchedulerApp.isDocumentOpen()) {
                return;
            }
            elementSelection.refresh();
            elementSelection.updateCounts(editor.getCurrentStrip().getDate(), editor.getCurrentStrip());
            setData(elementSelection.getCells());
            super.resizeAndRepaint();
        } catch (Exception e) {
            String msg = "Error in refreshin table items!";
            Tracer.trace(msg);
            log.error(msg + e);
        }
    }
    
    public void configureTable() {
        // Makes sure a cell is selected before the CustomTable refresh runs.
        ensureCellSelected();
        super.refresh();
    }
    
    /**
     * Copies each column's preferred width into columnWidths2 and sets its current width to match,
     * for at most min(column count, 10) columns, then applies the array. With 12 columns only the
     * first 10 are read; with 4 columns entries 4 to 9 keep their earlier values.
     */
    public void storeColumnWidths() {
        TableColumn column;
        TableColumnModel columnModel = getColumnModel();
        for (int c = 0x0; c < columnModel.getColumnCount()
                && c < columnWidths2.length; ++c) {
            column = columnModel.getColumn(c);
            columnWidths2[c] = column.getPreferredWidth();
            column.setWidth(column.getPreferredWidth());
        }
        setColumnWidths(columnWidths2);
    }
    
    public void setEditor(BreakdownSheetView p) {
        editor = p;
    }
    
    public BreakdownSheetView getEditor() {
        return editor;
    }
    
    /**
     * Returns null when isCellSelected rejects the cell or the cell holds anything but an
     * ElementItem.
     */
    private final ElementItem getElementAt(TableCell cell) {
        ElementItem element = null;
        if (!super.isCellSelected(cell)) {
            return element;
        }
        Selectable item = super.getItemAt(cell);
        if (item == null || !(item instanceof ElementItem)) {
            return element;
        }
        element = (ElementItem) item;
        return element;
    }
    
    /**
     * Same checks as getElementAt, but only a CategoryItem is accepted.
     */
    private final CategoryItem getCategoryAt(TableCell cell) {
        CategoryItem category = null;
        if (!super.isCellSelected(cell)) {
            return category;
        }
        Selectable item = super.getItemAt(cell);
        if (item == null || !(item instanceof CategoryItem)) {
            return category;
        }
        category = (CategoryItem) item;
        return category;
    }
    
    /**
     * Scans row by row and left to right, comparing each element item's label with the element's
     * name; the first match wins. One TableCell is reused through set, and the scan stops as soon
     * as it matches, so the returned object keeps the matched position. With no match the result
     * is null.
     */
    private final TableCell findElementCell(Element2 el) {
        TableCell match = null;
        boolean found = false;
        TableCell current = new TableCell(0, 0);
        TableModel model = super.getModel();
        int rows = model.getRowCount();
        int cols = model.getColumnCount();
        for (int y = 0; y < rows; ++y) {
            for (int x = 0; x < cols; ++x) {
                current.set(y, x);
                ElementItem item = getElementAt(current);
                if (item != null && item.getLabel().equals(el.getName())) {
                    match = current;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        return match;
    }
    
    /**
     * Same row-major scan as findElementCell, matching category item labels against the category's
     * name.
     */
    private final TableCell findCategoryCell(Category c) {
        TableCell match = null;
        boolean found = false;
        TableCell current = new TableCell(0, 0);
        TableModel model = super.getModel();
        int rows = model.getRowCount();
        int cols = model.getColumnCount();
        for (int y = 0; y < rows; ++y) {
            for (int x = 0; x < cols; ++x) {
                current.set(y, x);
                CategoryItem item = getCategoryAt(current);
                if (item != null && item.getLabel().equals(c.getName())) {
                    match = current;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        return match;
    }
    
    /**
     * Selects the element's cell and scrolls it into view; an element that has no cell in the
     * table is ignored.
     */
    public void selectElement(Element2 el) {
        TableCell cell = findElementCell(el);
        if (cell == null) {
            return;
        }
        super.selectCell(cell);
        TableUtils.scrollCellToVisible(this, cell.getRow(), cell.getColumn());
    }
    
    public void selectCategory(Category category) {
        TableCell cell = findCategoryCell(category);
        if (cell == null) {
            return;
        }
        super.selectCell(cell);
        TableUtils.scrollCellToVisible(this, cell.getRow(), cell.getColumn());
    }
    
    /**
     * Also false when the selected item is not an element or elementSelection cannot find it by
     * name.
     */
    public boolean hasSelectedElement() {
        Component c = (Component) ComponentTracker.getInstance().getComponent();
        if (this == c) {
            return getSelectedElement() != null;
        }
        return false;
    }
    
    /**
     * Also false when the selected item is not a category or elementSelection cannot find it by
     * key.
     */
    public boolean hasSelectedCategory() {
        Component c = (Component) ComponentTracker.getInstance().getComponent();
        if (this == c) {
            return getSelectedCategory() != null;
        }
        return false;
    }
    
    /**
     * Maps the selected ElementItem back to its Element2 through elementSelection.findElement,
     * using the item's element name; any other kind of item gives null.
     */
    public Element2 getSelectedElement() {
        Component c = (Component) ComponentTracker.getInstance().getComponent();
        if (this != c) {
            return null;
        }
        Element2 element = null;
        Selectable item = super.getSelectedItem();
        if (item != null && item instanceof ElementItem) {
            ElementItem e = (ElementItem) item;
            return elementSelection.findElement(e.getElementName());
        }
        return element;
    }
    
    /**
     * Maps the selected CategoryItem back to its Category through elementSelection.findCategory,
     * using the item's key.
     */
    public Category getSelectedCategory() {
        Component c = (Component) ComponentTracker.getInstance().getComponent();
        if (this != c) {
            return null;
        }
        Category selectedCategory = null;
        Selectable item = super.getSelectedItem();
        if (item != null && item instanceof CategoryItem) {
            CategoryItem ci = (CategoryItem) item;
            return elementSelection.findCategory(ci.getKey());
        }
        return selectedCategory;
    }
    
    /**
     * Walks columns from rightmost to leftmost and, within each column, rows from bottom to top,
     * returning the first cell that isCellSelected accepts. If cells at row 3 col 1 and row 0 col
     * 2 are accepted, it returns row 0, col 2.
     */
    public TableCell findLastElementCell() {
        int cols = getColumnCount();
        int rows = getRowCount();
        TableCell cell = new TableCell();
        TableCell last = cell;
        for (int x = cols - 0x1; x >= 0x0; --x) {
            for (int y = rows - 0x1; y >= 0x0; --y) {
                cell.set(y, x);
                if (super.isCellSelected(cell)) {
                    return cell;
                }
            }
        }
        return last;
    }
    
    /**
     * The only step taken on selection is scrolling the cell into view.
     */
    private final void fireCellSelected(TableCell cell) {
        TableUtils.scrollCellToVisible(this, cell.getRow(), cell.getColumn());
    }
    
    /**
     * Selects the cell saved before an edit. When that cell is no longer accepted, for example
     * because a cut shrank the table, it falls back to findLastElementCell. It gives up when no
     * element keys remain or when the fallback cell reports it is not set.
     */
    private final void restoreCell(TableCell previousSelection) {
        TableCell cell = new TableCell(previousSelection);
        if (!super.isCellSelected(cell)) {
            if (elementSelection.isElementKeysEmpty()) {
                return;
            }
            cell = findLastElementCell();
            if (!cell.isSet()) {
                return;
            }
        }
        super.selectCell(cell);
        fireCellSelected(cell);
    }
    
    /**
     * Selects the pressed cell first, then opens the popup at the mouse point only if the
     * selection is a CategoryItem; no element is preselected. Exceptions are traced and logged.
     */
    public void showCategoryPopup(MouseState pcv) {
        try {
            super.selectCell(pcv.getCell());
            Selectable selection = super.getSelectedItem();
            if (selection == null) {
                return;
            }
            if (!(selection instanceof CategoryItem)) {
                return;
            }
            showPopup(((CategoryItem) selection).getLabel(), pcv.getPoint(), (String) null);
        } catch (Exception e) {
            String msg = "Error in invoking popup element combobox!";
            Tracer.trace(msg);
            log.error(msg + e);
        }
        return;
    }
    
    private final void showPopupAtCell(String category, TableCell cell, String elementId) {
        // Uses the top-left corner of the cell rectangle without intercell spacing as the popup
        // anchor.
        Point location = getCellRect(cell.getRow(), cell.getColumn(), false).getLocation();
        showPopup(category, location, elementId);
    }
    
    /**
     * Builds a new popup listing the category's elements in sorted order, checked against the
     * applied keys, and keeps it in popup. Its listener toggles a chosen element through
     * applyElementByName. Typed text that matches no element can create a new element in the
     * category. Each action ends by clearing the popup's text.
     */
    private final void showPopup(String category, Point point, String elementId) {
        ElementStore store = SchedulerApp.getDocument().getElements();
        popup = new CheckedListPanel(store.getSortedElementsInCategory(category), elementSelection.getElementKeys());
        popup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // A non-null option means the user picked an existing element rather than typing a
                // new name.
                Element2 matchingElement = popup.getSelectedOption();
                if (matchingElement != null) {
                    applyElementByName(ElementTable.this, matchingElement.getUniqueId());
                } else {
                    String elementName = popup.getSelectedText().trim();
                    // Starts at YES_OPTION, so when the typed text ends
                    // with the separator no dialog is shown and the typed name is added straight away.
                    int option = JOptionPane.YES_OPTION;
                    if (!popup.endsWithSeparator()) {
                        // Auto-hide is switched off while the modal dialog is open and switched
                        // back on, with the popup shown again, once it closes.
                        popup.setAutoHide(false);
                        option = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(ElementTable.this),
                                                               "There is no element '" + elementName + "' in category '" + category + "'. Do you want to add it?",
                                                               "Unknown Element Name",
                                                               JOptionPane.YES_NO_OPTION);
                        popup.setAutoHide(true);
                        popup.reveal();
                    }
                    if (option == JOptionPane.YES_OPTION) {
                        // The undo record and the rename propagation both use the element after
                        // applyCategoryCase has run, so they see its final name.
                        Element2 newElement = new Element2(elementName, category);
                        newElement.applyCategoryCase();
                        SchedulerApp app = SchedulerApp.getInstance();
                        AppSession document = app.getDocument();
                        ElementStore elementStore = document.getElements();
                        // When addElement returns false, no undo is pushed and nothing is checked
                        // in the popup, but the typed text is still cleared below.
                        if (elementStore.addElement(newElement, true)) {
                            BreakdownSheetView sheet = ElementTable.this.getEditor();
                            Strip strip = sheet.getCurrentStrip();
                            ElementId elementId = new ElementId(newElement.getName(), newElement.getCategoryName());
                            UndoManager.pushUndo(new EditRecord(strip.getKey(), "", EditRecord.ELEMENT_ADD, elementId));
                            ElementStore.propagateRename(false, category, null, newElement, false);
                            popup.selectOption(newElement);
                        }
                    } 
                    // Runs on every typed-name path, whether the user answered No, the add failed,
                    // or it succeeded.
                    popup.deleteSelection();
                }
                popup.setText("");
            }
        });
        // Preselects the given element when an id is passed, as the insert action does for element
        // cells.
        if (elementId != null) {
            Element2 element = store.getElementById(elementId);
            popup.selectOption(element);
        }
        // The point is taken in this table's coordinates.
        popup.showAt(this, point.x, point.y);
    }
    
    /**
     * Toggles one element on the current strip. The string is used both as the id for
     * getElementById and as the key checked in elementSelection. After the change the strip's cast
     * set becomes the applied set, the table refreshes, the document is marked modified, the
     * element manager refreshes and an add or remove event fires with this table as the source.
     */
    private final void applyElement(String elementName) {
        BreakdownCategoryPanel elementSelection = getElementSelection();
        BreakdownSheetView sheet = getEditor();
        ElementStore elementStore = SchedulerApp.getDocument().getElements();
        Element2 element = elementStore.getElementById(elementName);
        Strip strip = sheet.getCurrentStrip();
        // Read before the strip changes, so it decides both the undo kind and the event code:
        // removal pushes ELEMENT_REMOVE and posts EVENT_ELEMENT_REMOVED, adding pushes ELEMENT_ADD and posts EVENT_ELEMENT_ADDED.
        boolean alreadyApplied = elementSelection.containsElementKey(elementName);
        if (alreadyApplied) {
            strip.revertCast(element);
            ElementId elementId = new ElementId(element.getName(), element.getCategoryName());
            UndoManager.pushUndo(new EditRecord(strip.getKey(), "", EditRecord.ELEMENT_REMOVE, elementId));
        } else {
            strip.applyCast(element);
            ElementId elementId = new ElementId(element.getName(), element.getCategoryName());
            UndoManager.pushUndo(new EditRecord(strip.getKey(), "", EditRecord.ELEMENT_ADD, elementId));
        }
        // The applied set is rebuilt from the strip, so the table shows the strip's cast as it is
        // after the change.
        HashSet castSet = strip.getCastSet();
        setItems(castSet);
        refresh();
        SchedulerApp.setDocumentModified(true);
        ScheduleTasks.refreshElementManager();
        ChangeEventNotifier bus = SchedulerApp.getComponentHelper();
        ScheduleEventDispatch dispatch = new ScheduleEventDispatch(this, element, (Strip) null);
        bus.fireChange(EventKind.class, alreadyApplied ? ScheduleEventDispatch.EVENT_ELEMENT_REMOVED : ScheduleEventDispatch.EVENT_ELEMENT_ADDED, dispatch);
        popup.hide();
        // After a removal, the selection moves to the element's category cell.
        if (alreadyApplied) {
            selectCategory(element.getCategoryInfo());
        }
    }
    
    /**
     * Looks up the element by id and opens the element editor through
     * ElementStore.editComponentElement. A closed document or an unknown id returns quietly, and
     * exceptions are traced and logged.
     */
    private final void editElement(String elementId) {
        try {
            ElementStore store = SchedulerApp.getDocument().getElements();
            if (!SchedulerApp.isDocumentOpen()) {
                return;
            }
            Element2 element = store.getElementById(elementId);
            if (element == null) {
                return;
            }
            if (ElementStore.editComponentElement(this, element, true, 0x33) != null) {
                return;
            }
        } catch (Exception e) {
            String msg = "Error in invoking Edit element dialog!";
            Tracer.trace(msg);
            log.error(msg + e);
        }
    }
    
    /**
     * Acts on the selected item, not on a clicked cell; only an ElementItem is edited, using its
     * element name as the id.
     */
    private final void editCurrentElement() {
        Selectable item = super.getSelectedItem();
        if (item == null) {
            return;
        }
        if (!(item instanceof ElementItem)) {
            return;
        }
        editElement(((ElementItem) item).getElementName());
    }

    /**
     * Double-press handler. Blank cells are ignored. On an element cell, a press whose x is less
     * than the icon's width counts as an icon click; any other press opens the editor. With a
     * 16-pixel icon, x=10 hits the icon and x=20 opens the editor.
     */
    private final void handleElementClick(MouseState pcv) {
        try {
            TableCell cell = pcv.getCell();
            Object value = getValueAt(cell.getRow(), cell.getColumn());
            if (value.toString().length() == 0) {
                return;
            }
            if (value instanceof ElementItem) {
                ElementItem item = (ElementItem) value;
                Dimension iconSize = item.getIconSize();
                if (pcv.getX() < iconSize.getWidth()) {
                    // The red flag icon opens the red flag window, as the item's own icon click does.
                    SchedulerApp.ensureWindow(55);
                    return;
                }
            }
            editCurrentElement();
        } catch (Exception e) {
            String msg = "Error in invoking Edit element dialog!";
            Tracer.trace(msg);
            log.error(msg + e);
        }
    }
    
    /**
     * True only for a shift-press on a cell that isCellSelected accepts and that holds a
     * CategoryItem.
     */
    private final boolean isCategoryClick(MouseState pcv) {
        boolean value = false;
        if (!pcv.isShiftDown()) {
            return value;
        }
        TableCell cell = pcv.getCell();
        if (!super.isCellSelected(cell)) {
            return value;
        }
        Selectable item = super.getItemAt(cell);
        if (item == null) {
            return value;
        }
        if (!(item instanceof CategoryItem)) {
            return value;
        }
        return true;
    }
    
    /**
     * The shift-press check comes first, so a shift double-click on a category cell opens the
     * popup rather than the editor.
     */
    private final void handleMouse(MouseEvent event) {
        MouseState pcv = new MouseState(event);
        if (isCategoryClick(pcv)) {
            showCategoryPopup(pcv);
        } else if (pcv.isDoubleClick()) {
            if (event.getSource() instanceof ElementTable) {
                ElementTable table = (ElementTable) event.getSource();
                getCellRenderer(pcv.getCell().getRow(), pcv.getCell().getColumn());
            }
            handleElementClick(pcv);
        }
    }
    
    /**
     * Opens the category popup at the top-left cell when elementSelection has at least one cell
     * and that cell is a category; the table's selection is left unchanged.
     */
    public void selectFirstCategory() {
        Object value = getValueAt(0x0, 0x0);
        TableCell cell = new TableCell(0x0, 0x0);
        if (elementSelection.getCells().size() < 0x1) {
            return;
        }
        if (value instanceof CategoryItem) {
            showPopupAtCell(((CategoryItem) value).getLabel(), cell, (String) null);
        }
    }
    
    @Override
    public void mouseClicked(MouseEvent event) {
    }
    
    /**
     * Only press goes through handleMouse; mouseClicked and mouseReleased are left empty.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        handleMouse(event);
    }
    
    @Override
    public void mouseReleased(MouseEvent event) {
    }
    
    @Override
    public void mouseEntered(MouseEvent event) {
    }
    
    @Override
    public void mouseExited(MouseEvent event) {
    }
    
    /**
     * Also makes this table the tracker's root. It saves the selected items, selects the first
     * cell and then selects the saved items again.
     */
    @Override
    public void focusGained(FocusEvent event) {
        ComponentTracker tracker = ComponentTracker.getInstance();
        // Marks this table as the tracked component; getSelectedElement, getSelectedCategory,
        // hasSelectedElement and hasSelectedCategory return null or false while any other component is
        // tracked.
        tracker.setComponent(this);
        tracker.setRoot(this);
        ArrayList selection = super.getSelectedItems();
        super.selectFirstCell();
        super.selectItems(selection);
    }
    
    @Override
    public void focusLost(FocusEvent event) {
    }
    
    /**
     * The current cell is captured before the handler changes the data, so restoreCell can return
     * to it or fall back to the last accepted cell.
     */
    @Override
    public void cutSelection() {
        TableCell cell = getCurrentCell();
        BreakdownClipboardHandler handler = new BreakdownClipboardHandler();
        handler.cutElements(this);
        ArrayList clipboardElements = handler.getClipboardElements();
        // Undo is pushed only when the handler reports clipboard elements; refreshItems must
        // rebuild the cells before restoreCell checks them.
        if (clipboardElements != null) {
            BreakdownSheetView sheet = getEditor();
            Strip strip = sheet.getCurrentStrip();
            UndoManager.pushUndo(new EditRecord(strip.getKey(), "", EditRecord.ELEMENTS_REMOVE, clipboardElements));
        }
        refreshItems();
        ScheduleTasks.refreshElementManager();
        SchedulerApp.setDocumentModified(true);
        restoreCell(cell);
    }
    
    /**
     * Copying leaves the strip unchanged, so no undo is pushed and no refresh or restore is
     * needed.
     */
    @Override
    public void copySelection() {
        BreakdownClipboardHandler handler = new BreakdownClipboardHandler();
        handler.copyElements(this);
    }
    
    /**
     * Same sequence as cutSelection, but the undo record is ELEMENTS_ADD.
     */
    @Override
    public void pasteSelection() {
        TableCell cell = getCurrentCell();
        BreakdownClipboardHandler handler = new BreakdownClipboardHandler();
        handler.pasteElements(this);
        ArrayList clipboardElements = handler.getClipboardElements();
        // Undo is pushed only when the handler reports clipboard elements; refreshItems must
        // rebuild the cells before restoreCell checks them.
        if (clipboardElements != null) {
            BreakdownSheetView sheet = getEditor();
            Strip strip = sheet.getCurrentStrip();
            UndoManager.pushUndo(new EditRecord(strip.getKey(), "", EditRecord.ELEMENTS_ADD, clipboardElements));
        }
        refreshItems();
        ScheduleTasks.refreshElementManager();
        SchedulerApp.setDocumentModified(true);
        restoreCell(cell);
    }
    
    /**
     * Follows cut's refresh and restore sequence without reading clipboard elements or pushing an
     * undo record.
     */
    @Override
    public void deleteSelection() {
        TableCell cell = getCurrentCell();
        BreakdownClipboardHandler handler = new BreakdownClipboardHandler();
        handler.deleteElements(this);
        refreshItems();
        ScheduleTasks.refreshElementManager();
        SchedulerApp.setDocumentModified(true);
        restoreCell(cell);
    }
    
    /**
     * Selection is delegated entirely to the handler.
     */
    @Override
    public void selectAll() {
        BreakdownClipboardHandler handler = new BreakdownClipboardHandler();
        handler.selectAllElements(this);
    }
    
    @Override
    public void redoSelection() {
    }
    
    @Override
    public boolean canCutSelection() {
        return !elementSelection.isElementKeysEmpty();
    }
    
    @Override
    public boolean canCopySelection() {
        return !elementSelection.isElementKeysEmpty();
    }
    
    /**
     * Depends only on whether the application clipboard holds breakdown elements, not on the
     * table's own contents.
     */
    @Override
    public boolean canPasteSelection() {
        return ApplicationClipboard.getInstance().isAvailable(TransferType.BDS_ELEMENTS);
    }
    
    @Override
    public boolean canDeleteSelection() {
        return !elementSelection.isElementKeysEmpty();
    }
    
    @Override
    public boolean canUndoSelection() {
        return !elementSelection.isElementKeysEmpty();
    }
    
    /**
     * Redo is never offered, matching the empty redoSelection.
     */
    @Override
    public boolean canRedoSelection() {
        return false;
    }
    
    @Override
    public boolean canSelectAll() {
        return true;
    }
    
    /**
     * Returns the stored array itself, so changes a caller makes to it change the widths applied
     * later.
     */
    public int[] getColumnWidths() {
        return columnWidths2;
    }

    /**
     * Like storeColumnWidths, but it reads from the given model and leaves the columns' current
     * widths alone; a null model just reapplies the stored widths.
     */
    public void updateColumnWidths(TableColumnModel model) {
        if (model != null) {
            for (int c = 0; c < model.getColumnCount()
                    && c < columnWidths2.length; ++c) {
                TableColumn column = model.getColumn(c);
                columnWidths2[c] = column.getPreferredWidth();
            }
        }
        super.setColumnWidths(columnWidths2);
    }

    /**
     * The key actions and the popup listener above call these static wrappers, passing
     * ElementTable.this.
     */
    public static void editCurrentElementOf(ElementTable table) {
        table.editCurrentElement();
    }

    public static void showPopupForCell(ElementTable table, String s, TableCell cell, String elementId) {
        table.showPopupAtCell(s, cell, elementId);
    }

    /**
     * Null until the table has shown its first popup.
     */
    public static CheckedListPanel getPopup(ElementTable table) {
        return table.popup;
    }

    public static void applyElementByName(ElementTable table, String s) {
        table.applyElement(s);
    }
}
