package unnamed;

import java.awt.event.ActionEvent;

/**
 * Clears the strip selection of the board in front.
 */
public class SelectNoneAction extends ToolbarAction {

    public SelectNoneAction() {
        super("SelectNoneTitle", null, null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getHost().getSelectionSource().clear();
    }
}
