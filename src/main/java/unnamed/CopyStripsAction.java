/*
 * Toolbar action for copying strips: when fired it logs at debug level and calls the inherited
 * createSelection with 1, swallowing any ToolException.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Copies the selected strips.
 */
public class CopyStripsAction extends AbstractSelectionAction {

    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(CopyStripsAction.class);
        } catch (ToolException exc) {
            // LOG stays null if getting the logger throws ToolException.
            logger = null;
        }
        LOG = logger;
    }

    public CopyStripsAction() {
        super("CopyStripsTitle", null, "Edit/Edit_Copy_L.gif");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            LOG.debug("Copying strip");
            createSelection(1);
        } catch (ToolException exc) {
        }
    }
}
