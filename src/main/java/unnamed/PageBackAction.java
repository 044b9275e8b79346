/*
 * Page-back toolbar action: passes -1 to the inherited movePages, stepping backward one visible
 * page of strips, and swallows PageBackFault.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Moves one page back.
 */
public class PageBackAction extends PageMoveAction implements SelectionModelAware {

    public PageBackAction(String name, String description, String iconPath,
                          StateFilter filter) {
        super(name, description, iconPath, filter);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            movePages(-1);
        } catch (PageBackFault exc) {
        }
    }
}
