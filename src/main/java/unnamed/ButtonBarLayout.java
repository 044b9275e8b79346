/*
 * Lays out a container's children in one left-to-right row, each at a type-adjusted preferred size
 * and centred vertically in the height of the tallest child. Box.Filler children get no width of
 * their own and instead share whatever width the parent has spare. Both sizing and layout go
 * through computeLayout: size queries pass no array, and layoutContainer passes an array that
 * receives each child's final size. Minimum size equals preferred size, and insets are added to
 * the reported size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComboBox;

public class ButtonBarLayout implements LayoutManager {
    /**
     * Equals the height getComponentPreferredSize gives every JComboBox.
     */
    public static final int HEIGHT = 22;
    /**
     * Equals the width and height given to buttons whose text is null or empty.
     */
    public static final int BUTTON_SIZE = 28;
    public static final int BUTTON_HEIGHT = 28;

    public ButtonBarLayout() {
    }

    /**
     * No per-component state is kept, because each pass reads the parent's children directly, so
     * adding and removing need no bookkeeping.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {

    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension preferred = this.computeLayout(parent, (Dimension[]) null);
        Insets insets = parent.getInsets();
        // Adds in long arithmetic and clamps to Integer.MAX_VALUE, so very large insets or widths
        // cannot wrap to a negative size.
        preferred.width = (int) Math.min((long) preferred.width + (long) insets.left + (long) insets.right, 2147483647L);
        preferred.height = (int) Math.min((long) preferred.height + (long) insets.top + (long) insets.bottom, 2147483647L);
        return preferred;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // Minimum equals preferred, so the bar never reports that it can shrink below its
        // children's adjusted sizes.
        return this.preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        // computeLayout fills this array in child order with each child's final size, fillers
        // included.
        Dimension[] nd = new Dimension[parent.getComponentCount()];
        Dimension size = this.computeLayout(parent, nd);
        int x = insets.left;
        int components = parent.getComponentCount();

        for (int index = 0; index < components; ++index) {
            Component c = parent.getComponent(index);
            Dimension d = nd[index];
            // Children sit edge to edge and are centred vertically in the row; a row 28 high
            // holding a 22-high combo box places it 3 pixels below the top inset. Nothing is
            // clipped when the row is wider than the parent.
            c.setBounds(x, insets.top + (size.height - d.height) / 2, d.width, d.height);
            x += d.width;
        }

    }

    public void noop(Component c) {
    }

    /**
     * Starts from the child's own preferred size and overrides it by type: combo boxes get height
     * 22, buttons with null or empty text become 28 by 28 squares, and fillers get width 0 so they
     * take only spare width.
     */
    public Dimension getComponentPreferredSize(Component c) {
        Dimension preferred = c.getPreferredSize();
        if (c instanceof JComboBox) {
            preferred.height = 22;
        } else if (c instanceof AbstractButton) {
            String str = ((AbstractButton) c).getText();
            if (str == null || str.length() == 0) {
                preferred.width = 28;
                preferred.height = 28;
            }
        } else if (c instanceof Box.Filler) {
            preferred.width = 0;
        }

        return preferred;
    }

    /**
     * Sums the adjusted widths and keeps the tallest height. nd is null when only the size is
     * wanted; otherwise it receives each child's size by index.
     */
    private final Dimension computeLayout(Container parent, Dimension[] nd) {
        Dimension size = new Dimension(0, 0);
        int fillers = 0;
        int components = parent.getComponentCount();

        for (int index = 0; index < components; ++index) {
            Component c = parent.getComponent(index);
            Dimension d = this.getComponentPreferredSize(c);
            size.width += d.width;
            size.height = Math.max(size.height, d.height);
            if (c instanceof Box.Filler) {
                ++fillers;
            }

            if (nd != null) {
                nd[index] = d;
            }
        }

        // Spare width is shared among the fillers
        if (fillers > 0) {
            Insets insets = parent.getInsets();
            // Spare width is measured against the parent's current width, so during
            // preferredLayoutSize the fillers stretch the preferred width to the width the parent
            // already has; with no spare width the fillers stay at zero.
            int free = parent.getWidth() - size.width - insets.left - insets.right;
            if (free > 0) {
                size.width += free;
                if (nd != null) {
                    int parentComponents = parent.getComponentCount();

                    for (int index = 0; index < parentComponents; ++index) {
                        if (parent.getComponent(index) instanceof Box.Filler) {
                            // Each filler takes an even share of what is left, so the last one
                            // absorbs the remainder: 10 spare pixels over 3 fillers gives 3, then
                            // 7/2 = 3, then 4.
                            int share = free / fillers;
                            nd[index].width += share;
                            free -= share;
                            --fillers;
                        }
                    }
                }
            }
        }

        return size;
    }
}
