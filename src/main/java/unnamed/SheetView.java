package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JViewport;

/**
 * An <code>AbstractSelectionModel</code> that shows a sheet in a scrolling viewport and tracks the selection of its strip view.
 */

public abstract class SheetView extends AbstractSelectionModel {

    /**
     * Height of column header, in pixels.
     */
    public static final int HEADER_HEIGHT = 15;

    /**
     * Row tables, one per page row.
     */
    private CharacterTable[] rowPanels;

    /**
     * Tracked SheetObserver components.
     */
    private ArrayList<SheetObserver> components =
            new ArrayList<SheetObserver>();

    /**
     * A JViewport for scrolling the entire sheet view.
     */
    private JViewport viewport = new JViewport();

    /**
     * Panel that paints the current sheet.
     */
    private JPanel canvas = new JPanel(null) {

        // Fills the panel's bounds with white, then draws the current sheet in black over it. A
        // SheetException2 thrown while painting is dropped, so a paint pass never throws it.
        @Override
        public void paintComponent(Graphics graphics) {
            try {
                Graphics2D g = (Graphics2D) graphics;
                g.setPaint(Color.white);
                g.fill(getBounds());
                g.setPaint(Color.black);
                SheetView.paintSheet(g, getCurrentSheet());
            } catch (SheetException2 sheetError) {
            }
        }

    };

    /**
     * Responder to board activity.
     */
    private BoardListener boardListener;

    /**
     * Responder to schedule events.
     */
    private ScheduleListener2 selectionListener;

    /**
     * Creates a new SheetView.
     */
    public SheetView(String name, boolean toolbar, boolean menubar, boolean hardscroll, boolean softScroll) {
        super(name, toolbar, menubar, hardscroll, softScroll);

        // Added before any observer. Because addPanel inserts at the last position, this label
        // stays after every observer added later.
        getAttachment().add(new MaxSizeStatusLabel());

        // refresh the tracked components on board events
        boardListener = new BoardEventAdapter() {


            @Override
            public void onEventReceived(BoardEvent event) {
                try {
                    // On any board event the tracked observers are pointed at the active board's
                    // list again.
                    SheetView.propagateUpdate(SheetView.this, true);
                } catch (SheetException2 sheetError) {
                }
            }
        };

        SchedulerApp.getComponentHelper().addListener(BoardListener.class, boardListener);

        selectionListener = new ElementListenerBase() {

            // show the opened schedule
            @Override
            public void scheduleOpened(ScheduleEvent event) {
                try {
                    // The event owner is cast to StripLayout. An owner of another type raises
                    // ClassCastException, which is not caught here.
                    SheetView.this.showSheet((StripLayout) event.getOwner());
                } catch (SheetException2 sheetError) {
                }
            }

            // reload the shown schedule when it changes
            @Override
            public void scheduleChanged(ScheduleEvent event) {
                // Owners that are not a StripLayout are ignored.
                BasePrintable subform = event.getOwner();
                if (subform instanceof StripLayout) {
                    String key = ((StripLayout) subform).getUniqueKey();
                    // The view reloads only when the changed sheet has the same key as the shown
                    // one. It then shows the sheet stored in the document under that key, not the
                    // event's owner.
                    if (key.equals(SheetView.this.getCurrentSheet().getUniqueKey()))
                        SheetView.this.showSheet(SchedulerApp.getDocument().getStripDesigns().getDesign(key));
                }
            }
        };

        SchedulerApp.getComponentHelper().addListener(ScheduleListener2.class, selectionListener);

        // Activating the frame makes the observers track the active board's list. Deactivating it
        // gives them a null target, so they stop listening.
        attach(new NoOpExportListener() {

            @Override
            public void frameActivated(FrameHolder e) {
                try {
                    SheetView.propagateUpdate(SheetView.this, true);
                } catch (SheetException2 sheetError) {
                }
            }

            @Override
            public void frameDeactivated(FrameHolder e) {
                try {
                    SheetView.propagateUpdate(SheetView.this, false);
                } catch (SheetException2 sheetError) {
                }
            }

            // Closing the frame undoes the constructor's registrations.
            @Override
            public void frameClosed(FrameHolder e) {
                SchedulerApp.getComponentHelper().removeListener(BoardListener.class, boardListener);
                SchedulerApp.getComponentHelper().removeListener(ScheduleListener2.class, selectionListener);
            }
        });
    }

    /**
     * Saves the strip view's current items by their identifiers. Answers null if a SheetException2
     * occurs.
     */
    @Override
    public SelectionState2 saveSelection() {
        try {
            return new SelectionState2(getStripPanel2().getItems());
        } catch (SheetException2 sheetError) {
            return null;
        }
    }

    /**
     * Restore a stored selection in the strip view, or clear the view if none is given.
     *
     * @param state the stored selection, or null
     */
    @Override
    public void restoreSelection(SelectionState2 state) {
        try {
            // reselect the stored items among the strip view's current items
            StripView2 stripView = getStripPanel2();
            // Without a stored state the view is only refreshed and no items are reselected.
            if (state != null)
                stripView.addItems(state.selectNew(stripView.getAllItems()), true);
            else
                stripView.clearSelection();
        } catch (SheetException2 sheetError) {
        }

    }

    public JViewport getViewport() {
        return viewport;
    }

    // <code>AbstractSelectionModel</code> methods

    /**
     * Select the given StripView3 in the strip view.
     *
     * @param node The StripView3 to select.
     */
    @Override
    public void addSelected(StripView3 node) {
        try {
            StripView2 stripView = getStripPanel2();
            // The strip view is refreshed after the item is selected, so the new selection is
            // shown.
            stripView.selectItem(node);
            stripView.onBoardChanged();
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Answer the strip list of the strip view.
     *
     * @return AssignmentMapper The strip list.
     */
    @Override
    public AssignmentMapper getList() {
        try {
            // Answers null if a SheetException2 occurs.
            return getStripPanel2().getStripList();
        } catch (SheetException2 sheetError) {
            return null;
        }
    }

    /**
     * Answer the items of the strip view.
     */
    public List<StripView3> getItems2() {
        try {
            // Answers null if a SheetException2 occurs.
            return getStripPanel2().getItems();
        } catch (SheetException2 sheetError) {
            return null;
        }
    }

    /**
     * Add the given items to the strip view.
     *
     * @param items the items to add, or AbstractSelectionModel.EMPTY_ITEMS
     */
    @Override
    public void setSelectedItems(List<StripView3> items) {
        try {
            StripView2 stripView = getStripPanel2();
            // EMPTY_ITEMS is matched by identity. An empty list that is a different object adds
            // nothing, because the loop has no items to visit.
            if (items == AbstractSelectionModel.EMPTY_ITEMS)
                stripView.selectWholeBoard();
            else
                for (StripView3 node : items)
                    stripView.addItem(node);
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Remove the given items from the strip view.
     *
     * @param items the items to drop, or AbstractSelectionModel.EMPTY_ITEMS if dropping the entire selection
     */
    @Override
    public void removeSelectedItems(List<StripView3> items) {
        try {
            StripView2 stripView = getStripPanel2();
            // Identity check, as in setSelectedItems. Only the EMPTY_ITEMS constant takes the
            // refresh branch.
            if (items == AbstractSelectionModel.EMPTY_ITEMS)
                stripView.clearSelection();
            else
                for (StripView3 node : items)
                    stripView.removeItem(node);
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Answer the strip view after refreshing it.
     *
     * @return The strip view.
     */
    @Override
    public FindMarker getPanel() {
        // refresh the view
        try {
            StripView2 stripView = getStripPanel2();
            // Every call refreshes the strip view before returning it.
            stripView.onBoardChanged();
            return stripView;
        } catch (SheetException2 sheetError) {
        }
        return null;
    }

    /**
     * Answer the embedded strip view of this schedule view.
     *
     * @return A <code>StripView2</code> object.
     */
    public abstract StripView2 getStripPanel2();

    /**
     * Answer whether the strip view has any items.
     */
    @Override
    public boolean hasSelection() {
        try {
            // True when the strip view holds at least one item.
            return getItems2().size() != 0;
        } catch (SheetException2 sheetError) {
        }
        return false;
    }

    /**
     * Answer whether the given node is among the items of the strip view.
     *
     * @param node The node to be tested.
     */
    @Override
    public boolean isSelected(StripView3 node) {
        try {
            return getItems2().contains(node);
        } catch (SheetException2 sheetError) {
        }
        return false;
    }

    /**
     * Answer the first item of the strip view, if any.
     */
    @Override
    public StripView3 getSelected() {
        try {
            // Answers null when the strip view has no items.
            List list = getItems2();
            if (list.size() > 0)
                return (StripView3) list.get(0);
        } catch (SheetException2 sheetError) {
        }
        return null;
    }

    /**
     * Set the rows of the time sheet area from the page items of the given sheet.
     *
     * @param sheet The sheet whose page items give the rows.
     */
    public void setRows(StripLayout sheet) {
        try {
            layoutRows(sheet.getPageItems());
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Create CharacterTables for all the rows and add them to the sheet.
     *
     * @param cells The page items, one per row.
     */
    private final void layoutRows(CategoryView[] cells) {
        // The panel has no layout manager, so its children only get a position from the setBounds
        // calls in layoutSheet.
        JPanel timeSheet = new JPanel(null);
        timeSheet.setBackground(Color.white);

        // A null array leaves rowPanels empty rather than null.
        if (cells == null)
            rowPanels = new CharacterTable[0];
        else {
            rowPanels = new CharacterTable[cells.length];
            for (int i = 0, count = cells.length; i < count; i++)
                rowPanels[i] = cells[i].getDetailTable();
            for (CharacterTable panel : rowPanels)
                timeSheet.add(panel);
        }

        // The canvas is added last. Swing paints later children beneath earlier ones, so the row
        // tables are drawn over the canvas.
        timeSheet.add(canvas);

        // Replaces the viewport's view each time. The previous time sheet panel is dropped.
        viewport.setView(timeSheet);
    }

    /**
     * Lay out child components for the sheet view. This actually applies to the JViewport that holds the sheet.
     *
     * @param sheet The Geometry displayed in this view.
     */
    public void layoutSheet(StripLayout sheet) {
        try {
            // Only orientation 0 builds and places row tables. For every orientation the canvas
            // bounds are still set below.
            if (sheet.orientation == 0) {
                // place a row table beside each page item
                CategoryView[] cells = sheet.getPageItems();
                layoutRows(cells);
                // rowPanels was just rebuilt from the same cells, so both arrays have the same
                // length.
                for (int i = 0, count = rowPanels.length; i < count; i++) {
                    Rectangle bounds = cells[i].getBounds();
                    // Rows move down by the header height. For example, a page item at y=40 with
                    // height 20 gets bounds (0, 55, resolution, 20).
                    rowPanels[i].setBounds(0, (int) bounds.getY() + HEADER_HEIGHT, sheet.resolution,
                            (int) bounds.getHeight());
                    rowPanels[i].applyView(cells[i]);
                }

                // The preferred height adds two header heights. For example, heightPixels 600
                // gives 630.
                Dimension prefSize = new Dimension(sheet.resolution,
                        sheet.heightPixels + HEADER_HEIGHT * 2);
                ((JPanel) viewport.getView()).setPreferredSize(prefSize);
            }
            // The canvas starts below the header and is as tall as the sheet's pixel height.
            canvas.setBounds(0, HEADER_HEIGHT, sheet.resolution, sheet.heightPixels);
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Add a tracked component before the last component of the attachment panel.
     *
     * @param observer The SheetObserver to add.
     */
    public void addPanel(SheetObserver observer) {
        try  {
            // The observer is tracked even if inserting it into the attachment fails afterwards.
            components.add(observer);
            StatusItemPanel attachment = getAttachment();
            // Index count-1 puts the observer before the last child, which keeps the label added
            // in the constructor at the end.
            attachment.add(observer, attachment.getComponentCount() - 1);
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Set all tracked components to watch the active board's list, or nothing.
     *
     * @param update true to track the active board's list, false to track nothing
     */
    private final void updateTarget(boolean update) {
        try {
            // Stays null when update is false, so every observer is detached from its list.
            AssignmentMapper target = null;
            if (update)
                target = getStripPanel2().getBoardLayout(SchedulerApp.getDocument().getStripBoards().getActiveBoard());

            // All observers get the same list, in the order they were added.
            for (SheetObserver observer : components)
                observer.setTarget(target);
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Draw the given sheet on the given Graphics.
     *
     * @param g     The Graphics to draw into.
     * @param sheet The sheet to draw.
     */
    public static void paintSheet(Graphics2D g, StripLayout sheet) {
        try {
            StripRowsPanel.paintStrip(g, sheet);
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Update the tracked components of the given SheetView.
     *
     * @param target The SheetView whose components are updated.
     * @param update true to track the active board's list, false to track nothing
     */
    public static void propagateUpdate(SheetView target, boolean update) {
        try {
            target.updateTarget(update);
        } catch (SheetException2 sheetError) {
        }
    }

    /**
     * Set the given sheet to be shown in this view.
     *
     * @param sheet The sheet to be shown.
     */
    public abstract void showSheet(StripLayout sheet);

    /**
     * Answer the sheet shown in this view.
     *
     * @return The currently-shown sheet.
     */
    public abstract StripLayout getCurrentSheet();

    public abstract void updateView();
}
