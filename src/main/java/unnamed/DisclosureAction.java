/*
 * Integer-valued action that drives a set of DisclosureButtons. Each button has an index and is
 * selected while the action's value is greater than that index. Clicking a button sets the value
 * from the button's index and its new selection state. Buttons come only from
 * createDisclosureButton, because the plain createButton refuses.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public abstract class DisclosureAction extends ValueAction<Integer> {

/******************************************************************************
 * CONSTANTS                                                       *******
 ******************************************************************************/

    public static final boolean COLLAPSED = false;
    public static final boolean EXPANDED = true;

/******************************************************************************
 * CONSTRUCTION                                                               *
 ******************************************************************************/

    public DisclosureAction(String name, String description) {
        // Starts at Integer.MAX_VALUE, which exceeds every index, so every button's "value >
        // index" test holds until the first click.
        super(null, name, "Common/DiscloseMore.gif", Integer.MAX_VALUE);
        // Stores a separate description and pressed, selected and pressed-selected icons, so a
        // toggle button shows a different icon in each state.
        putConvertedValue(SHORT_SELECTED_DESCRIPTION_KEY, description);
        putConvertedValue(SMALL_PRESSED_ICON_KEY, "Common/DiscloseMorePressed.gif");
        putConvertedValue(SMALL_SELECTED_ICON_KEY, "Common/DiscloseLess.gif");
        putConvertedValue(SMALL_PRESSED_SELECTED_ICON_KEY, "Common/DiscloseLessPressed.gif");
    }

    public void performAction(ActionEvent e) {
        // Events from any other source are ignored.
        if (e.getSource() instanceof DisclosureButton) {
            DisclosureButton button = (DisclosureButton)e.getSource();
            int newValue = button.getIndex();

            if (!button.isSelected()) {
                // For example, clicking button 2 sets the value to 2 if the button is now
                // selected, and to 3 if it is not.
                newValue++;
            }
            setValue(newValue);
        }
    }

    public AbstractButton createButton(ButtonStyle style) {
        try {
            // Throws UnsupportedOperationException, because a disclosure button needs an index
            // that this signature cannot supply.
            throw new UnsupportedOperationException();
        } catch (MenuException ignored) {
            return null;
        }
    }

    public AbstractButton createDisclosureButton(int state) {
        try {
            // The state argument becomes the button's index.
            return new DisclosureButton(this, state);
        } catch (MenuException ignored) {
            return null;
        }
    }
}
