/*
 * Paints a one-row header of seven single-letter weekday labels, Sunday first. For each label it
 * asks a shared renderer for a component and stamps it into an equal-width column through a cell
 * renderer pane. Its size hints are the renderer's own size, seven times as wide and equally tall.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JPanel;

/**
 * The <code>DayNamesPanel</code> class represents a {@link JPanel} that
 * renders a collection of names and labels. These labels are arranged
 * horizontally when drawn, and represent the day of the week starting from
 * Sunday and ending with Saturday. The rendering of these labels is defined
 * by an external {@link ItemRenderer} instance.
 */
public class DayNamesPanel extends JPanel {
    /**
     * Supplies the component that paints each label; the size methods also cast it to Component,
     * so it must be one or they throw ClassCastException.
     */
    public ItemRenderer model;
    public CellRendererPane rendererPane = new CellRendererPane();

    private static String[] dayNames;

    static {
        try {
            // Column i of paintComponent reads entry i, so the array needs these seven entries in
            // week order.
            dayNames = new String[] {"S", "M", "T", "W", "T", "F", "S"};
        }
        catch(HeaderException _ex) {

        }
    }

    public double cellWidth = 0.0;
    public double cellHeight = 0.0;
    public int offsetX, offsetY;
    public int spacing = 1;

    public DayNamesPanel(ItemRenderer model) {
        this.model = model;
        setLayout(new BorderLayout());
        add("Center", rendererPane);
    }

    @Override
    public void paintComponent(Graphics g) {
        try {
            // Integer division happens before widening, so the width is whole: a 100-pixel panel
            // gives 14.0, columns start at 0, 14, up to 84, and the last 2 pixels stay unpainted.
            cellWidth = getSize().width / 7;
            cellHeight = getSize().height;
            for(int i = 0; i < 7; i++) {
                drawDay(g, (int) (i * cellWidth), 0, (int) cellWidth, (int) cellHeight, dayNames[i],
                        false);
            }
        }
        catch(HeaderException _ex) {

        }
    }

    private final void drawDay(Graphics g, int x, int y, int w, int h, String text, boolean selected) {
        try {
            // Every call from paintComponent passes selected as false, so all labels render in the
            // unselected style.
            Component c = model.getRendererComponent(this, text, selected, false);
            rendererPane.paintComponent(g, c, this, x, y, w, h);
        }
        catch(HeaderException _ex) {

        }
    }

    /**
     * Keeps the header out of keyboard focus traversal.
     */
    @Override
    public boolean isFocusTraversable() {
        return false;
    }

    @Override
    public Dimension getPreferredSize() {
        try {
            // Width is seven renderer widths and height is one renderer height: a 20 by 15
            // renderer gives 140 by 15.
            Dimension cell = ((Component) model).getPreferredSize();
            int width = (cell.width * 7);
            int height = cell.height;
            return new Dimension(width, height);
        }
        catch(HeaderException _ex) {
            return null;
        }
    }

    @Override
    public Dimension getMinimumSize() {
        try {
            Dimension cell = ((Component) model).getMinimumSize();
            int width = (cell.width * 7);
            int height = cell.height;
            return new Dimension(width, height);
        }
        catch(HeaderException _ex) {
            return null;
        }
    }
}
