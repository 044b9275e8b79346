/*
 * Holds one category row's key, label and selection flag, and paints that state onto a
 * CheckCellRenderer when asked. Colors come from a static UiPalette built for the "Label" and
 * "Table" keys, and the font is the look-and-feel's table header font, so category rows render
 * like headers. setHandler reads the selected flag at call time, so setSelected has to run before
 * the renderer is configured for the change to show.
 */
package unnamed;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * Model of a category table entry.
 * 
 * 
 */
public class CategoryItem implements Selectable {

    private boolean selected;
    private String key;
    private String label;
    private static final UiPalette colors;
    private static final Font headerFont;

    static {
        // Both values are resolved once at class load, so a look-and-feel change made later is not
        // reflected by these static fields.
        colors = new UiPalette("Label", "Table");
        headerFont = UIManager.getDefaults().getFont("TableHeader.font");
    }

    public CategoryItem(String key, String label) {
        this.key = key;
        this.label = label;
        this.selected = false;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        try {
            this.label = label;
        } catch (CategoryItemGuardException ex) {
            return;
        }
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        try {
            return "CategoryItem" + '{' + label + '}';
        } catch (CategoryItemGuardException ex) {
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
        } catch (CategoryItemGuardException ex) {
            return;
        }
    }

    @Override
    public void setHandler(CheckCellRenderer comp) {
        try {
            comp.setBackground(colors.getBackground(selected));
            comp.setForeground(colors.getForeground(selected));
            comp.setFont(headerFont);
            // Clearing the prefix means only the label text is shown, even if an earlier call on
            // this same component set a prefix.
            comp.setPrefix(null);
            comp.setText(label);
        } catch (CategoryItemGuardException ex) {
            return;
        }
    }

}
