package unnamed;

import java.awt.print.PageFormat;

/**
 * Callback interface for configuring a PageFormat.
 */
public interface PageFormatCallback {

    /**
     * The implementer changes the given format in place; nothing is returned.
     */
    public void configurePage(PageFormat pformat);
}
