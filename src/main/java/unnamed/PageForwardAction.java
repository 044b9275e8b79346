/*
 * Page-forward toolbar action: passes 1 to the inherited movePages, stepping forward one visible
 * page of strips, and swallows PageForwardFault.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Moves one page forward.
 */
public class PageForwardAction extends PageMoveAction implements SelectionModelAware {

    public PageForwardAction(String name, String description, String iconPath,
                             StateFilter filter) {
        super(name, description, iconPath, filter);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            movePages(1);
        } catch (PageForwardFault exc) {
        }
    }
}
