/*
 * Combo box listing a picker action's items and keeping its selected item in step with the
 * action's value. The constructor binds the action, registers a listener that turns each "Value"
 * change into updateSelection, and selects the item matching the current value. updateSelection
 * unwraps ValueHolder items before comparing. When no item matches, it still shows the value
 * without adding it to the list. Cells are drawn through PickerRenderer: action items in an
 * icon-only style all share one SelectableLabel. decorateComponent and decorateLabel then give a
 * selected cell a gray compound border and a light background, and set its text, or the action's
 * name and icon, through the box's style.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class PickerComboBox<T> extends LabelDecoratingComboBox {

/******************************************************************************
 * NESTED CLASSES                                                             *
 ******************************************************************************/

    public interface BorderedComponent {

        /**
         * These signatures match JComponent's, so a JLabel subclass satisfies the interface with
         * inherited methods, as SelectableLabel does.
         */
        void setBorder(Border border);

        void setBackground(Color background);

        void setOpaque(boolean b);
    }

    /**
     * A label designed to be used as a combo-box renderer
     * component, whose border and background change when
     * it is selected.
     */
    protected static class SelectableLabel extends JLabel
            implements BorderedComponent {

        /**
         * Adds no behavior; its type alone tells decorateComponent to apply the selected border
         * and background, and tells decorateLabel to center the content.
         */
        public SelectableLabel() {
        }
    }

    /**
     * A decorating renderer that can decorate labels for
     * picker-combo boxes.
     */
    protected class PickerRenderer extends DecoratingRenderer {

        /**
         * Created on first use and reused for every icon-only action row, so all such cells share
         * one component and are configured fresh by each render.
         */
        private JLabel label;

        public PickerRenderer(ListCellRenderer delegate) {
            super(delegate);
        }

        public Component renderDelegate(JList list, Object value,
                                        int index, boolean isSelected,
                                        boolean cellHasFocus) {

            // The shared label is used only for Action values whose style shows an icon without
            // text. For example, a style with icon and text falls through to the delegate.
            if (value instanceof Action &&
                getStyle(PickerComboBox.this).hasIcon() &&
                !getStyle(PickerComboBox.this).hasText()) {

                if (label == null) {
                    label = new SelectableLabel();
                }

                return label;

            } else {
                // Non-action values, and actions in a style with text, are drawn by the wrapped
                // delegate renderer.
                return super.renderDelegate(list, value, index, isSelected,
                                            cellHasFocus);
            }
        }
    }

/******************************************************************************
 * CONSTANTS                                                                  *
 ******************************************************************************/

    private static final Color SELECTED_BACKGROUND = new Color(230, 230, 230);
    /**
     * A gray outer line and a light-gray inner line mark the selected cell.
     */
    private static final Border SELECTED_BORDER =
            BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(Color.GRAY),
                    BorderFactory.createLineBorder(Color.LIGHT_GRAY));

/******************************************************************************
 * FIELDS                                                                     *
 ******************************************************************************/

    private ButtonStyle style;

    /**
     * Held in a field so that the same listener instance is registered with the action.
     */
    private PropertyChangeListener valueListener;

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    /**
     * Create a new picker combo box using the given value holder (usually the
     * action the combo box is used for), the given value renderer, and the
     * given values model.
     *
     * @param action a value holder
     * @param style the value renderer
     * @param values the value model
     */
    public <U extends BaseAction & ValueHolder<T>>
    PickerComboBox(U action, ButtonStyle style, Object[] values) {
        // The given values become the list contents; updateSelection later searches them through
        // getModel.
        super(values);

        this.style = style;
        this.valueListener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                if ("Value".equals(e.getPropertyName())) {
                    // Routed through the static helper, which hands the raw new value to
                    // updateSelection.
                    applyValue(PickerComboBox.this, e.getNewValue());
                }
            }
        };

        // With an action set, JComboBox fires it when the selection changes, which reaches
        // PickerAction.performAction. That method reads getSelectedItem and unwraps a ValueHolder.
        super.setAction(action);
        action.addExtraPropertyChangeListener(valueListener);

        // Matches the action's current value before any change event arrives.
        updateSelection(action.getValue2());
        // The anonymous style is applied to the box itself; the style passed in is kept for
        // rendering items.
        ButtonStyle.ANONYMOUS.apply(this);
    }

/******************************************************************************
 * INHERITED METHODS                                                          *
 ******************************************************************************/

    public ListCellRenderer wrapRenderer(ListCellRenderer renderer) {
        try {
            // Every cell renderer installed on the box is wrapped, so action items can use the
            // shared SelectableLabel.
            return new PickerRenderer(renderer);
        } catch (RendererException ignored) {
            return null;
        }
    }

    public void decorateComponent(Component component, Object value,
                                  boolean selected) {

        try {
            if (component instanceof BorderedComponent) {
                BorderedComponent border = (BorderedComponent)component;

                // A selected cell gets the compound border and light background and is made opaque
                // so that background is painted.
                if (selected) {
                    border.setBorder(SELECTED_BORDER);
                    border.setBackground(SELECTED_BACKGROUND);

                } else {
                    // A null border and background let the cell fall back to defaults, and turning
                    // off opacity lets the list behind show through.
                    border.setBorder(null);
                    border.setBackground(null);
                }
                border.setOpaque(selected);
            }

            // The superclass still decorates every component, bordered or not.
            super.decorateComponent(component, value, selected);
        } catch (RendererException ignored) {
            return;
        }
    }

    public void decorateLabel(JLabel label, Object value,
                              boolean selected) {

        try {
            // Resetting to the component's name first means that a style which sets no text leaves
            // the name rather than text from a previous row.
            label.setText(label.getName());

            if (!(value instanceof Action)) {
                // Plain values show their toString, and a null value shows no text.
                label.setText(value != null ? value.toString() : null);

            } else {
                Action action = (Action)value;
                style.apply(label, action);

                if (!(label instanceof SelectableLabel)) {
                    // Icon-only action cells in the shared SelectableLabel are centered, and other
                    // labels are left-aligned.
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                } else {
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                }
            }
        } catch (RendererException ignored) {
            return;
        }
    }

/******************************************************************************
 * PRIVATE METHODS                                                            *
 ******************************************************************************/

    /**
     * Set the value of this combo box to the given value.
     *
     * @param value an object to display as the selected item in this list
     */
    private final void updateSelection(T value) {
        // Scans the model in order, compares each item's unwrapped value, and selects the first
        // match. For example, with items holding 1, 2 and 3, a value of 2 selects the second item
        // itself, wrapper included.
        ComboBoxModel model = getModel();
        int size = model.getSize();

        for (int i = 0; i < size; i++) {
            Object item = model.getElementAt(i);

            Object check = item;
            if (check instanceof ValueHolder) {
                check = ((ValueHolder<?>)check).getValue2();
            }

            if (DisplayUtils.equalsSafe(value, check)) {
                setSelectedItemSilently(item, false);
                return;
            }
        }

        // If not found, allow the selected item to be set anyway without
        // becoming separate values in this combo box.
        setEditable(true);
        setSelectedItemSilently(value, false);
        setEditable(false);
    }

    public static void applyValue(PickerComboBox picker, Object value) {
        try {
            // The raw PickerComboBox type lets an Object from a property event reach
            // updateSelection(T) unchecked.
            picker.updateSelection(value);
        } catch (RendererException ignored) {
            return;
        }
    }

    public static ButtonStyle getStyle(PickerComboBox picker) {
        // Static accessor used by the inner PickerRenderer to read the style field.
        return picker.style;
    }
}
