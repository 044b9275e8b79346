package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base panel for strip views. It follows board and drag events from the application event bus;
 * subclasses supply items, selection and layout.
 */
public abstract class StripView2
extends JPanel
implements FindMarker {

    /** The Cursor shown while strips are being moved. */
    private final Cursor moveCursor=createMoveCursor();

    /** Listens for Collection events */
    private CollectionListener dragListener;

    /** Listens for Board events */
    private BoardListener boardListener=new BoardEventAdapter() {
        @Override
        public void onEventReceived(BoardEvent pbi) {
            try {
                // Every board event, whatever its type, leads to a check of the active board.
                handleBoardChanged(StripView2.this);
            }
            catch(SilentSkipException ex) {
            }
        }
    };

    
    // Abstract methods that have to be re-implemented by the subclasses.
    
    public abstract void selectWholeBoard();
    public abstract void clearSelection();
    public abstract SheetView getBoardController();
    public abstract List<StripView3> getItems();
    public abstract Stripboard getCurrentBoard();
    public abstract List<StripView3> getAllItems();
    public abstract void onBoardChanged();
    public abstract void selectItem(StripView3 item);
    public abstract void addItem(StripView3 item);
    public abstract void removeItem(StripView3 item);
    public abstract void setDirty(boolean dirty);
    public abstract void showBoard(Stripboard board,boolean flag);
    public abstract AssignmentMapper getStripList();
    public abstract AssignmentMapper getBoardLayout(Stripboard board);
    public abstract void selectStrip(Strip strip,boolean flag);
    public abstract void scrollToFirstStrip();
    public abstract void trackDragAt(Point location,int count);
    public abstract void dropItems(List<StripView3> items);
    
    public StripView2() {
        /* Listen for Board events. */
        SchedulerApp.getComponentHelper().addListener(BoardListener.class,boardListener);
    }

    /** Open a board.
     * @param pst the board to open.
     */
    public void openBoard(Stripboard pst) {
        try {
            showBoard(pst,true);
        }
        catch(SilentSkipException ex) {
        }
    }

    /** Replace the stored boards with clones of the boards in a snapshot.
     */
    public static void refreshBoards(BoardSnapshot page) {
        // Snapshot boards whose name matches no stored board are skipped.
        List boards=page.getBoards();
        for(int i=0; i<boards.size(); i++) {
            Stripboard pst=(Stripboard)boards.get(i);
            String name=pst.getName();
            StripBoards stobs=SchedulerApp.getDocument().getStripBoards();
            Stripboard original=stobs.findByName(name);
            if(original != null) {
                // Clone the snapshot board.
                Stripboard clean=(Stripboard)pst.clone();
                // Keep the value of the stored board.
                clean.setCalendar(original.getCalendar());
                stobs.addBoard(clean);
                // Give any associated views the reverted board.
                if(Objects.equals(name,stobs.getActiveName())) {
                    stobs.setActiveBoard(clean);
                    refreshViews((PageIndex)page);
                }
            }
        }
    }

    /** Cause views to use newly-cloned boards.
     * Re-scan the list of Views by using their id as the key,
     * and restoring the saved selection in the new View.
     */
    public static void refreshViews(PageIndex pageIndex) {
        try {
            AppWindowManager wman=SchedulerApp.getWindowManager();
            // For each frame, get the corresponding state from pageIndex.
            for (AbstractSelectionModel frame : wman.getScheduleFrames()) {
                // Apply changes. Use the id as the 'key'
                SelectionState2 state=pageIndex.getPage(wman.getFrameId(frame));
                // Frames without a saved state keep their current selection.
                if(state != null)
                    frame.restoreSelection(state);
            }
        }
        catch(SilentSkipException ex) {
        }
    }

    /** Redo the last edit. */
    public final void redoEdit() {
        try {
            UndoHistory undoObject=getUndoManager();
            if (!undoObject.canRedo2()) return;
            undoObject.redo();
            // The view is marked dirty before the redraw. updateView() runs before repaintSheet().
            setDirty(true);
            // Redraw the view to reflect the changes.
            SheetView controller=getBoardController();
            controller.updateView();
            controller.repaint();
        }
        catch(SilentSkipException ex) {
        }
    }

    /** Undo the last edit. */
    public final void undoEdit() {
        try {
            UndoHistory undoObject=getUndoManager();
            if (!undoObject.canUndo2()) return;
            undoObject.undo();
            setDirty(true);
            // Redraw the view to reflect the changes.
            SheetView controller=getBoardController();
            controller.updateView();
            controller.repaint();
        }
        catch(SilentSkipException ex) {
        }
    }

    /** Add items to this Manager.
     * @param selectFirst set to true if the first object added
     *   is to be selected in the manager;
     *   otherwise, set to false.
     */
    public void addItems(List<StripView3> list,boolean selectFirst) {
        // The view is refreshed even when the list is empty; selection happens only when there is
        // at least one item.
        clearSelection();
        if(list.size()>0) {
            for (StripView3 reference : list) {
                addItem(reference);
            }
            if(selectFirst) {
                selectItem(list.get(0));
            }
        }
    }

    public void ensureSelection() {
        // Add the focus item; for a sheet of type 3 use its parent,
        // unless that is of type 3 as well.
        AssignmentMapper selectedModels=getStripList();
        StripView3 selection=selectedModels.getFirst();
        if(selection!=null) {
            int sheetType=selection.getSheetType();
            // Only one level is climbed. If the parent is also of type 3, nothing is added.
            if(sheetType==3) {
                selection=selectedModels.getNext(selection);
                sheetType=selection.getSheetType();
                if(sheetType==3) {
                    selection=null;
                }
            }
        }
        if(selection!=null) {
            addItem(selection);
        }
    }

    /** Determine if the point passed in is visible
     * within this panel.
     *
     *@param   windowPoint  the point to check.
     *@return  true if the specified point is visible in this
     *                                display.
     */
    public boolean isPointVisible(Point windowPoint) {
        boolean visible=false;
        try{
            visible=getVisibleRect().contains(windowPoint);
        }
        catch(SilentSkipException ex) {
            return false;
        }
        return visible;
    }

    /** Determine if the specified item is in the
     * list of items in this viewer.
     */
    public boolean containsItem(StripView3 board) {
        try {
            return getItems().contains(board);
        }
        catch(SilentSkipException ex) {
        }
        return false;
    }

    /** Fire a drag-event.
     * @param flag the drag-event type to send.
     * @param windowPoint the location of the mouse-event.
     * @param list the list of object being dragged/dropped.
     * @return 'true' if the event was accepted; otherwise 'false'
     */
    public boolean fireDragEvent(int flag,Point windowPoint,List<StripView3> list) {
        if(windowPoint != null) {
            // The caller's Point is changed in place to screen coordinates. A null point is passed
            // on as null.
            SwingUtilities.convertPointToScreen(windowPoint,this);
        }
        DragEvent event=new DragEvent(this,windowPoint,list);
        ChangeEventNotifier wesb=SchedulerApp.getComponentHelper();
        wesb.fireChange(CollectionListener.class,flag,event);
        // The result is whatever the listeners set during dispatch; with no listener it is the
        // event's default.
        return event.isAccepted();
    }

    /** Fire a drag-event of type 3 with no location or items. */
    public void cancelDragEvent() {
        try {
            fireDragEvent(3,null,null);
        }
        catch(SilentSkipException ex) {
        }
    }

    /** Install a drag-event listener that shows insertion points
     * for items dragged from other views.
     */
    public void installDragListener() {
        try {
            // Each call subscribes a new listener, and the field keeps only the latest one.
            dragListener=new CollectionListener() {
                private boolean dragging;
                //--------------------------------------------------------
                @Override
                public void itemAdded(DragEvent book) {
                    // Events from this view are ignored, so a view never shows insertion points
                    // for its own drag.
                    if (book.getSource()!= StripView2.this) {
                        dragging=true;
                        //sets variables with the event data
                        Point location = book.getPoint();
                        // The event's Point is changed in place from screen coordinates back to
                        // this panel's.
                        SwingUtilities.convertPointFromScreen(location,StripView2.this);
                        List list=book.getItems();
                        trackDragAt(location,list.size());
                    }
                }
                //--------------------------------------------------------
                @Override
                public void itemRemoved(DragEvent book) {
                    if(book.getSource()!= StripView2.this) {
                        List list=book.getItems();
                        dropItems(list);
                    }
                }
                //--------------------------------------------------------
                @Override
                public void itemChanged(DragEvent book) {
                    // If an item was being dragged over this view.
                    if (dragging) {
                        // Reset cursor.
                        resetCursor();
                        // Remove insertion-markers.
                        trackDragAt(null,0);
                    }
                    // Reset the flag.
                    dragging=false;
                }
            };
            // Register this drag-listener on the event bus.
            SchedulerApp.getComponentHelper().addListener(CollectionListener.class,dragListener);
        }
        catch(SilentSkipException ex) {
        }
    }

    /** Set the cursor of the form to the default (Arrow). */
    public void resetCursor() {
        try {
            getRootPane().setCursor(Cursor.getDefaultCursor());
        }
        catch(SilentSkipException ex) {
        }
    }

    /** Set the cursor of the form to the move icon. */
    public void setMoveCursor() {
        try {
            getRootPane().setCursor(moveCursor);
        }
        catch(SilentSkipException ex) {
        }
    }

    /** Show the sort dialog and apply the chosen sort to the strip list. */
    public void editBoardProperties() {
        SchedulerApp.getInstance();
        SortStripsDialog dialog=new SortStripsDialog(this);
        dialog.setVisible(true);
        // The sort keys are read as soon as setVisible returns. Null means nothing is sorted or
        // dispatched.
        ArrayList sortSequence=dialog.getSortKeys();
        if(sortSequence != null) {
            getStripList().applySort(sortSequence,dialog.getStripScope());
            scrollToFirstStrip();
            SchedulerApp.setDocumentModified(true);
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class,1,
                new BoardEvent(this,"BoardModified",null,getCurrentBoard()));
        }
    }

    /** Open the 'active' Stripboard if it is not the current one. */
    private final void switchBoard() {
        StripBoards stobs=SchedulerApp.getDocument().getStripBoards();
        Stripboard active=stobs.getActiveBoard();
        // Compared by identity, so an equal but different board instance still triggers the
        // switch.
        if (active!=getCurrentBoard()) {
            openBoard(active);
            active.setActive(true);
            onBoardChanged();
            ScheduleTasks.updateWorkPanelStripColors();
        }
    }

    /** Create the Cursor shown while strips are being moved;
     * falls back to the predefined move cursor.
     */
    private final Cursor createMoveCursor() {
        // Preparing a Custom Cursor.
        Toolkit toolkit=Toolkit.getDefaultToolkit();
        // The toolkit may return a size other than 24x24, and the icon is requested at that size.
        Dimension size=toolkit.getBestCursorSize(24,24);

        String name="Stripboard/Move_Cursor_L.gif";
        Cursor move;

        try {
            move=toolkit.createCustomCursor(
                    SchedulerApp.getIconLoader().getSizedImage(name,size.width,size.height),
                        new Point(0,0),
                        "StripMoveCursor");
        }
        catch(Throwable error) {
            move=Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
        }
        return move;
    }

    /** @return the undo handler of the current strip-boards. */
    private final UndoHistory getUndoManager() {
        try{
            StripBoards stobs=SchedulerApp.getDocument().getStripBoards();
            return stobs.getUndoHandler();
        }
        catch(SilentSkipException ex) {
            return null;
        }
    }

    public static void handleBoardChanged(StripView2 pst) {
        pst.switchBoard();
    }
    
}
