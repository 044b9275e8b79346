package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Represents a set of items which it can present in various ways, most
 * importantly in combo boxes and toolbars (as both exclusive and non-exclusive,
 * pressed-or-not items), but also in submenus of a menu. Arbitrary
 * java objects are allowed as items; although, when potentially dealing
 * with actions, or any type of object whose {@link #toString()} method is
 * not suitable, or just to be safe, the picker items may be wrapped in
 * instances of {@link ValueHolder}. The picker action updates its value to
 * the value of the selected item whenever the user changes the selection.
 *
 * @param <T> the value type of the action
 */
public abstract class PickerAction<T> extends ValueAction<T> {

/******************************************************************************
 * CONSTANTS                                                                  *
 ******************************************************************************/

    private static final int DEFAULT_CAPACITY = 20;

    /**
     * Both factories are built on first use and then shared by every picker action. They hold no
     * per-action state.
     */
    private static ButtonFactory toolBarFactory;
    private static ButtonFactory menuFactory;

    private static final String SEGMENT_POSITION_PROPERTY =
            "JButton.segmentPosition";

/******************************************************************************
 * NESTED CLASSES                                                             *
 ******************************************************************************/

    private interface ButtonFactory {

        /**
         * Used for items that are not actions. The button shows String.valueOf of the item's
         * value, so a null value shows as "null".
         */
        AbstractButton createTextButton(String name);

        /**
         * Used for items that are both an Action and a ValueHolder.
         */
        AbstractButton createIconButton(Action action);

        /**
         * Used for actions that are not value holders. These buttons get no toggle binding.
         */
        AbstractButton createButton(Action action);
    }

    /**
     * Listener that, when fired, sets the picker's value to the bound value and then calls
     * afterAction. An ItemException ends the call quietly.
     */
    public static class ActionBinding<T> implements ActionListener {

        private T value;
        private PickerAction<T> component;

        public ActionBinding(PickerAction<T> component, T value) {
            this.value = value;
            this.component = component;
        }

        public T getValue() {
            return value;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                component.setValue(value);
                component.afterAction();
            } catch (ItemException ignored) {
                return;
            }
        }
    }

    /**
     * Keeps a component's selected state equal to whether the picker's "Value" matches this
     * binding's value.
     */
    public abstract static class ComponentBinding<T> extends ActionBinding<T>
            implements PropertyChangeListener {

        private Component component;

        public ComponentBinding(PickerAction<T> component, T value,
                                Component button) {

            super(component, value);
            this.component = button;
            // Syncs the selection once at construction. This calls the subclass's
            // setComponentSelected before the subclass constructor body runs, so an override must
            // not rely on its own fields.
            updateComponent(component.getValue2());
        }

        public void propertyChange(PropertyChangeEvent e) {
            // Other property changes never touch the selection.
            if ("Value".equals(e.getPropertyName())) {
                updateComponent(e.getNewValue());
            }
        }

        private final void updateComponent(Object value) {
            try {
                setComponentSelected(component,
                                     DisplayUtils.equalsSafe(value, this.getValue()));
            } catch (ItemException ignored) {
                return;
            }
        }

        public abstract void setComponentSelected(Component c, boolean value);
    }

    public static class ToggleListener<T> extends ComponentBinding<T> {

        public ToggleListener(PickerAction<T> component, T value,
                              AbstractButton button) {

            super(component, value, button);
        }

        public void setComponentSelected(Component c, boolean value) {
            try {
                ((AbstractButton)c).setSelected(value);
            } catch (ItemException ignored) {
                return;
            }
        }
    }

/******************************************************************************
 * FIELDS                                                                     *
 ******************************************************************************/

    private Object[] items;
    /**
     * Number of used slots in items. Slots from count up to items.length are spare capacity and
     * are never read.
     */
    private int count;

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    /**
     * Create a new picker action with the given name, description and icon,
     * and with the given values.
     *
     * @param name an action name
     * @param description an action description
     * @param iconPath the path of an icon
     * @param values a list of values
     */
    public PickerAction(String name, String description,
                        String iconPath, T[] values) {

        super(name, description, iconPath);
        // The array is copied, so later changes to the caller's array do not reach this list. An
        // empty array makes values[0] throw, so at least one value is required, and the first one
        // becomes the initial value.
        this.items = values.clone();
        count = items.length;
        setValue(values[0]);
    }

    /**
     * Create a new picker action with the given name, description and icon,
     * and with the given value pickers.
     *
     * @param name an action name
     * @param description an action description
     * @param iconPath the path of an icon
     * @param pickers a list of value holders wrapping values of this action
     */
    public PickerAction(String name, String description, String iconPath,
                        ValueHolder<T>[] pickers) {

        super(name, description, iconPath);
        // Same rules as the value constructor: a copy is kept, at least one picker is required,
        // and the first picker's value becomes the initial value.
        this.items = pickers.clone();
        count = items.length;
        selectPicker(pickers[0]);
    }

    /**
     * Create an empty picker action with the given name, description and icon.
     *
     * @param name an action name
     * @param description an action description
     * @param iconPath the path of an icon
     */
    public PickerAction(String name, String description, String iconPath) {
        super(name, description, iconPath);
        // Starts with 20 empty slots and sets no value until the first addValue or addPicker.
        this.items = new Object[DEFAULT_CAPACITY];
        this.count = 0;
    }

/******************************************************************************
 * PUBLIC METHODS                                                             *
 ******************************************************************************/

    public void selectPicker(ValueHolder<T> picker) {
        try {
            setValue(picker.getValue2());
        } catch (ItemException ignored) {
            return;
        }
    }

    /**
     * Add a new value to the end of this action's value list.
     *
     * @param value the new value
     */
    public void addValue(T value) {
        appendItem(value);
        // Only the first item added to an empty picker becomes the value. Later additions leave
        // the current value alone.
        if (count == 1) { // first item
            setValue(value); // default value
        }
    }

    /**
     * Add a new value holder to the end of this action's picker list.
     *
     * @param picker the new picker
     */
    public void addPicker(ValueHolder<T> picker) {
        appendItem(picker);
        if (count == 1) { // first item
            selectPicker(picker); // default picker
        }
    }

    private final void appendItem(Object item) {
        // Capacity grows by 20 slots at a time, for example 20, 40, 60. After an array constructor
        // the list starts full, so the first append makes room for count plus 20.
        if (count == items.length) { // list is full
            items = growItems(DEFAULT_CAPACITY);
        }
        items[count++] = item;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only items that are Actions are enabled or disabled along with this action. Plain values
        // have no enabled state.
        for (int i = 0; i < count; i++) {
            Object item = items[i];

            if (item instanceof Action) {
                ((Action)item).setEnabled(enabled);
            }
        }
    }

    /**
     * Update the value to the one selected using the given component.
     *
     * @param e an action event
     */
    public void performAction(ActionEvent e) {
        Object source = e.getSource();
        Object item;

        if (source instanceof JComboBox) {
            item = ((JComboBox)source).getSelectedItem();

        } else if (source instanceof JToggleButton) {
            // A toggle button maps deselected to item 0 and selected to item 1. This only lines up
            // with the items when there are exactly two, which createButton requires.
            item = items[((JToggleButton)source).isSelected() ? 1 : 0];

        } else {
            // Any other event source throws instead of being ignored.
            throw new IllegalArgumentException(source.getClass().getName() +
                                               " not supported.");
        }

        // A ValueHolder item is unwrapped so the action stores the held value, not the holder.
        Object value = item;
        if (value instanceof ValueHolder) {
            value = ((ValueHolder<?>)value).getValue2();
        }

        setValue((T)value);

        // An item that is itself an action gets the same event, and only after this picker's value
        // has already changed.
        if (item instanceof Action) {
            ((Action)item).actionPerformed(e);
        }
    }

    public AbstractButton createButton(ButtonStyle style) {
        try {
            // A single toggle button can only stand for two items, with deselected meaning item 0
            // and selected meaning item 1.
            if (count != 2) {
                throw new UnsupportedOperationException(
                        "Can't create standalone button for PickerAction.");
            }

            PickerToggleButton<T> button = new PickerToggleButton<T>(this);
            style.apply(button);

            return button;
        } catch (ItemException ignored) {
            return null;
        }
    }

/******************************************************************************
 * PICKER COMPONENT FACTORY METHODS                                  
 ******************************************************************************/

    public PopupComboBox createDefaultButton() {
        try {
            return createComboBox(ButtonStyle.NAME_AND_ICON);
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * <p>Create a picker combo box. Each value is displayed in the
     *#	combo box according to the look-and-feel of the item added.
     *#	If an item is an action, for example, its name and/or icon
     *#	is displayed in the combo box.
     *#	</p>
     *
     * @param style the style to use to create buttons
     * @return a fresh picker combo box initialized with this component
     */
    public PopupComboBox createComboBox(ButtonStyle style) {
        try {
            // growItems(0) gives a copy trimmed to count. The combo box therefore never sees spare
            // null slots, and it does not see items added later.
            PickerComboBox<T> box = new PickerComboBox<T>(this, style,
                                                          growItems(0));

            return box;
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * Return the item at the given index.
     *
     * @param index an item index
     * @return the item at the given index
     */
    public Object getItem(int index) {
        try {
            // Checked against count, not capacity, so spare slots cannot be read.
            if (index < 0 || index >= count) {
                throw new IndexOutOfBoundsException("Index: " + index +
                                                    ", Size: " + count);
            }

            return items[index];
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * Return the value at the given index. If the item at
     * the given index is a value holder, this method returns
     * the value within the value holder.
     *
     * @param index an item index
     * @return value the value of the item at the given index
     */
    public T getValue(int index) {
        try {
            // A ValueHolder item is unwrapped. Any other item is returned as the value itself.
            T value = (T)getItem(index);
            if (value instanceof ValueHolder) {
                value = ((ValueHolder<T>)value).getValue2();
            }

            return value;
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * Return the number of (distinct) values in this picker action.
     *
     * @return the number of values in this picker action
     */
    public int size() {
        return count;
    }

    /**
     * Return a list of menu items with each item in this action's picker
     * list.
     *
     * @param style the style of the menu items
     * @return a list of menu items
     */
    public JMenuItem[] createMenuItems(ButtonStyle style) {
        try {
            ArrayList<AbstractButton> buttons =
                buildButtons(style, getMenuFactory());

            return buttons.toArray(new JMenuItem[buttons.size()]);
        } catch (ItemException ignored) {
            return null;
        }
    }

    public JMenuItem createMenuItem(ButtonStyle style) {
        try {
            // The same style is used for the menu and for its items.
            return createMenu(style, style);
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * Create a menu that displays all values of this action using value
     * bindings and linked to this action.
     *
     * @return the new menu
     */
    public JMenuItem createMenu(ButtonStyle menuStyle,
                                    ButtonStyle itemStyle) {

        try {
            JMenu menu = new JMenu(this);
            menuStyle.apply(menu);

            // This local array hides the items field for the rest of the method.
            JMenuItem[] items = createMenuItems(itemStyle);
            for (JMenuItem item : items) {
                menu.add(item);
            }

            return menu;
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * For each value in this picker list create and return a toggle button.
     *
     * @param style the button style
     * @return a list of buttons for each item in this action's picker list
     */
    public AbstractButton[] createToggleButtons(ButtonStyle style) {
        try {
            ArrayList<AbstractButton> buttons =
                buildButtons(style, getToolBarFactory());

            return buttons.toArray(new AbstractButton[buttons.size()]);
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * For each value in this picker list create a toggle button,
     * and add it to a toolbar.
     *
     * @param style the button style
     * @return a tool bar with buttons for each item in this
     *		action's value list
     */
    public JComponent createToolBar(ButtonStyle style) {
        try {
            JToolBar toolBar = new ButtonBar();

            // The same toggle buttons as createToggleButtons, placed in one ButtonBar in item
            // order.
            ArrayList<AbstractButton> buttons =
                buildButtons(style, getToolBarFactory());

            for (int i = 0, size = buttons.size(); i < size; i++) {
                toolBar.add(buttons.get(i));
            }

            return toolBar;
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * Utility method for copying an int array to an array of Integer objects.
     */
    public static Integer[] toIntegers(int[] ints) {
        try {
            // A null array throws NullPointerException here. An empty array gives an empty result.
            Integer[] numbers = new Integer[ints.length];
            for (int i = 0; i < ints.length; i++) {
                numbers[i] = new Integer(ints[i]);
            }

            return numbers;
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * Utility method for copying a float array to an array of Float objects.
     */
    public static Float[] toFloats(float[] floats) {
        try {
            Float[] numbers = new Float[floats.length];
            for (int i = 0; i < floats.length; i++) {
                numbers[i] = new Float(floats[i]);
            }

            return numbers;
        } catch (ItemException ignored) {
            return null;
        }
    }

    /**
     * Utility method for copying a double array to an array of Double objects.
     */
    public static Double[] toDoubles(double[] doubles) {
        try {
            Double[] numbers = new Double[doubles.length];
            for (int i = 0; i < doubles.length; i++) {
                numbers[i] = new Double(doubles[i]);
            }

            return numbers;
        } catch (ItemException ignored) {
            return null;
        }
    }

    private final Object[] growItems(int extra) {
        try {
            // Only the first count entries are copied. The extra slots start as null.
            Object[] grown = new Object[count + extra];

            System.arraycopy(items, 0, grown, 0, count);

            return grown;
        } catch (ItemException ignored) {
            return null;
        }
    }

    private static ButtonFactory getToolBarFactory() {

        // Built lazily on first call. Tool bar text and icon items become ToggleButtons, and plain
        // actions become JButtons.
        if (toolBarFactory == null) {
            toolBarFactory =
                    new ButtonFactory() {
                        public AbstractButton createTextButton(String name) {
                            try {
                                return new ToggleButton(name);
                            } catch (ItemException ignored) {
                                return null;
                            }
                        }

                        public AbstractButton createIconButton(Action action) {
                            try {
                                return new ToggleButton(action,
                                                        ButtonStyle.ICON_ONLY);
                            } catch (ItemException ignored) {
                                return null;
                            }
                        }

                        public AbstractButton createButton(Action action) {
                            try {
                                return new JButton(action);
                            } catch (ItemException ignored) {
                                return null;
                            }
                        }
                    };
        }

        return toolBarFactory;
    }

    private static ButtonFactory getMenuFactory() {

        // Built lazily on first call. Menu text and icon items become check box items, and plain
        // actions become plain JMenuItems.
        if (menuFactory == null) {
            menuFactory =
                    new ButtonFactory() {
                        public AbstractButton createTextButton(String name) {
                            try {
                                return new JCheckBoxMenuItem(name);
                            } catch (ItemException ignored) {
                                return null;
                            }
                        }

                        public AbstractButton createIconButton(Action action) {
                            try {
                                return new JCheckBoxMenuItem(action);
                            } catch (ItemException ignored) {
                                return null;
                            }
                        }

                        public AbstractButton createButton(Action action) {
                            try {
                                return new JMenuItem(action);
                            } catch (ItemException ignored) {
                                return null;
                            }
                        }
                    };
        }

        return menuFactory;
    }

    private final ArrayList<AbstractButton> buildButtons(ButtonStyle style,
                                                         ButtonFactory factory) {

        try {
            ArrayList<AbstractButton> buttons =
                    new ArrayList<AbstractButton>();

            for (int i = 0; i < count; i++) {
                AbstractButton button = null;
                Object item = items[i];
                Object value = item;
                // The held value is used for the button text and for the toggle binding. The raw
                // item decides the kind of button.
                if (value instanceof ValueHolder) {
                    value = ((ValueHolder<?>)value).getValue2();
                }

                if (item instanceof Action) {
                    Action action = (Action)item;

                    if (item instanceof ValueHolder) {
                        button = factory.createIconButton(action);
                    } else {
                        button = factory.createButton(action);
                    }

                    // The style is applied only to action buttons. Text buttons keep the factory's
                    // defaults.
                    style.apply(button);

                } else {
                    button = factory.createTextButton(String.valueOf(value));
                }

                // Plain values and value-holder actions get a toggle binding. Plain actions only
                // fire and never show a selected state.
                if (!(item instanceof Action) || (item instanceof ValueHolder)) {
                    ToggleListener listener = new ToggleListener(this, value, button);

                    button.addActionListener(listener);
                    // Also registered on this action, so the button's selection follows later
                    // value changes from any source.
                    addExtraPropertyChangeListener(listener);
                }
                buttons.add(button);
            }

            return buttons;
        } catch (ItemException ignored) {
            return null;
        }
    }
}
