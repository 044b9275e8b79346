/*
 * A modal, undecorated, transparent, zero-size dialog that can be shown only while its open count
 * is positive. Each release lowers the count and disposes the dialog when it reaches zero.
 * setVisible and release synchronize on the dialog, so they never run at the same time.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

@SuppressWarnings("serial")
public class RefCountedDialog extends Dialog
{
    private int openCount;

    public RefCountedDialog(Frame owner, int initialCount)
    {
        super(owner, true);
        openCount = initialCount;
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
        setSize(0, 0);
    }


    public void dispose()
    {
        try
        {
            setFocusableWindowState(false);
            super.dispose();
        }
        catch (DialogFailureException e) {}
    }


    public synchronized void setVisible(boolean visible)
    {
        // Only showing is refused when the count is zero or negative; hiding always goes through.
        if (visible && (openCount <= 0))
            return;
        super.setVisible(visible);
    }


    public synchronized void release()
    {
        // Disposes only when the decrement lands exactly on 0. Starting from 2, the second release
        // disposes the dialog.
        if (--openCount == 0)
            dispose();
    }
}
