package unnamed;

import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * How a button, menu item or label shows its action: with the action's name, its icon, both or
 * neither. Toggle buttons register with their style, which then shows the action's selected
 * variants (selected name, selected, pressed and rollover icons) while the button is selected.
 */
public final class ButtonStyle {

    private static final int NO_ICON = 0;
    private static final int SMALL_ICON = 1;
    private static final int LARGE_ICON = 2;
    private static final int SMALL_OR_BLANK_ICON = 3;

    public static final ButtonStyle ICON_ONLY = new ButtonStyle(false, SMALL_ICON);
    public static final ButtonStyle NAME_ONLY = new ButtonStyle(true, NO_ICON);
    public static final ButtonStyle NAME_AND_ICON = new ButtonStyle(true, LARGE_ICON);
    public static final ButtonStyle NAME_AND_SMALL_ICON = new ButtonStyle(true, SMALL_ICON);
    public static final ButtonStyle NAME_AND_SMALL_BLANK_ICON = new ButtonStyle(true, SMALL_OR_BLANK_ICON);
    public static final ButtonStyle ANONYMOUS = new ButtonStyle(false, NO_ICON);

    private static final Icon BLANK_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

    private final boolean text;
    private final int icon;

    private ButtonStyle(boolean text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public boolean hasText() {
        return text;
    }

    public boolean hasIcon() {
        return icon != NO_ICON;
    }

    /**
     * Shows the component's action in this style. A component that is not a button only gets the
     * action's name as its tool tip when the style hides the name.
     */
    public void apply(JComponent component) {
        if (component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            show(button, button.isSelected());
        } else if (component instanceof JComboBox) {
            Action action = ((JComboBox<?>) component).getAction();
            if (action != null && !text) {
                component.setToolTipText(toolTip(action, false));
            }
        }
    }

    public void apply(JLabel label, Action action) {
        label.setText(text ? (String) action.getValue(Action.NAME) : null);
        label.setIcon(iconOf(action, false));
        label.setToolTipText(text ? null : toolTip(action, false));
    }

    /**
     * Called by a toggle button as it joins this style or gets a new action.
     */
    public void register(ToggleButton button, boolean selected) {
        show(button, selected);
    }

    public void selectionChanged(ToggleButton button, boolean selected) {
        show(button, selected);
    }

    private void show(AbstractButton button, boolean selected) {
        Action action = button.getAction();
        if (action == null) {
            return;
        }
        button.setHideActionText(!text);
        button.setText(text ? (String) BaseAction.findAlternateValue(action, Action.NAME, selected) : null);
        button.setIcon(iconOf(action, selected));
        if (icon != NO_ICON) {
            Object pressed = BaseAction.findAlternateValue(action, BaseAction.SMALL_PRESSED_ICON_KEY, selected);
            if (pressed instanceof Icon) {
                button.setPressedIcon((Icon) pressed);
            }
            Object rollover = BaseAction.findAlternateValue(action, BaseAction.SMALL_ROLLOVER_ICON_KEY, selected);
            if (rollover instanceof Icon) {
                button.setRolloverEnabled(true);
                button.setRolloverIcon((Icon) rollover);
            }
        }
        button.setToolTipText(toolTip(action, selected));
    }

    private Icon iconOf(Action action, boolean selected) {
        Object value = null;
        if (icon == LARGE_ICON) {
            value = action.getValue(Action.LARGE_ICON_KEY);
        }
        if (icon != NO_ICON && !(value instanceof Icon)) {
            value = BaseAction.findAlternateValue(action, Action.SMALL_ICON, selected);
        }
        if (icon == SMALL_OR_BLANK_ICON && !(value instanceof Icon)) {
            value = BLANK_ICON;
        }
        return value instanceof Icon ? (Icon) value : null;
    }

    /** The description, or the name where the style hides it. */
    private String toolTip(Action action, boolean selected) {
        Object tip = BaseAction.findAlternateValue(action, Action.SHORT_DESCRIPTION, selected);
        if (tip == null && !text) {
            tip = BaseAction.findAlternateValue(action, Action.NAME, selected);
        }
        return tip != null ? tip.toString() : null;
    }
}
