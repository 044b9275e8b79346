/*
 * Lays out the model's elements one after another along a single axis, each cell sized on demand
 * by measureCell. Hit testing, painting and preferred size all walk the cells from offset 0 and
 * add up their lengths, so all three agree on where each cell sits. Selection lives in a
 * DefaultListSelectionModel whose changes repaint the strip, and model events revalidate and
 * repaint it. A press selects the cell under the mouse, and a double click on a cell fires an
 * ActionEvent to the registered ActionListeners.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A row (orientation 0) or column (orientation 1) of cells taken from a ListModel, each drawn by a
 * CellRenderer at the size measureCell gives it. A click selects a cell, a double click sends an
 * action event.
 */
public class SelectableStrip extends JComponent implements Scrollable {

    /**
     * Draws one cell of the strip.
     */
    public interface CellRenderer {
        /**
         * The returned component is stamped into the cell's bounds through the renderer pane, and
         * null leaves that cell blank; focus is true only for the lead selection index while the
         * strip has keyboard focus.
         */
        Component renderCell(SelectableStrip parent, Object value, int index, boolean selected, boolean focus);
    }

    /**
     * Either the model or the renderer may be null; painting then draws no cells.
     */
    private ListModel model;
    private CellRenderer renderer;
    /**
     * Fixed at construction, and the constructor shown sets SwingConstants.HORIZONTAL.
     */
    private final int orientation;
    private final ListSelectionModel selectionModel = new DefaultListSelectionModel();
    private final CellRendererPane rendererPane = new CellRendererPane();
    private final ListDataListener modelListener = new ListDataListener() {
        public void intervalAdded(ListDataEvent e) {
            modelChanged();
        }

        public void intervalRemoved(ListDataEvent e) {
            // Removal clears the whole selection so that no selected index points past the
            // shortened list.
            selectionModel.clearSelection();
            modelChanged();
        }

        public void contentsChanged(ListDataEvent e) {
            modelChanged();
        }
    };

    public SelectableStrip(ListModel model) {
        this.orientation = SwingConstants.HORIZONTAL;
        // The CellRendererPane is added as a child because it paints the renderer components
        // inside this component's hierarchy.
        add(rendererPane);
        setModel(model);
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                repaint();
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A press outside every cell gives -1, which clears the selection.
                setSelectedIndex(indexAt(e.getX(), e.getY()));
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                int index = indexAt(e.getX(), e.getY());
                // The action fires only for a double click that lands on a cell, and its command
                // string is null.
                if (e.getClickCount() == 2 && index >= 0) {
                    fireActionPerformed(new ActionEvent(SelectableStrip.this, ActionEvent.ACTION_PERFORMED, null));
                }
            }
        });
    }

    public ListModel getModel() {
        return model;
    }

    public void setModel(ListModel model) {
        // Detaching from the old model stops its events from reaching this strip.
        if (this.model != null) {
            this.model.removeListDataListener(modelListener);
        }
        this.model = model;
        if (model != null) {
            model.addListDataListener(modelListener);
        }
        modelChanged();
    }

    public void setRenderer(CellRenderer renderer) {
        this.renderer = renderer;
        repaint();
    }

    /** 0 lays the cells out in a row, 1 in a column. */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Measures the cell of the given element into result; subclasses size their cells here.
     */
    public void measureCell(Object element, int index, Dimension result) {
        // The default cell is a square whose side is the strip's cross-axis size: a 40 px tall
        // horizontal strip gives 40 x 40 cells, and before layout, when the height is 0, every
        // cell has zero size.
        result.width = result.height = (orientation == SwingConstants.HORIZONTAL) ? getHeight() : getWidth();
    }

    public Dimension getCellSize(int index) {
        Dimension size = new Dimension();
        // The model must be non-null here.
        measureCell(model.getElementAt(index), index, size);
        return size;
    }

    /** The bounds of the cell at index, placed at offset along the strip. */
    private Rectangle getCellBounds(int index, int offset) {
        Dimension size = getCellSize(index);
        return (orientation == SwingConstants.HORIZONTAL)
                ? new Rectangle(offset, 0, size.width, size.height)
                : new Rectangle(0, offset, size.width, size.height);
    }

    /** The offset along the strip just past the given cell. */
    private int endOf(Rectangle cell) {
        return (orientation == SwingConstants.HORIZONTAL) ? cell.x + cell.width : cell.y + cell.height;
    }

    private int indexAt(int x, int y) {
        int count = (model == null) ? 0 : model.getSize();
        int offset = 0;
        // Linear scan that rebuilds each cell's bounds; with widths 40 and 60, x = 70 misses cell
        // 0 (0 to 40) and falls in cell 1 (40 to 100), so the result is 1.
        for (int i = 0; i < count; i++) {
            Rectangle cell = getCellBounds(i, offset);
            // contains also checks the cross axis, so a point below a shorter cell matches
            // nothing.
            if (cell.contains(x, y)) {
                return i;
            }
            offset = endOf(cell);
        }
        return -1;
    }

    private void modelChanged() {
        revalidate();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int count = (model == null || renderer == null) ? 0 : model.getSize();
        Rectangle clip = g.getClipBounds();
        int offset = 0;
        for (int i = 0; i < count; i++) {
            Rectangle cell = getCellBounds(i, offset);
            // The offset moves on before the clip test, so cells that are skipped still push later
            // cells along.
            offset = endOf(cell);
            if (clip != null && !clip.intersects(cell)) {
                continue;
            }
            Component c = renderer.renderCell(this, model.getElementAt(i), i, selectionModel.isSelectedIndex(i),
                    selectionModel.getLeadSelectionIndex() == i && hasFocus());
            if (c != null) {
                // The final true validates the renderer component before it is painted at the
                // cell's size.
                rendererPane.paintComponent(g, c, this, cell.x, cell.y, cell.width, cell.height, true);
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int count = (model == null) ? 0 : model.getSize();
        int length = 0;
        // The length is the sum of the cell lengths; five default cells in a 30 px tall strip give
        // 150 x 30.
        for (int i = 0; i < count; i++) {
            Dimension size = getCellSize(i);
            length += (orientation == SwingConstants.HORIZONTAL) ? size.width : size.height;
        }
        return (orientation == SwingConstants.HORIZONTAL) ? new Dimension(length, getHeight())
                : new Dimension(getWidth(), length);
    }

    public void addSelectionListener(ListSelectionListener listener) {
        selectionModel.addListSelectionListener(listener);
    }

    public void removeSelectionListener(ListSelectionListener listener) {
        selectionModel.removeListSelectionListener(listener);
    }

    public void addActionListener(ActionListener listener) {
        // Action listeners share JComponent's listenerList with its other listener types.
        listenerList.add(ActionListener.class, listener);
    }

    protected void fireActionPerformed(ActionEvent event) {
        for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
            listener.actionPerformed(event);
        }
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void setSelectedIndex(int index) {
        if (index < 0) {
            selectionModel.clearSelection();
        } else {
            selectionModel.setSelectionInterval(index, index);
        }
    }

    public void clearSelection() {
        selectionModel.clearSelection();
    }

    /** The lowest selected index, or -1 when nothing is selected. */
    public int getFirstSelectedIndex() {
        return selectionModel.getMinSelectionIndex();
    }

    public int[] getSelectedIndices() {
        return selectionModel.getSelectedIndices();
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Every unit scroll moves 16 px, whatever the cell size.
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // This orientation parameter is the scroll direction and hides the field, so a block is
        // one visible extent along whichever axis is being scrolled.
        return (orientation == SwingConstants.HORIZONTAL) ? visibleRect.width : visibleRect.height;
    }

    public boolean getScrollableTracksViewportWidth() {
        // A horizontal strip follows the viewport's height and scrolls sideways, so its cells take
        // the scroll pane's height.
        return orientation != SwingConstants.HORIZONTAL;
    }

    public boolean getScrollableTracksViewportHeight() {
        return orientation == SwingConstants.HORIZONTAL;
    }
}
