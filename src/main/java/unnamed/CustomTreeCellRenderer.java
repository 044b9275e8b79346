/*
 * Draws tree nodes with one reused JLabel. For a LabelNode it sets the table palette's colors for
 * the selection state, an icon chosen from the expanded and leaf flags, and the node's label as
 * text. The three icons are loaded once, in the constructor, from the application's icon loader.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CustomTreeCellRenderer extends JLabel
                                    implements TreeCellRenderer
  {
  private static final LogService.Log log = LogService.getInstance()
          .getLogger(CustomTreeCellRenderer.class);

  private boolean          selected;

  static private final UiPalette colors        = new UiPalette(
          "Table");

  public Icon              collapsedIcon;
  public Icon              expandedIcon;
  public Icon              leafIcon;

  public CustomTreeCellRenderer() {
    // A JLabel paints no background unless it is opaque, so this is needed for the palette
    // background to show.
    setOpaque(true);
    loadIcons();
    log.info("Creating icons for custom tree nodes");
  }

  /**
   * A failure is logged and traced; icons not loaded stay null, and a null icon shows nothing.
   */
  private final void loadIcons() {
    try {
      IconLoader iconLoader = SchedulerApp.getIconLoader();
      collapsedIcon = iconLoader
              .getDefaultSizeIcon("Tree/Tree_Node_Collapsed_L.gif");
      expandedIcon = iconLoader
              .getDefaultSizeIcon("Tree/Tree_Node_Expanded_L.gif");
      leafIcon = iconLoader
              .getDefaultSizeIcon("Tree/Tree_Node_Leaf_L.gif");
    }
    catch (Exception ex) {
      log
              .error("Error in creating icons for Custom Tree Node Renderer!");
      Tracer
              .trace("Error in creating icons for Custom Tree Node Renderer!");
    }
  }

  /**
   * Leaf state wins over expansion: an expanded leaf gets expandedIcon first and then leafIcon.
   */
  private final void updateIcon(boolean expanded, boolean leaf) {
    if (expanded) {
      setIcon(expandedIcon);
    }
    else
    {
      setIcon(collapsedIcon);
    }
    if (leaf) {
      setIcon(leafIcon);
    }
  }

  @Override
  public Component getTreeCellRendererComponent(JTree tree,
          Object value, boolean sel, boolean expanded, boolean leaf,
          int row, boolean hasFocus)
  {
    // Assumes every node is a DefaultMutableTreeNode; any other value throws ClassCastException.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    selected = sel;

    if (node instanceof LabelNode) {
      String itemLabel = ((LabelNode) node).getLabel();
      setBackground(colors.getBackground(sel));
      setForeground(colors.getForeground(sel));
      updateIcon(expanded, leaf);

      setText(itemLabel);
      return this;
    }
    else
    {
      return this;
    }
  }
}
