package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * A fixed tool bar that lays its buttons out in one row with ButtonBarLayout. A STYLED bar has
 * rollover buttons and lets the look-and-feel's "ToolBar.painter" paint its background; a PLAIN bar
 * has no border or background of its own, so it can sit inside another bar.
 */
public class ButtonBar extends JToolBar {

    public enum Style {
        STYLED, PLAIN
    }

    private final Style style;

    public ButtonBar() {
        this(Style.STYLED);
    }

    public ButtonBar(Style style) {
        this.style = style;
        setFloatable(false);
        setLayout(new ButtonBarLayout());
        if (style == Style.PLAIN) {
            setBorder(BorderFactory.createEmptyBorder());
            setOpaque(false);
        } else {
            setRollover(true);
        }
    }

    /** Adds the component with the given layout constraint. */
    public void addConstrained(Component component, String constraint) {
        add(component, constraint);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Object painter = style == Style.STYLED ? UIManager.getDefaults().get("ToolBar.painter") : null;
        if (!(painter instanceof ToolBarPainter) || !((ToolBarPainter) painter).paintBackground(g, this)) {
            super.paintComponent(g);
        }
    }
}
