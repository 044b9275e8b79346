/*
 * Keeps static undo and redo stacks of EditRecords that every caller shares. Pops discard records
 * whose key no longer resolves to a breakdown sheet, and canUndo and canRedo report whether any
 * live record remains. The rename and remove methods walk both stacks and rewrite or drop records
 * that refer to an element, so later undo and redo steps name elements that still exist. Each
 * push, clear, successful pop and element removal calls notifyChanged, which refreshes the toolbar
 * of the open breakdown sheet window.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Stack;

public class UndoManager {

    /**
     * The top of each stack is its most recent push.
     */
    private static Stack<EditRecord> undoStack;
    private static Stack<EditRecord> redoStack;

    static {
        try {
            undoStack = new Stack<>();
            redoStack = new Stack<>();
        } catch (UndoException2 ignored) {
        }
    }

    /**
     * Looks at every record, not just the top one. For example, with a stale record B on top of a
     * live record A, canUndo is true, and popUndo then discards B and returns A.
     */
    public static boolean canUndo() {
        try {
            return hasValid(undoStack);
        } catch (UndoException2 e) {
            return false;
        }
    }

    public static boolean canRedo() {
        try {
            return hasValid(redoStack);
        } catch (UndoException2 e) {
            return false;
        }
    }

    public static void clear() {
        try {
            undoStack.clear();
            redoStack.clear();
            notifyChanged();
        } catch (UndoException2 ignored) {
        }
    }

    /**
     * Only the undo stack changes; the redo stack is left as it is.
     */
    public static void pushUndo(EditRecord change) {
        try {
            undoStack.push(change);
            notifyChanged();
        } catch (UndoException2 ignored) {
        }
    }

    public static void pushRedo(EditRecord change) {
        try {
            redoStack.push(change);
            notifyChanged();
        } catch (UndoException2 ignored) {
        }
    }

    /**
     * Returns null when the stack is empty or holds only stale records. Stale records are removed
     * as they are passed.
     */
    public static EditRecord popUndo() {
        try {
            return popValid(undoStack);
        } catch (UndoException2 e) {
            return null;
        }
    }

    public static EditRecord popRedo() {
        try {
            return popValid(redoStack);
        } catch (UndoException2 e) {
            return null;
        }
    }

    /**
     * Each entry is cast to NameChange. The program value selects which records are touched:
     * intExtIndex updates INTEXT records and dayNightIndex updates DAYNIGHT records. For example,
     * with intExtIndex and a change from "INT" to "INTERIOR", an INTEXT value "int" becomes
     * "INTERIOR" and DAYNIGHT records stay as they are. No toolbar refresh follows.
     */
    public static void updateValues(ArrayList names, int program) {
        if (names == null) {
            return;
        }

        int count = names.size();
        for (int i = 0; i < count; ++i) {
            NameChange change = (NameChange) names.get(i);
            applyValue(undoStack, program, change);
            applyValue(redoStack, program, change);
        }
    }

    public static void renameElement(Element2 oldElement, Element2 newElement) {
        if (oldElement == null || newElement == null) {
            return;
        }

        // Both stacks are rewritten so that undoing and redoing both see the new names.
        replaceElement(undoStack, oldElement, newElement);
        replaceElement(redoStack, oldElement, newElement);
    }

    /**
     * Only category names are rewritten, so every element under the old category follows the
     * rename.
     */
    public static void renameByName(String oldName, String newName) {
        if (oldName == null || newName == null) {
            return;
        }

        replaceName(undoStack, oldName, newName);
        replaceName(redoStack, oldName, newName);
    }

    public static void removeElement(Element2 element) {
        if (element == null) {
            return;
        }

        removeFromStack(undoStack, element);
        removeFromStack(redoStack, element);
        // A refresh is needed here because removals can empty a stack and change the button
        // states.
        notifyChanged();
    }

    public static void notifyChanged() {
        // The panel registered under 51 is cast to the window. When it is not open the lookup is
        // null and nothing is refreshed.
        BreakdownSheetWindow window = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
        if (null != window) {
            BreakdownSheetView view = window.getTableView();
            if (view != null) {
                view.getToolBar().updateUndoRedoStates();
            }
        }
    }

    private static EditRecord popValid(Stack<EditRecord> stack) {
        try {
            while (!stack.isEmpty()) {
                EditRecord value = stack.pop();
                // A stale record is dropped and the loop moves on to the next one. Listeners are
                // told only when a live record is returned.
                if (!isStale(value)) {
                    notifyChanged();
                    return value;
                }
            }

            return null;
        } catch (UndoException2 e) {
            return null;
        }
    }

    private static void applyValue(Stack<EditRecord> stack, int program, NameChange change) {
        for (int j = 0; j < stack.size(); ++j) {
            EditRecord value = stack.elementAt(j);
            // Non-string values give null here. equalsIgnoreCase(null) returns false, so such
            // records never match.
            String han = value.getValue() instanceof String ? (String) value.getValue() : null;
            if (program == StripNameEditor.intExtIndex && value.getKind().equalsIgnoreCase(EditRecord.INTEXT) && change.getOldName().equalsIgnoreCase(han)) {
                value.setValue((Object) change.getNewName());
                // The record was already changed in place; writing it back stores the same
                // reference.
                stack.setElementAt(value, j);
            }

            if (program == StripNameEditor.dayNightIndex && value.getKind().equalsIgnoreCase(EditRecord.DAYNIGHT) && change.getOldName().equalsIgnoreCase(han)) {
                value.setValue((Object) change.getNewName());
                stack.setElementAt(value, j);
            }
        }

    }

    private static void replaceElement(Stack<EditRecord> stack, Element2 oldElement, Element2 newElement) {
        try {
            for (int j = 0; j < stack.size(); ++j) {
                EditRecord value = stack.elementAt(j);
                ElementId id;
                if (value.getKind().equalsIgnoreCase(EditRecord.ELEMENT_ADD) || value.getKind().equalsIgnoreCase(EditRecord.ELEMENT_REMOVE)) {
                    id = (ElementId) value.getValue();
                    // elementName is compared with the category and sheetName with the element's
                    // own name; both must match.
                    if (id.getElementName().equalsIgnoreCase(oldElement.getCategoryName()) && id.getSheetName().equalsIgnoreCase(oldElement.getName())) {
                        id.setElementName(newElement.getCategoryName());
                        id.setSheetName(newElement.getName());
                        value.setValue(id);
                        stack.setElementAt(value, j);
                    }
                }

                ArrayList elementRefList;
                ElementReference elementRef;
                if (value.getKind().equalsIgnoreCase(EditRecord.ELEMENTS_ADD) || value.getKind().equalsIgnoreCase(EditRecord.ELEMENTS_REMOVE)) {
                    elementRefList = (ArrayList) value.getValue();
                    if (elementRefList != null) {
                        for (int i = 0; i < elementRefList.size(); ++i) {
                            elementRef = (ElementReference) elementRefList.get(i);
                            // Every matching reference in the list is rewritten in place, so one
                            // record can have several entries renamed.
                            if (elementRef.getCategoryName().equalsIgnoreCase(oldElement.getCategoryName()) && elementRef.getName().equalsIgnoreCase(oldElement.getName())) {
                                elementRef.setCategoryName(newElement.getCategoryName());
                                elementRef.setName(newElement.getName());
                                elementRefList.set(i, elementRef);
                                value.setValue(elementRefList);
                                stack.setElementAt(value, j);
                            }
                        }
                    }
                }
            }

        } catch (UndoException2 e) {
        }
    }

    private static void replaceName(Stack<EditRecord> stack, String oldName, String newName) {
        for (int n = 0; n < stack.size(); ++n) {
            EditRecord value = stack.elementAt(n);
            ElementId id;
            if (value.getKind().equalsIgnoreCase(EditRecord.ELEMENT_ADD) || value.getKind().equalsIgnoreCase(EditRecord.ELEMENT_REMOVE)) {
                id = (ElementId) value.getValue();
                // The sheetName half is left untouched. For example, renaming "Props" to "Set
                // Props" turns an elementName of "props" into "Set Props".
                if (id.getElementName().equalsIgnoreCase(oldName)) {
                    id.setElementName(newName);
                    value.setValue(id);
                    stack.setElementAt(value, n);
                }
            }

            ArrayList elementList;
            if (value.getKind().equalsIgnoreCase(EditRecord.ELEMENTS_ADD) || value.getKind().equalsIgnoreCase(EditRecord.ELEMENTS_REMOVE)) {
                elementList = (ArrayList) value.getValue();
                if (elementList != null) {
                    for (int i = 0; i < elementList.size(); ++i) {
                        ElementReference elementReference = (ElementReference) elementList.get(i);
                        if (elementReference.getCategoryName().equalsIgnoreCase(oldName)) {
                            elementReference.setCategoryName(newName);
                            elementList.set(i, elementReference);
                            value.setValue(elementList);
                            stack.setElementAt(value, n);
                        }
                    }
                }
            }
        }
    }

    /**
     * A single-element record that matches is removed whole. A list record only loses its matching
     * references. Any record whose list ends up empty, even one that was already empty, is
     * removed.
     */
    private static void removeFromStack(Stack<EditRecord> stack, Element2 element) {
        for (int m = 0; m < stack.size(); ++m) {
            EditRecord value = stack.elementAt(m);
            ElementId id;
            if (!value.getKind().equalsIgnoreCase(EditRecord.ELEMENT_ADD) && !value.getKind().equalsIgnoreCase(EditRecord.ELEMENT_REMOVE)) {
                ArrayList elements;
                if (value.getKind().equalsIgnoreCase(EditRecord.ELEMENTS_ADD) || value.getKind().equalsIgnoreCase(EditRecord.ELEMENTS_REMOVE)) {
                    elements = (ArrayList) value.getValue();
                    if (elements != null) {
                        // The size is captured before removal so the code can tell whether
                        // anything was taken out.
                        int count = elements.size();

                        for (int l = 0; l < elements.size(); ++l) {
                            ElementReference elementRef = (ElementReference) elements.get(l);
                            if (elementRef.getCategoryName().equalsIgnoreCase(element.getCategoryName()) && elementRef.getName().equalsIgnoreCase(element.getName())) {
                                elements.remove(l);
                                // Stepping back keeps the next reference, which has shifted into
                                // slot l, from being skipped.
                                l--;
                            }
                        }

                        if (elements.size() == 0) {
                            stack.removeElementAt(m);
                            // For example, with stack [X, Y] and X removed at m=0, m becomes -1
                            // and the loop's increment reads Y at index 0.
                            m--;
                        } else if (count != elements.size()) {
                            value.setValue(elements);
                            stack.setElementAt(value, m);
                        }
                    }
                }
            } else {
                id = (ElementId) value.getValue();
                if (id.getElementName().equalsIgnoreCase(element.getCategoryName()) && id.getSheetName().equalsIgnoreCase(element.getName())) {
                    stack.removeElementAt(m);
                    m--;
                }
            }
        }
    }

    /**
     * Returns at the first live record found in iteration order. An empty stack gives false.
     */
    private static boolean hasValid(Stack<EditRecord> stack) {
        SchedulerApp.getDocument().getBreakdownSheets();

        for (EditRecord rec : stack) {
            if (!isStale(rec)) {
                return true;
            }
        }

        return false;
    }

    // A record whose key no longer resolves in the session is skipped.
    private static boolean isStale(EditRecord e) {
        // Both popValid and hasValid treat a null result from the current document's sheet lookup
        // as stale.
        return SchedulerApp.getDocument().getBreakdownSheets().findSheetByKey(e.getKey()) == null;
    }
}
