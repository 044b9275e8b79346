/*
 * Single-line text field that acts as an editable cell tied to a BreakdownSheetView. A changed
 * flag is kept here, and setting it to true also marks the whole document modified. Focus gain
 * records the component with ComponentTracker and normally selects all text. A temporary focus
 * loss leaves the selection for the next gain, while a permanent loss moves the caret to the
 * start. Enter moves focus onward. Key releases, cut, paste and replaceSelection each call
 * copyToStrip after the text changes. commitChange posts a strip-field-changed event only when the
 * new value differs from the current text.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class EditableTextField extends JTextField implements EditableCell, FocusListener, KeyListener {
    /**
     * Despite its name this is the changed flag read by hasChanged and written by setChanged.
     */
    private boolean editing = false;
    public BreakdownSheetView target = null;
    /**
     * Set on a temporary focus loss so the next focusGained skips selectAll, and cleared after
     * every focusGained so the skip happens only once.
     */
    private boolean keepSelection = false;

    public EditableTextField() {
        super();
        setup();
    }

    private void setup() {
        try {
            // Starts out unchanged. Passing false never touches the document-enabled state,
            // because only true calls SchedulerApp.setDocumentModified.
            setChanged(false);
            addFocusListener(this);
            addKeyListener(this);
        } catch (TextFieldGuardException ex) {
            return;
        }
    }

    @Override
    public BreakdownSheetView getStrip() {
        return target;
    }

    @Override
    public void setStrip(BreakdownSheetView strip) {
        try {
            this.target = strip;
        } catch (TextFieldGuardException ex) {
            return;
        }
    }

    /**
     * Null when no strip view is attached; otherwise the view's current strip.
     */
    public Strip getValue() {
        try {
            return target == null ? null : target.getCurrentStrip();
        } catch (TextFieldGuardException ex) {
            return null;
        }
    }

    @Override
    public boolean hasChanged() {
        // This is the same flag that setChanged sets. commitChange sets it to true once a
        // differing value is posted.
        return editing;
    }

    @Override
    public void setChanged(boolean editable) {
        // Passing false only clears this field's flag; the document-modified state is never reset
        // here.
        this.editing = editable;
        if (editable) SchedulerApp.setDocumentModified(true);
    }

    @Override
    public void reset() {
    }

    @Override
    public void copyToStrip() {
    }

    @Override
    public void copyFromStrip() {
    }

    @Override
    public void clearValue() {
        try {
            setText("");
        } catch (TextFieldGuardException ex) {
            return;
        }
    }

    @Override
    public boolean isAutoComplete() {
        return false;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // The event source must be a JComponent, or this cast throws ClassCastException.
        JComponent comp = (JComponent) e.getSource();
        ComponentTracker.getInstance().setComponent(comp);
        // Example: tabbing in after a permanent loss selects all text, but returning from a popup
        // that caused a temporary loss keeps the earlier caret and selection.
        if (!keepSelection) selectAll();
        keepSelection = false;
    }

    @Override
    public void focusLost(FocusEvent e) {
        try {
            copyToStrip();
            // A temporary loss, such as another window taking focus briefly, preserves the
            // selection; a permanent loss puts the caret at position 0 so the field shows the
            // start of its text.
            if (e.isTemporary()) keepSelection = true;
            else setCaretPosition(0);
        } catch (TextFieldGuardException ex) {
            return;
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        switch (keyCode) {
        // Enter passes focus to the next component in traversal order; other keys are ignored
        // here.
        case KeyEvent.VK_ENTER:
            transferFocus();
            break;
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        copyToStrip();
    }

    @Override
    public void cut() {
        try {
            // The superclass edit runs first so copyToStrip sees the updated text; paste and
            // replaceSelection follow the same order.
            super.cut();
            copyToStrip();
        } catch (TextFieldGuardException ex) {
            return;
        }
    }

    @Override
    public void paste() {
        try {
            super.paste();
            copyToStrip();
        } catch (TextFieldGuardException ex) {
            return;
        }
    }

    @Override
    public void replaceSelection(String str) {
        try {
            super.replaceSelection(str);
            copyToStrip();
        } catch (TextFieldGuardException ex) {
            return;
        }
    }

    public void commitChange(String property, String newVal) {
        // The comparison is against the field's current text, and newVal must not be null. The
        // event carries this field, a null argument, the current strip and the property name. The
        // field's own text is not updated by this method.
        String oldVal = getText();
        if (!newVal.equals(oldVal)) {
            SchedulerApp.getComponentHelper().fireChange(EventKind.class, ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED, new ScheduleEventDispatch(this,
                    null, getValue(), property));
            setChanged(true);
        }
    }
}
