/*
 * Tool stack whose level containers are ButtonBar panels and whose levels are PaintedToolBar
 * instances. Those toolbars let a ToolBarPainter found in the UI defaults draw their background.
 */
package unnamed;

import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JToolBar;
import javax.swing.UIManager;

public class ToolBarFactory extends ToolStack {
    public ToolBarFactory() {
    }

    @Override
    public Container createLevelContainer() {
        return new ButtonBar();
    }

    public JToolBar createToolBar(int rows) {
        // The superclass result must be a JToolBar, or the cast throws; calling super.getLevel2
        // avoids looping back through the override below.
        return (JToolBar) super.getLevel2(rows);
    }

    @Override
    public Level2 createLevel(int index, DisclosureAction action, Container container) {
        return new ToolBarFactory.PaintedToolBar(index, action, container);
    }

    @Override
    public Container getLevel2(int rows) {
        return this.createToolBar(rows);
    }

    protected static class PaintedToolBar extends Level2 {
        private ToolBarPainter painter;

        public PaintedToolBar(int index, DisclosureAction action, Container panel) {
            super(index, action, panel);
            Object painter = UIManager.getDefaults().get("ToolBar.painter");
            // Read once per toolbar; a missing value, or one of another type, leaves no painter.
            this.painter = (ToolBarPainter) (painter instanceof ToolBarPainter ? painter : null);
        }

        @Override
        public void paintComponent(Graphics g) {
            // Default painting runs when there is no painter or when the painter returns false.
            if (this.painter == null || !this.painter.paintBackground(g, this)) {
                super.paintComponent(g);
            }

        }
    }
}
