package unnamed;

import java.awt.event.ActionListener;

/**
 * A combo box entry that stands for a command rather than a value: choosing it runs its listeners
 * instead of keeping it selected.
 */
public interface ItemProvider {

    ActionListener[] getActionListeners();
}
