package unnamed;

/**
 * An item in a check-box table: it keeps its own checked state and is told which renderer draws
 * it, so it can set the renderer's colours, font and prefix.
 */
public interface Selectable {

    boolean isSelected();

    void setSelected(boolean state);

    void setHandler(CheckCellRenderer renderer);
}
