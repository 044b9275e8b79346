package unnamed;

import javax.swing.JLabel;

/**
 * Toolbar with a board selector and a layout selector.
 */

public class BoardLayoutPanel extends ActionToolBar {

    /**
     * ComboBox displaying the names of the available layouts.
     */
    private StripLayoutList layoutCombo;

    /**
     * ComboBox for selecting between the StripBoards in a schedule.
     */
    private StripboardComboBox boardCombo;

    /**
     * Add the board label and board selector.
     */
    public void initBoard() {
        // Must run before nextBoard or previousBoard, because until then boardCombo is null.
        try {
            add(new JLabel("Board:"));
            boardCombo = new StripboardComboBox();
            sizeComboBox(boardCombo);
            add(boardCombo);
        } catch (PanelException4 panelError) {
        }
    }

    /**
     * Increment the current board.
     */
    public void nextBoard() {
        // Wraps from the last entry to the first. For example, with 3 entries index 2 becomes 0.
        int index = boardCombo.getSelectedIndex() + 1;
        if (index == boardCombo.getItemCount())
            index = 0;
        boardCombo.setSelectedIndex(index);
    }

    /**
     * Decrement the current board.
     */
    public void previousBoard() {
        // Wraps from the first entry to the last. With no selection, -1 - 1 = -2 also wraps to the
        // last.
        int index = boardCombo.getSelectedIndex() - 1;
        if (index < 0)
            index = boardCombo.getItemCount() - 1;
        boardCombo.setSelectedIndex(index);
    }

    /**
     * Add the layout label and layout selector.
     */
    public void initLayout() {
        try {
            add(new JLabel("Layout:"));
            (layoutCombo = new StripLayoutList()).refreshItems();
            layoutCombo.addActionListener(super.actionListener);
            sizeComboBox(layoutCombo);
            add(layoutCombo);
        } catch (PanelException4 panelError) {
        }
    }

    /**
     * Select the combobox entry that matches the schedule's layout.
     *
     * @param sheet The Geometry whose strip layout is to be selected in this panel.
     */
    public void selectFromSheet(StripLayout sheet) {
        try {
            // Selects by layout name. A non-editable JComboBox ignores a name that is not in its
            // list.
            layoutCombo.setSelectedItem(sheet.getLayoutName());
        } catch (PanelException4 panelError) {
        }
    }

    /**
     * Increment the index of the current layout in the dropdown list.
     */
    public void nextLayout() {
        int index = layoutCombo.getSelectedIndex() + 1;
        // Wraps from the last layout to the first.
        if (index == layoutCombo.getItemCount())
            index = 0;
        layoutCombo.setSelectedIndex(index);
    }

    /**
     * Decrement the index of the current layout in the dropdown list.
     */
    public void previousLayout() {
        int index = layoutCombo.getSelectedIndex() - 1;
        // Wraps from the first layout to the last.
        if (index < 0)
            index = layoutCombo.getItemCount() - 1;
        layoutCombo.setSelectedIndex(index);
    }

}
