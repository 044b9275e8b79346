/*
 * Static helpers for a strip-board scheduler, grouped into several jobs. Some draw and measure
 * text, or convert points and rectangles between nested Swing components. Others move, insert and
 * remove strip views in StripViewEditor lists, using findInsertionTarget to pick the anchor strip.
 * Some read or set the current strip of the breakdown sheet panel, and others count, filter and
 * sort strips. Board changes are reported in a fixed order: notifyBoardModified posts an undo
 * edit, announceBoardChange then marks the document modified, and postBoardModified fires the
 * BoardModified event. The only mutable shared state is MARKER_CACHE, which findMarkerImplementor
 * fills.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.undo.UndoableEdit;

public class ScheduleTaskUtils
{
    /**
     * Orders StripView3 values by getRow, lowest row first, by subtracting the two rows.
     * findFirstTask and getSortedTasks rely on it.
     */
    public static final Comparator<StripView3> TASK_INDEX_ORDER;
    /**
     * Orders CalendarEntry values by date, earliest first.
     */
    public static final Comparator<CalendarEntry> ENTRY_DATE_ORDER;
    /**
     * Set to ValueSupplier.class in the static block. findMarkerImplementor looks for this
     * interface among a class's directly declared interfaces.
     */
    private static final Class MARKER_INTERFACE;
    /**
     * Maps each class passed to findMarkerImplementor, and each superclass it visits, to the class
     * that answered for it.
     */
    private static final HashMap<Class, Class> MARKER_CACHE;
    
    /**
     * Returns date only when it is strictly after date2, so equal dates return date2. Returns null
     * if ScheduleUtilException is thrown.
     */
    public static Date laterDate(final Date date, final Date date2) {
        try {
            if (date.after(date2)) {
                return date;
            }
            return date2;
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * n is the available width, n2 the available height and n3 the horizontal mode. The leftover
     * width n - width is halved for mode 0, used whole for mode 4 so the text ends at n, and
     * replaced by 0 for any other mode. For example, n = 100 and a text width of 40 give x = 30,
     * 60 or 0. Returns the measured width.
     */
    public static double drawAlignedString(final Graphics2D graphics2D, final String s, final int n, final int n2, final int n3) {
        try {
            // The text height excludes leading, so vertical centring uses only ascent plus
            // descent.
            final int n4 = graphics2D.getFontMetrics().getHeight() - graphics2D.getFontMetrics().getLeading();
            final double width = graphics2D.getFont().getStringBounds(s, graphics2D.getFontRenderContext()).getWidth();
            // The cast truncates the fraction, and a string wider than n gives a negative
            // leftover.
            int n5 = (int)(n - width);
            switch (n3) {
                case 0: {
                    n5 /= 2;
                    break;
                }
                case 4: {
                    break;
                }
                default: {
                    n5 = 0;
                    break;
                }
            }
            // Centres the text height in n2 and moves down by the ascent to reach the baseline.
            // For example, n2 = 20, n4 = 14 and ascent 11 give y = 3 + 11 = 14.
            graphics2D.drawString(s, n5, (n2 - n4) / 2 + graphics2D.getFontMetrics().getAscent());
            return width;
        }
        catch (ScheduleUtilException ex) {
            return 0.0;
        }
    }
    
    /**
     * Measures an empty string under an identity transform with antialiasing and fractional
     * metrics off, then rounds the height up to whole pixels.
     */
    public static int lineHeight(final Font font) {
        try {
            return (int)Math.ceil(font.getLineMetrics("", new FontRenderContext(new AffineTransform(), false, false)).getHeight());
        }
        catch (ScheduleUtilException ex) {
            return 0;
        }
    }
    
    /**
     * Walks from the third argument up to the second, subtracting each visited component's offset,
     * so a point in the ancestor's coordinates ends up in the descendant's. The second component
     * must be the third or one of its ancestors; otherwise the walk reaches a null parent.
     */
    public static void translatePointUp(final Point location, final Component component, Component parent) {
        try {
            while (parent != component) {
                location.x -= parent.getX();
                location.y -= parent.getY();
                parent = parent.getParent();
            }
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * The inverse of translatePointUp: it adds the offsets of component and each parent below
     * component2. For example, a child at (10,5) inside a panel at (20,30) of the ancestor maps
     * the point (1,1) to (31,36).
     */
    public static void translatePointDown(final Point location, final Component component, final Component component2) {
        for (Component current = component; current != component2; current = current.getParent()) {
            location.x += current.getX();
            location.y += current.getY();
        }
    }
    
    /**
     * Same walk as translatePointDown, but it moves only the rectangle's origin; width and height
     * stay unchanged.
     */
    public static void translateRectangle(final Rectangle bounds, final Component component, final Component component2) {
        try {
            for (Component current = component; current != component2; current = current.getParent()) {
                bounds.x += current.getX();
                bounds.y += current.getY();
            }
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * A Graphics that is not a Graphics2D is left as it is.
     */
    public static void setTextAntialiasing(final Graphics graphics, final boolean b) {
        try {
            if (graphics instanceof Graphics2D) {
                ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, b ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Converts with PageUnits.toPoints and rounds up, so any fraction adds a whole pixel.
     */
    public static int scaleToPixels(final double n) {
        try {
            return (int)Math.ceil(PageUnits.toPoints(n));
        }
        catch (ScheduleUtilException ex) {
            return 0;
        }
    }
    
    /**
     * Highest board index among the selected StripView3 items; with nothing selected the result
     * stays -1.
     */
    public static int findMaxTaskIndex(final ActionContext actionContext) {
        int max = -1;
        final SelectionModel selectionModel = actionContext.getSelectionSource();
        final StripViewCollection board = actionContext.getBoard();
        final Iterator<StripView3> iterator = selectionModel.selectedOf(StripView3.class).iterator();
        while (iterator.hasNext()) {
            max = Math.max(max, board.indexOf(iterator.next()));
        }
        return max;
    }
    
    /**
     * Linear search for the first view whose strip key equals the given strip's key; null when
     * none matches.
     */
    public static StripView3 findTaskByKey(final StripViewCollection collection, final Strip strip) {
        try {
            final String key = strip.getKey();
            final Iterator<StripView3> iterator = collection.iterator();
            while (iterator.hasNext()) {
                final StripView3 stripView3 = iterator.next();
                if (stripView3.getStrip().getKey().equals(key)) {
                    return stripView3;
                }
            }
            return null;
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    public static StripView3 findMatchingTask(final StripViewCollection collection, final StripView3 stripView3) {
        try {
            return findTaskByKey(collection, stripView3.getStrip());
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Moves the payload's strips into the context's current list at index n. Payloads from another
     * Stripboard raise an AssertionError, which is an Error and so passes through the
     * ScheduleUtilException catch.
     */
    public static void moveTasks(final ActionContext actionContext, final int n, final DragPayload selectionState) {
        try {
            final Stripboard stripboard = actionContext.getStripboard();
            if (selectionState.getSelectionSet() != stripboard) {
                throw new AssertionError("Moves between boards not supported.");
            }
            if (selectionState.getModelState() == actionContext.getBoardType()) {
                // Strips that went to the board's other list since they were cut, copied or picked
                // up leave it first, so that no strip is linked into both lists.
                (actionContext.getBoardType() == BoardType.BONEYARD ? BoardType.STRIPBOARD : BoardType.BONEYARD)
                    .boardFor(stripboard).removeViews(selectionState.itemsOf(StripView3.class));
            }
            // The destination is the editor for the context's board type and the source is the
            // editor for the type recorded in the payload. When both are the same editor,
            // moveTaskList takes its in-list branch.
            moveTaskList(actionContext.getBoardType().boardFor(stripboard), n, selectionState.getModelState().boardFor(stripboard), selectionState.itemsOf(StripView3.class));
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * An empty list does nothing. With the same source and destination editor, the strips go after
     * the target. Otherwise the source editor's removeViews runs first, and the strips are then
     * inserted before the target.
     */
    public static void moveTaskList(final StripViewEditor stripViewEditor, final int n, final StripViewEditor stripViewEditor2, final List<StripView3> list) {
        try {
            if (list.size() > 0) {
                if (stripViewEditor2 == stripViewEditor) {
                    // Within one list the strips go after the last unmoved strip before index n.
                    stripViewEditor.insertAfter(list, findInsertionTarget(stripViewEditor, Math.max(n - 1, 0), list));
                }
                else {
                    // The anchor is resolved in the destination list before the source editor
                    // removes anything.
                    final StripView3 insertionTarget = findInsertionTarget(stripViewEditor, n, list);
                    stripViewEditor2.removeViews(list);
                    stripViewEditor.insertBefore(list, insertionTarget);
                }
            }
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Resolves index n to the strip that an insertion should be placed against. A negative n
     * raises IndexOutOfBoundsException, which the catch does not absorb. n equal to the size
     * yields null, meaning the end of the list. Membership in the list is tested by identity. For
     * example, with strips A, B, C and B and C being moved, n = 2 starts at C, steps back to B,
     * then to A, and returns A.
     */
    public static StripView3 findInsertionTarget(final StripViewEditor stripViewEditor, final int n, final List<StripView3> list) {
        try {
            StripView3 value = null;
            if (n < 0) {
                throw new IndexOutOfBoundsException();
            }
            if (n != stripViewEditor.size()) {
                value = stripViewEditor.get(n);
            }
            // step back past any strips that are themselves being moved
            if (value != null && list != null) {
                // Each step restarts the scan, because the new candidate may itself be in the
                // list. The loop ends once a pass finds no match, including when getPrevious has
                // returned null.
                boolean b = true;
                while (b) {
                    b = false;
                    final Iterator<StripView3> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next() == value) {
                            value = stripViewEditor.getPrevious(value);
                            b = true;
                            break;
                        }
                    }
                }
            }
            return value;
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * The strips are deselected before removeViews runs on them.
     */
    public static void removeTasks(final ActionContext actionContext, final List<StripView3> list) {
        try {
            actionContext.getSelectionSource().setAll(list, false);
            actionContext.getBoard().removeViews(list);
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Inserts before the strip at index n, skipping back past strips in the list itself. It
     * removes them from no other list, so the caller must do that first.
     */
    public static void insertTasks(final ActionContext actionContext, final int n, final List<StripView3> list) {
        try {
            final StripViewEditor board = actionContext.getBoard();
            board.insertBefore(list, findInsertionTarget(board, n, list));
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Starts from the current strip of the panel returned by getPanel(51) and walks forward with
     * getNextSheet while the strip belongs to one of the given views. If the forward walk runs out
     * at null, it walks backward from the same start. Returns the current strip itself when it is
     * not in the list, and null when the panel is absent or both directions run out.
     */
    public static Strip findAvailableSlot(final List<StripView3> list) {
        final BreakdownSheetWindow breakdownSheetWindow = (BreakdownSheetWindow)SchedulerApp.getPanel(51);
        if (breakdownSheetWindow != null) {
            final SheetList sheetList = SchedulerApp.getDocument().getBreakdownSheets();
            final Strip currentStrip = breakdownSheetWindow.getTableView().getCurrentStrip();
            Strip strip;
            // The empty loop body is intended: containsTaskOf is false for null, so each walk
            // stops at the first free strip or at the end.
            for (strip = currentStrip; containsTaskOf(strip, list); strip = sheetList.getNextSheet(strip)) {}
            if (strip == null) {
                for (strip = currentStrip; containsTaskOf(strip, list); strip = sheetList.getPreviousSheet(strip)) {}
            }
            return strip;
        }
        return null;
    }
    
    /**
     * Changes and refreshes the view only for a non-null strip that differs from the current one;
     * with no panel nothing happens.
     */
    public static void setSelectedItem(final Strip strip) {
        final BreakdownSheetWindow breakdownSheetWindow = (BreakdownSheetWindow)SchedulerApp.getPanel(51);
        if (breakdownSheetWindow != null) {
            final BreakdownSheetView tableView = breakdownSheetWindow.getTableView();
            if (strip != null && strip != tableView.getCurrentStrip()) {
                tableView.setCurrentStrip(strip);
                tableView.refreshView();
            }
        }
    }
    
    public static Strip getSelectedItem() {
        try {
            final BreakdownSheetWindow breakdownSheetWindow = (BreakdownSheetWindow)SchedulerApp.getPanel(51);
            if (breakdownSheetWindow != null) {
                return breakdownSheetWindow.getTableView().getCurrentStrip();
            }
            return null;
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Adds the edit to the undo handler of the document's strip boards, so it can be undone with
     * other board edits.
     */
    public static void postUndoableEdit(final UndoableEdit undoableEdit) {
        try {
            SchedulerApp.getDocument().getStripBoards().getUndoHandler().addEdit(undoableEdit);
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Uses the context as the event source and the context's Stripboard as the board.
     */
    public static void modifyBoard(final ActionContext actionContext, final BoardSnapshot boardSnapshot) {
        try {
            notifyBoardModified(actionContext, actionContext.getStripboard(), boardSnapshot);
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Records the snapshot as an undo edit before the change is announced, so the edit is already
     * on the undo handler when listeners receive the event.
     */
    public static void notifyBoardModified(final Object o, final Stripboard stripboard, final BoardSnapshot boardSnapshot) {
        try {
            postUndoableEdit(new BoardSnapshotEdit(boardSnapshot));
            announceBoardChange(o, stripboard);
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Announces a change without posting an undo edit.
     */
    public static void notifyModified(final ActionContext actionContext) {
        try {
            announceBoardChange(actionContext, actionContext.getStripboard());
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Every board-modified event sent through here is preceded by markDocumentModified.
     */
    public static void announceBoardChange(final Object o, final Stripboard stripboard) {
        try {
            markDocumentModified();
            postBoardModified(o, stripboard);
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Fires a BoardEvent named "BoardModified" with o as its source, null as its third argument
     * and the board, to BoardListener listeners.
     */
    public static void postBoardModified(final Object o, final Stripboard stripboard) {
        try {
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1, new BoardEvent(o, "BoardModified", null, stripboard));
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    /**
     * Calls setDocumentModified with true.
     */
    public static void markDocumentModified() {
        SchedulerApp.setDocumentModified(true);
    }
    
    /**
     * StateFilter.ALL returns the size without calling accepts. Any other filter is applied to
     * each strip.
     */
    public static int countMatching(final List<StripView3> list, final StateFilter taskFilter) {
        if (taskFilter == StateFilter.ALL) {
            return list.size();
        }
        int n = 0;
        final Iterator<StripView3> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (taskFilter.accepts(iterator.next())) {
                ++n;
            }
        }
        return n;
    }
    
    public static int countNonMatching(final List<StripView3> list, final StateFilter taskFilter) {
        try {
            return list.size() - countMatching(list, taskFilter);
        }
        catch (ScheduleUtilException ex) {
            return 0;
        }
    }
    
    /**
     * Returns the same list object when every strip matches, an empty list included, so callers
     * must not assume they get a copy. Otherwise it returns a new list in the original order; for
     * example, 5 strips with 3 accepted give a new list of 3. In that case accepts runs twice per
     * strip.
     */
    public static List<StripView3> filterTasks(final List<StripView3> list, final StateFilter taskFilter) {
        try {
            if (countMatching(list, taskFilter) == list.size()) {
                return list;
            }
            final ArrayList matching = new ArrayList();
            for (final StripView3 stripView3 : list) {
                if (taskFilter.accepts(stripView3)) {
                    matching.add(stripView3);
                }
            }
            return matching;
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Always builds a new list, in the collection's iteration order, holding the views the filter
     * accepts.
     */
    public static List<StripView3> selectTasks(final StripViewCollection collection, final StateFilter taskFilter) {
        try {
            final ArrayList list = new ArrayList();
            for (final StripView3 stripView3 : collection) {
                if (taskFilter.accepts(stripView3)) {
                    list.add(stripView3);
                }
            }
            return list;
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Counts the strips that StateFilter.FIRST accepts.
     */
    public static int countSelected(final List<StripView3> list) {
        try {
            return countMatching(list, StateFilter.FIRST);
        }
        catch (ScheduleUtilException ex) {
            return 0;
        }
    }
    
    /**
     * Copies the selected StripView3 items and sorts them by row.
     */
    public static List<StripView3> getSortedTasks(final ActionContext actionContext) {
        try {
            return sortedCopy(actionContext.getSelectionSource().selectedOf(StripView3.class), ScheduleTaskUtils.TASK_INDEX_ORDER);
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Copies into a new ArrayList. A null comparator keeps iteration order, and Collections.sort
     * is stable, so equal elements keep their relative order.
     */
    public static <T> List<T> sortedCopy(final Iterable<T> iterable, final Comparator<T> comparator) {
        final ArrayList list = new ArrayList();
        for (final Object o : iterable) {
            list.add(o);
        }
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        return list;
    }
    
    /**
     * Replaces each BaseAction with a menu item showing its name and small icon; any other
     * element, null included, is added unchanged.
     */
    public static ArrayList toDisplayList(final Object... array) {
        try {
            final ArrayList list = new ArrayList();
            for (final Object o : array) {
                list.add((o instanceof BaseAction) ? ((BaseAction)o).createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON) : o);
            }
            return list;
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Allowed when the existing day breaks plus n stay within the license's default count. For
     * example, a limit of 10 with 8 existing allows n = 2 but rejects n = 3, which also logs an
     * error naming the feature.
     */
    public static boolean canAddDayBreaks(final Stripboard stripboard, final int n) {
        try {
            final LicenseCheck licenseInfo = SchedulerApp.getLicenseInfo();
            if (stripboard.getDayBreakCount() + n <= licenseInfo.getDefaultCount()) {
                return true;
            }
            AppLogger2.logError("More than " + licenseInfo.getDefaultCount() + " day breaks are not allowed.", licenseInfo.getFeatureName());
            return false;
        }
        catch (ScheduleUtilException ex) {
            return false;
        }
    }
    
    /**
     * Reads the dialog's values after setVisible returns. Cancelling leaves the banner untouched
     * and returns false. Accepting copies text, font name, size, style and colour, stores the
     * start text through setUnits and the end text through setHours, and sets inherit colour to
     * true.
     */
    public static boolean showEditDialog(final FrameProxy frameProxy, final Banner banner) {
        try {
            final BannerTextDialog bannerDialog = new BannerTextDialog(frameProxy, banner);
            bannerDialog.setVisible(true);
            if (bannerDialog.isCancelled()) {
                return false;
            }
            banner.setText(bannerDialog.getBannerText());
            banner.setFontName(bannerDialog.getFontName());
            banner.setFontSize(bannerDialog.getFontSize());
            banner.setFontStyle(bannerDialog.getFontStyle());
            banner.setFontColor(bannerDialog.getColor());
            banner.setUnits(bannerDialog.getStartText());
            banner.setHours(bannerDialog.getEndText());
            banner.setInheritColor(true);
            return true;
        }
        catch (ScheduleUtilException ex) {
            return false;
        }
    }
    
    /**
     * Does nothing unless the enclosing FrameProxy is a ToolbarDisplayPanel.
     */
    public static <T extends ValueSupplier> void setPanelItems(final Iterable<T> iterable, final Component component) {
        final FrameProxy parentPanel = findParentPanel(component);
        if (parentPanel instanceof ToolbarDisplayPanel) {
            ((ToolbarDisplayPanel)parentPanel).showItems(iterable);
        }
    }
    
    public static FrameProxy findParentPanel(final Component component) {
        try {
            return findAncestor(component, FrameProxy.class);
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    public static <T> T findAncestor(final Component component, final Class<T> clazz) {
        try {
            return SwingUtil.findAncestor(component, clazz);
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Returns the actions of the enclosing panel only when it is an AbstractEditor; otherwise
     * null.
     */
    public static ActionCatalog findOwnerGroup(final Component component) {
        try {
            final FrameProxy parentPanel = findParentPanel(component);
            return (parentPanel instanceof AbstractEditor) ? ((AbstractEditor)parentPanel).getActions() : null;
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    public static void deactivateTasks(final List<StripView3> list) {
        final Iterator<StripView3> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().setActive(false);
        }
    }
    
    /**
     * Acts on the selected strip that findFirstTask picks. Sheet type 2 switches to view mode 51
     * and shows that strip there. Type 4 edits the strip as a Banner and repaints and notifies
     * only if the dialog was accepted. Other types do nothing.
     */
    public static void handleTaskAction(final ActionContext actionContext) {
        final StripView3 firstTask = findFirstTask(actionContext.getSelectionSource());
        if (firstTask != null) {
            switch (firstTask.getSheetType()) {
                case 2: {
                    SchedulerApp.getInstance();
                    SchedulerApp.ensureWindow(51);
                    final BreakdownSheetView tableView = ((BreakdownSheetWindow)SchedulerApp.getPanel(51)).getTableView();
                    tableView.setCurrentStrip(firstTask.strip);
                    tableView.refreshAll();
                    break;
                }
                case 4: {
                    final Component component3 = actionContext.getComponent3();
                    if (showEditDialog(findParentPanel(component3), (Banner)firstTask.getStrip())) {
                        component3.repaint();
                        notifyModified(actionContext);
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Returns the selected strip with the lowest row. Because the comparison is strict, ties keep
     * the first one met in iteration. Returns null when nothing is selected.
     */
    public static StripView3 findFirstTask(final SelectionModel selectionModel) {
        StripView3 stripView3 = null;
        final Iterator<StripView3> iterator = selectionModel.selectedOf(StripView3.class).iterator();
        while (iterator.hasNext()) {
            final StripView3 stripView4 = iterator.next();
            if (stripView3 == null || ScheduleTaskUtils.TASK_INDEX_ORDER.compare(stripView4, stripView3) < 0) {
                stripView3 = stripView4;
            }
        }
        return stripView3;
    }
    
    /**
     * Compares strips by identity; a null strip is never contained.
     */
    public static boolean containsTaskOf(final Strip strip, final List<StripView3> list) {
        try {
            if (strip != null) {
                final Iterator<StripView3> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getStrip() == strip) {
                        return true;
                    }
                }
            }
            return false;
        }
        catch (ScheduleUtilException ex) {
            return false;
        }
    }
    
    /**
     * Subtracts the scroll pane's column header height from n before asking for spans; for
     * example, n = 500 with a 24-pixel header asks for getSpans(476). A null scrollable, an n of
     * zero or less, or no enclosing scroll pane gives an empty array.
     */
    public static Span[] getVisibleRange(final SpanScrollable spanScrollable, final int n) {
        if (spanScrollable != null && n > 0) {
            final JScrollPane scrollPane = SwingUtil.findScrollPane((Component)spanScrollable);
            if (scrollPane != null) {
                final JViewport columnHeader = scrollPane.getColumnHeader();
                return spanScrollable.getSpans(n - ((columnHeader != null) ? columnHeader.getHeight() : 0));
            }
        }
        return new Span[0];
    }
    
    /**
     * A null span skips scrollToSpan, but applyScrollRange still runs and sets the viewport height
     * to 0.
     */
    public static void scrollToRange(final SpanScrollable spanScrollable, final Span spanRange) {
        if (spanRange != null) {
            spanScrollable.scrollToSpan(spanRange);
        }
        applyScrollRange(spanScrollable.getComponent3(), spanRange);
    }
    
    /**
     * Sets the viewport's height to the span length, then moves the view rectangle to the span's
     * start with that height and asks the component to scroll it into view.
     */
    public static void applyScrollRange(final JComponent component, final Span spanRange) {
        final JViewport viewport = SwingUtil.findViewport(component);
        if (spanRange == null) {
            setHeight(viewport, 0);
        }
        else {
            setHeight(viewport, spanRange.length);
            final Rectangle viewRect = viewport.getViewRect();
            viewRect.y = spanRange.start;
            viewRect.height = spanRange.length;
            component.scrollRectToVisible(viewRect);
        }
    }
    
    /**
     * Only the height changes; x, y and width are kept from the current bounds.
     */
    public static void setHeight(final Component component, final int height) {
        try {
            final Rectangle bounds = component.getBounds();
            bounds.height = height;
            component.setBounds(bounds);
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    // Returns the nearest class in the hierarchy that directly implements the marker interface; results are cached.
    public static Class findMarkerImplementor(final Class clazz) {
        // For example, if C extends B, B extends A and only A declares ValueSupplier, the lookup
        // for C recurses through B to A, and C, B and A are each cached as A. Only directly
        // declared interfaces count. If no class in the chain declares the marker, the recursion
        // reaches Object, whose getSuperclass returns null, and the next call receives null.
        Class implementor = ScheduleTaskUtils.MARKER_CACHE.get(clazz);
        if (implementor == null) {
            final Class[] interfaces = clazz.getInterfaces();
            for (final Class anInterface : interfaces) {
                if (anInterface == ScheduleTaskUtils.MARKER_INTERFACE) {
                    implementor = clazz;
                    break;
                }
            }
            if (implementor == null) {
                implementor = findMarkerImplementor(clazz.getSuperclass());
            }
            ScheduleTaskUtils.MARKER_CACHE.put(clazz, implementor);
            return implementor;
        }
        return implementor;
    }
    
    public static BoardSnapshot snapshotBoards() {
        try {
            return SchedulerApp.getDocument().getStripBoards().snapshot();
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    public static PageIndex newEditContext() {
        try {
            return new PageIndex();
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Builds a SortUndoableEdit for the action's editor host, the date and n, applies it through
     * applyNow and returns what applyNow returns.
     */
    public static UndoableEdit createEdit(final ToolbarAction toolbarAction, final Date date, final int n) {
        try {
            return new SortUndoableEdit(toolbarAction.getEditorHost(), date, n).applyNow();
        }
        catch (ScheduleUtilException ex) {
            return null;
        }
    }
    
    /**
     * Replaces the selection with a one-element list holding the calendar entry for that date.
     */
    public static void selectSingleDate(final CalendarEditorHost calendarHost, final Date date) {
        try {
            calendarHost.getSelectionSource().setSelection(Collections.singletonList(calendarHost.getCalendarModel().getEntryOn(date)));
        }
        catch (ScheduleUtilException ex) {
            return;
        }
    }
    
    static {
        try {
            TASK_INDEX_ORDER = new Comparator() {
                @Override
                public int compare(final Object o, final Object o2) {
                    try {
                        return compareRows((StripView3)o, (StripView3)o2);
                    }
                    catch (ScheduleUtilException ex) {
                        return 0;
                    }
                }
                
                public int compareRows(final StripView3 stripView3, final StripView3 stripView4) {
                    try {
                        return stripView3.getRow() - stripView4.getRow();
                    }
                    catch (ScheduleUtilException ex) {
                        return 0;
                    }
                }
            };
            ENTRY_DATE_ORDER = new Comparator() {
                @Override
                public int compare(final Object o, final Object o2) {
                    try {
                        return this.compareDates((CalendarEntry)o, (CalendarEntry)o2);
                    }
                    catch (ScheduleUtilException ex) {
                        return 0;
                    }
                }
                
                public int compareDates(final CalendarEntry calendarDay, final CalendarEntry calendarDay2) {
                    try {
                        return calendarDay.getDate().compareTo(calendarDay2.getDate());
                    }
                    catch (ScheduleUtilException ex) {
                        return 0;
                    }
                }
            };
            MARKER_INTERFACE = ValueSupplier.class;
            MARKER_CACHE = new HashMap<Class, Class>();
        }
        catch (ScheduleUtilException ex) {
            throw null;
        }
    }
}
