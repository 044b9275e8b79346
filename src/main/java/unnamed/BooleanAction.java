/*
 * Boolean-valued action that flips its value each time it is performed, and builds a check-box
 * button and a check-box menu item tied to it. The constructors all funnel into the ValueAction
 * constructor, with FALSE as the default when no value is given. The created controls register
 * themselves as property-change listeners on this action and follow its "Value" property.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

/**
 * A simple boolean action that may be initialized
 * with an optional initial value. The default value
 * is <code>FALSE</code>.
 */
public abstract class BooleanAction extends ValueAction<Boolean> {

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    public BooleanAction(String name, String description, String iconPath) {
        // With no default given, the action starts as FALSE.
        this(name, description, iconPath, Boolean.FALSE);
    }

    public BooleanAction(String name, String description, String iconPath,
                         boolean defaultValue) {

        // The primitive default is boxed and routed through the Boolean constructor, so
        // ValueAction receives all three defaults the same way.
        this(name, description, iconPath, Boolean.valueOf(defaultValue));
    }

    public BooleanAction(String name, String description, String iconPath,
                         Boolean defaultValue) {

        super(name, description, iconPath, defaultValue);
    }

/******************************************************************************
 * PUBLIC METHODS                                                             *
 ******************************************************************************/

    public void setValue(boolean value) {
        try {
            // Boxes the primitive and calls the inherited setValue; a CheckException from that
            // call is swallowed, so callers never see it.
            setValue(Boolean.valueOf(value));
        } catch (CheckException ignored) {
            return;
        }
    }

/******************************************************************************
 * INHERITED METHODS                                                          *
 ******************************************************************************/

    /**
     * Update the value of this boolean action to its opposite.
     *
     * @param e an action event
     */
    public void performAction(ActionEvent e) {
        // Reads the current value, negates it and stores it through setValue(boolean), which is
        // the path that reaches the "Value" listeners of the created controls.
        setValue(!getValue2());
    }

    public AbstractButton createButton(ButtonStyle style) {
        try {
            // The check-box button registers itself on this action and takes its initial selection
            // from the current value.
            return new CheckBoxButton(this, style);
        } catch (CheckException ignored) {
            return null;
        }
    }

    public JMenuItem createMenuItem(ButtonStyle style) {
        try {
            // The menu item's check state is kept in step with this action the same way as the
            // button's.
            return new BooleanMenuItem(this, style);
        } catch (CheckException ignored) {
            return null;
        }
    }
}
