/*
 * Error-list entry that keeps the text of the value it was built from and returns it from
 * toString. setHandler paints the cell with a monospaced 12-point font, empty text and a red flag
 * icon, and uses highlight or plain system colors depending on the selected flag. Each render also
 * writes a warning to the class logger.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.Icon;

/**
 * Model for entry in error list.
 * 
 * 
 */
public class ErrorItem implements Selectable {

    public boolean selected = false;
    private static int fontSize = 12;
    private static Color highlightBackground = SystemColor.textHighlight;
    private static Color plainBackground = SystemColor.white;
    private static Color highlightForeground = SystemColor.textHighlightText;
    private static Color plainForeground = SystemColor.black;
    /**
     * Built once at class load from fontSize, so later changes to that static field do not resize
     * this font.
     */
    private static Font monoFont = new Font("Courier", Font.PLAIN, fontSize);
    private String message = "";
    private static final LogService.Log log = LogService.getInstance().getLogger(ErrorItem.class);

    /**
     * val must not be null; its text is captured once, so later changes to val are not reflected.
     */
    public ErrorItem(Object val) {
        message = val.toString();
    }

    /**
     * Renders this entry into the cell component.
     */
    @Override
    public void setHandler(CheckCellRenderer comp) {
        // When the renderer component has focus, its current colors are left as they are and the
        // selection colors are not applied.
        if (!comp.hasFocus()) {
            comp.setBackground(getBackground());
            comp.setForeground(getForeground());
        }
        comp.setFont(monoFont);
        comp.setText("");
        comp.setIcon(getFlagIcon());

        // This runs on every render, so each repaint of an error row adds a log entry.
        log.warn("Needs some String otherwise the table bugs out.");
    }

    public Color getBackground() {
        try {
            return isSelected() ? highlightBackground : plainBackground;
        } catch (ErrorItemGuardException ex) {
            return null;
        }
    }

    public Color getForeground() {
        try {
            return isSelected() ? highlightForeground : plainForeground;
        } catch (ErrorItemGuardException ex) {
            return null;
        }
    }

    private final Icon getFlagIcon() {
        try {
            IconLoader il = SchedulerApp.getInstance().getIconLoader();
            return il.getDefaultSizeIcon("BDS/red_flag.gif");
        } catch (ErrorItemGuardException ex) {
            return null;
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean state) {
        try {
            selected = state;
        } catch (ErrorItemGuardException ex) {
            return;
        }
    }

    @Override
    public String toString() {
        return message;
    }
}
