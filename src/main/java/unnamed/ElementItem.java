/*
 * Holds one element row's name, label, description, namespace, selection and red-flag count, and
 * paints them onto a CheckCellRenderer. setHandler sets palette colors, builds a namespace prefix
 * unless the schedule hides element board ids, picks a blank, single-flag or multi-flag icon from
 * the flag count, and installs one IconClickListener per renderer component. A press inside the
 * icon's width calls SchedulerApp.ensureWindow. setFlagCount must run before setHandler for the
 * icon to match the count, and getIconSize reports the size chosen by the last render.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * Model and view of an element table cell.
 * 
 * 
 */
public class ElementItem implements Selectable {

    private boolean selected;
    private String label;
    private String description;
    private String elementName;
    private String namespace;
    private static String spacer;
    /**
     * 0 shows the blank icon, 1 the single flag, 2 or more the multiple flag; negative counts are
     * treated like 0.
     */
    private int flagCount = 0;
    /**
     * Starts at 0x0 and is rewritten on each render: 0x0 for the blank icon, the loaded icon's
     * width and height for a flag icon.
     */
    private Dimension iconSize = new Dimension(0, 0);
    private static final UiPalette colors;
    private static final Font labelFont;

    static {
        spacer = " ";
        colors = new UiPalette("Table");
        labelFont = UIManager.getDefaults().getFont("Table.font");
    }

    public ElementItem(String elementName, String label, String description, String namespace) {
        this.elementName = elementName;
        this.label = label;
        this.description = description;
        this.namespace = namespace;
        this.selected = false;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        try {
            this.label = label;
        } catch (ElementItemGuardException ex) {
            return;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        try {
            this.description = description;
        } catch (ElementItemGuardException ex) {
            return;
        }
    }

    public String getElementName() {
        return elementName;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        try {
            this.namespace = namespace;
        } catch (ElementItemGuardException ex) {
            return;
        }
    }

    @Override
    public String toString() {
        try {
            // With namespace "ns" and label "L" this yields ElementItem{"'ns":L}; without a
            // namespace it yields ElementItem{L}.
            if (namespace != null) return "ElementItem" + "{\"" + '\'' + namespace + "\"" + ":" + label + '}';
            else return "ElementItem" + '{' + label + '}';
        } catch (ElementItemGuardException ex) {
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
            this.selected = state;
        } catch (ElementItemGuardException ex) {
            return;
        }
    }

    public Dimension getIconSize() {
        return iconSize;
    }

    private final void updateIcon(CheckCellRenderer comp) {
        IconLoader il = SchedulerApp.getInstance().getIconLoader();
        comp.setPrefixAligned(true);
        String imgName = "Common/BlankIcon_S.gif";
        // Null marks that a flag icon was picked: only the flag branches leave it null, so the
        // size is then read from the loaded icon and prefix alignment is turned off. The blank
        // icon keeps alignment on and a 0x0 size.
        iconSize = null;
        if (flagCount == 1) {
            imgName = "RedFlag/Red_Flag_Single_S.gif";
        } else if (flagCount >= 2) {
            imgName = "RedFlag/Red_Flag_Multiple_S.gif";
        } else {
            iconSize = new Dimension(0, 0);
        }
        Icon icon = il.getDefaultSizeIcon(imgName);
        if (iconSize == null) {
            iconSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());
            comp.setPrefixAligned(false);
        }
        comp.setIcon(icon);
    }

    @Override
    public void setHandler(CheckCellRenderer comp) {
        try {
            comp.setBackground(colors.getBackground(selected));
            comp.setForeground(colors.getForeground(selected));
            String nsName = this.namespace;
            // The prefix is null when board ids are hidden; "" when the label or namespace is null
            // or empty; otherwise namespace plus ".", e.g. "CAST" and "Lead" give "CAST.".
            String prefix = SchedulerApp.getDocument().getScheduleProp().isHideElementBoardIds() ? null
                    : label == null || label.length() == 0 || nsName == null || nsName.length() == 0 ? "" : nsName + '.';
            updateIcon(comp);
            comp.setFont(labelFont);
            comp.setPrefix(prefix);
            comp.setText(label);
            // The renderer component receives setHandler for many rows, so the listener is added
            // only if none is present; the early return is safe because this is the last step.
            for (MouseListener ml : comp.getMouseListeners()) {
                if (ml instanceof IconClickListener) return;
            }
            comp.addMouseListener(new IconClickListener());
        } catch (ElementItemGuardException ex) {
            return;
        }
    }

    public void setFlagCount(int flagCount) {
        try {
            this.flagCount = flagCount;
        } catch (ElementItemGuardException ex) {
            return;
        }
    }

    /**
     * Listen for clicks on the red flag icon.
     * 
     * 
     */
    private class IconClickListener extends MouseInputAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            Icon icon;
            Object src = e.getSource();
            int x = e.getX();
            int y = e.getY();
            if (src instanceof JLabel) {
                JLabel label = (JLabel) src;
                icon = label.getIcon();
                // Coordinates are relative to the label, and the icon is taken to start at its
                // left edge: with a 16-pixel icon, a press at x 0 through 16 counts as a hit,
                // whatever y is.
                if (icon != null && icon.getIconWidth() >= x) {
                    SchedulerApp.ensureWindow(55);
                }
            }
        }
    }
}
