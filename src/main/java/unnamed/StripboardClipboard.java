package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/** This class implements Cut, Copy & Paste operations for Strips.
*/
public class StripboardClipboard {
    /**
     * Stays null if getLogger throws StripboardClipboardException, because the static block
     * swallows that exception.
     */
    private static LogService.Log log = null;

    static {
        try {
            log = LogService.getInstance().getLogger(StripboardClipboard.class);
        } catch(StripboardClipboardException e) {}
    }

    // Desktop clipboard operations
    public static final int CUT_OP = 100;
    /**
     * Both op codes are stored as the clipboard contents' depth. Paste code compares getDepth()
     * against them, and any other depth pastes nothing.
     */
    public static final int COPY_OP = 200;

    /** Clipboard access object */
    public ClipboardHelper clipboard = null;

    /** Default constructor */
    public StripboardClipboard() {
        clipboard = ClipboardHelper.getInstance();
        log.info("Stripboard clipboard operations");
    }

    /** Cut all of the selected strips from the Stripboard */
    public void cutStrips(ScheduleView strips) {
        try {
            copyToClipboard(strips, CUT_OP);
            // This still runs when copying fails, because copyToClipboard reports its own errors
            // and does not rethrow them.
            strips.selectAllStrips();
        } catch(Exception e) {
            log.error("Error in cut Strips from Stripbaord!");
            Tracer.trace("Error in cut Strips from Stripbaord!");
        }
    }

    /** Cut all of the selected strips from the Boneyard */
    public void cutStrips(BoneyardPanel strips) {
        try {
            copyToClipboard(strips, CUT_OP);
            strips.selectAll();
        } catch(Exception e) {
            log.error("Error in cut Strips from Stripbaord!");
            Tracer.trace("Error in cut Strips from Stripbaord!");
        }
    }

    /** Put the selected strips of the Stripboard on the desktop clipboard */
    private final void copyToClipboard(ScheduleView strips, int op) {
        try {
            ArrayList refs = clipboard.getStripboardIdRefs(strips);

            NamedItem contents;
            contents = clipboard.createStripboardClipboard(strips, refs, op);

            // Both overloads store under STRIPBOARD_STRIPS, so a boneyard copy replaces a
            // stripboard copy and the reverse. Failures are traced here and not passed to the
            // caller.
            ApplicationClipboard.getInstance().setValue(contents, TransferType.STRIPBOARD_STRIPS);
        } catch(Exception e) {
            Tracer.trace("Error in copy Strips from Stripboard!");
        }
    }

    /** Put the selected strips of the Boneyard on the desktop clipboard */
    private final void copyToClipboard(BoneyardPanel strips, int op) {
        try {
            ArrayList refs = clipboard.getBoneyardIdRefs(strips);

            NamedItem contents;
            contents = clipboard.createBoneyardClipboard(strips, refs, op);

            ApplicationClipboard.getInstance().setValue(contents, TransferType.STRIPBOARD_STRIPS);
        } catch(Exception e) {
            Tracer.trace("Error in copy Strips from Stripboard!");
        }
    }

    /** Copy all of the selected strips from the Stripboard */
    public void copyStrips(ScheduleView strips) {
        try {
            copyToClipboard(strips, COPY_OP);
            strips.repaint();
        } catch(Exception e) {
            log.error("Error in copy Strips from Stripboard!");
            Tracer.trace("Error in copy Strips from Stripboard!");
        }
    }

    /** Copy all of the selected strips from the Boneyard */
    public void copyStrips(BoneyardPanel strips) {
        try {
            copyToClipboard(strips, COPY_OP);
            strips.repaint();
        } catch(Exception e) {
            log.error("Error in copy Strips from Stripboard!");
            Tracer.trace("Error in copy Strips from Stripboard!");
        }
    }

    /** Remove the pasted strips from the source board */
    private final void removeStrips(ScheduleView view, NamedItem contents) {
        Stripboard source = clipboard.getClipboardStripboard(contents);
        ArrayList strips = clipboard.findStripsInStripboard(view, contents, source);

        // Without a source board nothing is removed, even if strips were found.
        if(source == null) {
            return;
        }

        StripView3 node;
        ArrayList weeks = new ArrayList();
        ArrayList breaks = new ArrayList();
        OutlineList outline = source.getScheduledList();

        // Type 2 strips are gathered for a single boneyard move, and types 4 and 1 for removal
        // from the outline. Strips of any other type stay on the source board.
        for(int idx = 0; idx < strips.size(); idx++) {
            node = (StripView3)strips.get(idx);
            int type = node.getSheetType();
            if(type == 2) {
                weeks.add(node);
            } else if(type == 4 ||
                      type == 1) {
                breaks.add(node);
            }
        }

        BoneyardList boneyard = source.getUnscheduledList();
        // All type 2 strips move in one call, placed at the boneyard's anchor task.
        boneyard.moveTasksWith(weeks, boneyard.getLast(), source);

        // Type 4 and 1 strips are removed only after the type 2 strips have been moved.
        for(int idx = 0; idx < breaks.size(); idx++) {
            outline.removeNode((StripView3)breaks.get(idx));
        }
    }

    /** Remove the pasted strips from the source board */
    private final void removeStrips(BoneyardPanel view, NamedItem contents) {
        Stripboard source = clipboard.getClipboardStripboard(contents);
        ArrayList strips = clipboard.findStripsInBoneyard(view, contents, source);

        if(source == null) {
            return;
        }

        StripView3 node;
        ArrayList breaks = new ArrayList();
        OutlineList outline = source.getScheduledList();

        for(int idx = 0; idx < strips.size(); idx++) {
            node = (StripView3)strips.get(idx);
            int type = node.getSheetType();
            if(type == 2) {
                // Only type 2 strips at the scheduled level leave the boneyard and are appended to
                // the source outline. Unscheduled ones stay where they are.
                if(!node.isUnscheduled()) {
                    source.getUnscheduledList().unlinkNode(node);
                    source.getScheduledList().append(node);
                }
            }

            // This is not an else branch, so every strip is tested against both groups. Each type
            // still matches only one group.
            if(type == 4 ||
                      type == 1) {
                breaks.add(node);
            }
        }

        for(int idx = 0; idx < breaks.size(); idx++) {
            outline.removeNode((StripView3)breaks.get(idx));
        }
    }

    /** Move strips from the desktop clipboard to the stripboard */
    private final void moveStrips(ScheduleView view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInStripboard(view, contents, source);
            ArrayList movable = clipboard.filterMovableStrips(strips);

            // Strips that are not movable are dropped. If none are left, the board is not touched.
            if(movable.isEmpty()) {
                return;
            }

            clipboard.copyStrips(movable);
            clipboard.addStripsToStripboard(movable, view, 10);

            view.setStripsWithBoard(movable);
            view.clearSelection();
            view.addItems(movable, false);
        } catch(StripboardClipboardException e) {

        }
    }

    /** Check whether strips can be moved from the desktop clipboard to the stripboard */
    private final boolean canMoveStrips(ScheduleView view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInStripboard(view, contents, source);
            ArrayList movable = clipboard.filterMovableStrips(strips);

            if(movable.isEmpty()) {
                return false;
            }

            // Example: 3 movable strips and 48 day breaks on the source board give 51. The paste
            // is refused only when this exceeds getDefaultCount, so a total equal to the limit is
            // allowed.
            int total = movable.size() + source.getDayBreakCount();
            LicenseCheck lic = SchedulerApp.getLicenseInfo();
            if(total > lic.getDefaultCount()) {
                AppLogger2.logError("More than " + lic.getTrialCount() + " day breaks are not allowed", lic.getFeatureName());
                return false;
            }

        } catch(StripboardClipboardException e) {
            // Any clipboard lookup failure means the paste is not offered.
            return false;
        }
        return true;
    }

    /** Move strips from the desktop clipboard to the boneyard */
    private final void moveStrips(BoneyardPanel view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInBoneyard(view, contents, source);
            ArrayList movable = clipboard.filterMovableStrips(strips);

            if(movable.isEmpty()) {
                return;
            }

            clipboard.copyStrips(movable);
            clipboard.addStripsToBoneyard(movable, view, 20);

            view.replaceStripsWithStripboard(movable);
            view.clearSelection();
            view.addStrips(movable);
        } catch(StripboardClipboardException e) {
        }
    }

    /** Check whether strips can be moved from the desktop clipboard to the boneyard. */
    private final boolean canMoveStrips(BoneyardPanel view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInBoneyard(view, contents, source);
            ArrayList movable = clipboard.filterMovableStrips(strips);

            if(movable.isEmpty()) {
                return false;
            }

            // Same limit as the stripboard overload, counted against the source board.
            int total = movable.size() + source.getDayBreakCount();
            LicenseCheck lic = SchedulerApp.getLicenseInfo();
            if(total > lic.getDefaultCount()) {
                AppLogger2.logError("More than" + lic.getDefaultCount() + " day breaks are not allowed", lic.getFeatureName());
                return false;
            }
        } catch(StripboardClipboardException e) {
            return false;
        }
        return true;
    }

    /** Cut strips can always be pasted into the stripboard. */
    private final boolean canDeleteStrips(ScheduleView view, NamedItem contents) {
        // Cut strips are not checked against the day break limit.
        return true;
    }

    /** Paste cut strips into the stripboard. */
    private final void deleteStrips(ScheduleView view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInStripboard(view, contents, source);

            // A cut on the same board only re-places and selects the existing strips. No copies
            // are made.
            view.setStripsWithBoard(strips);
            view.clearSelection();
            view.addItems(strips, false);
        } catch(StripboardClipboardException e) {
        }
    }

    /** Paste cut strips into the boneyard. */
    private final void deleteStrips(BoneyardPanel view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInBoneyard(view, contents, source);

            view.replaceStripsWithStripboard(strips);
            view.clearSelection();
            view.addStrips(strips);
        } catch(StripboardClipboardException e) {
        }
    }

    /** Always allow cut Boneyard strips to be pasted */
    private final boolean canDeleteStrips(BoneyardPanel view, NamedItem contents) {
        return true;
    }

    /** Paste strips from the desktop clipboard within the same stripboard. */
    private final void pasteStrips(ScheduleView view, NamedItem contents) {
        try {
            // The depth holds the op code set when the strips were copied. A depth matching
            // neither op pastes nothing.
            if(contents.getDepth() == CUT_OP) {
                deleteStrips(view, contents);
            } else if(contents.getDepth() == COPY_OP) {
                moveStrips(view, contents);
            }
        } catch(StripboardClipboardException e) {
        }
    }

    /** Check whether strips can be pasted within the same stripboard. */
    private final boolean canPasteStrips(ScheduleView view, NamedItem contents) {
        if(contents.getDepth() == CUT_OP) {
            return canDeleteStrips( view, contents);
        } else if(contents.getDepth() == COPY_OP) {
            return canMoveStrips( view, contents);
        }
        // An unknown op code means the paste is refused.
        return false;
    }

    /** Paste strips from the desktop clipboard within the same stripboard. */
    private final void pasteStrips(BoneyardPanel view, NamedItem contents) {
        if(contents.getDepth() == CUT_OP) {
            deleteStrips(view, contents);
        } else if(contents.getDepth() == COPY_OP) {
            moveStrips(view, contents);
        }
    }

    /** Check whether strips can be pasted within the same stripboard. */
    private final boolean canPasteStrips(BoneyardPanel view, NamedItem contents) {
        try {
            if(contents.getDepth() == CUT_OP) {
                return canDeleteStrips(view, contents);
            } else if(contents.getDepth() == COPY_OP) {
                return canMoveStrips(view, contents);
            }
        } catch(StripboardClipboardException e) {
            return false;
        }
        return false;
    }

    /** Copy the selected strips and append to the current stripboard.
    * @return a list all of the strips that were added to the current board.
    */
    private final ArrayList collectStrips(ScheduleView view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInStripboard(view, contents, source);

            // Order: copy, resolve references against the target view, add to the board, then
            // renumber the added strips.
            clipboard.copyStrips(strips);
            clipboard.resolveStripboardReferences(strips, view);
            clipboard.addStripsToStripboard(strips, view, 10);
            clipboard.renumberStrips(strips);
            return strips;
        } catch(StripboardClipboardException e) {
            // Returns null on failure.
            return null;
        }
    }

    /** Copy the selected strips and append to the current stripboard. */
    private final ArrayList collectStrips(BoneyardPanel view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInBoneyard(view, contents, source);

            clipboard.copyStrips(strips);
            clipboard.resolveBoneyardReferences(strips, view);
            clipboard.addStripsToBoneyard(strips, view, 20);
            clipboard.renumberStrips(strips);
            return strips;
        } catch(StripboardClipboardException e) {
            return null;
        }
    }

    /** Make copies of the pasted strips and add to the current stripboard.
    * Cut strips are also removed from the source board.
    */
    private final void pasteStripsAt(ScheduleView view, NamedItem contents) {
        ArrayList strips = collectStrips(view, contents);
        view.setStrips(strips);
        view.clearSelection();
        view.addItems(strips, false);

        // Only a cut removes the originals, and only after the new strips have been set and
        // selected in the view.
        if(contents.getDepth() == CUT_OP) {
            removeStrips(view, contents);
        }
    }

    /** Make sure we dont exceed day-breaks in the current stripboard.
    */
    private final boolean checkDayBreakLimit(ScheduleView view, NamedItem contents) {
        Stripboard source = clipboard.getClipboardStripboard(contents);
        ArrayList strips = clipboard.findStripsInStripboard(view, contents, source);

        // Only type 1 strips are counted, and null entries are skipped. Example: 2 type 1 strips
        // pasted onto a board with 60 day breaks give 62, which is refused if getDefaultCount is
        // below 62.
        int breaks = 0;
        StripView3 strip;
        for(ListIterator it = strips.listIterator(); it.hasNext();) {
            strip = (StripView3)it.next();
            if(strip != null) {
                if(strip.getSheetType() == 1) {
                    breaks++;
                }
            }
        }
        // Here the limit is counted against the target board's day breaks, not the source board's.
        breaks += view.getCurrentBoard().getDayBreakCount();

        LicenseCheck lic = SchedulerApp.getLicenseInfo();
        if(breaks > lic.getDefaultCount()) {
            AppLogger2.logError("More than " + lic.getDefaultCount() + " day breaks are not allowed", lic.getFeatureName());
            return false;
        }
        return true;
    }

    /** Copy the selected strips and append to the current stripboard.
    * Cut strips are also removed from the source board.
    */
    private final void pasteStripsAt(BoneyardPanel view, NamedItem contents) {
        ArrayList strips = collectStrips(view, contents);

        view.replaceStrips(strips);
        view.clearSelection();
        view.revalidate();
        view.addStrips(strips);

        if(contents.getDepth() == CUT_OP) {
            removeStrips(view, contents);
        }
    }

    /** Make sure we dont exceed day-breaks in the current stripboard. */
    private final boolean checkDayBreakLimit(BoneyardPanel view, NamedItem contents) {
        try {
            Stripboard source = clipboard.getClipboardStripboard(contents);
            ArrayList strips = clipboard.findStripsInBoneyard(view, contents, source);

            int breaks = 0;
            StripView3 strip;
            for(ListIterator it = strips.listIterator(); it.hasNext();) {
                strip = (StripView3)it.next();
                if(strip != null) {
                    if(strip.getSheetType() == 1) {
                        breaks++;
                    }
                }
            }
            breaks += view.getCurrentBoard().getDayBreakCount();

            LicenseCheck lic = SchedulerApp.getLicenseInfo();
            if(breaks > lic.getDefaultCount()) {
                AppLogger2.logError("More than " + lic.getDefaultCount() + " day breaks are not allowed", lic.getFeatureName());
                return false;
            }
        } catch(StripboardClipboardException e) {
            return false;
        }
        return true;
    }

    /** Handle a paste command for this StripsPanel.
    * Strips from a different board are copied in; strips from the same
    * board are handled according to the clipboard operation.
    */
    public void paste(ScheduleView view) {
        try {
            NamedItem contents = clipboard.getClipboardStrips();
            if(contents == null) {
                // nothing has been copied
                return;
            }

            // Strips from a different board are copied in. On the same board the op code decides
            // what happens.
            if(clipboard.isFromDifferentStripboard(view, contents)) {
                pasteStripsAt(view, contents);
            } else {
                pasteStrips(view, contents);
            }
            // Board state is saved after either path. It is not saved when the clipboard is empty
            // or an exception occurs.
            view.onBoardChanged();
        } catch(Exception e) {
            Tracer.trace("Error in paste strips into Stripboard!");
        }
    }

    /** Ask whether we can paste strips from the clipboard. */
    public boolean canPaste(ScheduleView view) {
        try {
            NamedItem contents = clipboard.getClipboardStrips();
            if(contents == null) {
                return false;
            }

            // A paste from another board is limited only by the day break count.
            if(clipboard.isFromDifferentStripboard(view, contents)) {
                return checkDayBreakLimit(view, contents);
            } else {
                return canPasteStrips(view, contents);
            }
        } catch(Exception e) {
        }
        // Reached only after an exception, which means the paste is not offered.
        return false;
    }

    /** Ask whether we can paste strips from the clipboard. */
    public boolean canPaste(BoneyardPanel view) {
        try {
            NamedItem contents = clipboard.getClipboardStrips();
            if(contents == null) {
                return false;
            }

            if(clipboard.isFromDifferentBoneyard(view, contents)) {
                return checkDayBreakLimit(view, contents);
            } else {
                return canPasteStrips(view, contents);
            }
        } catch(Exception e) {
        }
        return false;
    }
    /** Handle a paste command for this BoneyardPanel. */
    public void paste(BoneyardPanel view) {
        try {
            NamedItem contents = clipboard.getClipboardStrips();
            if(contents == null) {
                // nothing has been copied
                return;
            }
            if(clipboard.isFromDifferentBoneyard(view, contents)) {
                pasteStripsAt(view, contents);
            } else {
                pasteStrips(view, contents);
            }
            view.onBoardChanged();
        } catch(Exception e) {
            Tracer.trace("Error in paste strips into Stripboard!");
        }
    }

    /** Ask if we can paste strips from the clipboard.
    * This is true when the clipboard is from another board, when the strips
    * were cut, or when the current board does not already hold them.
    */
    public boolean isPasteAllowed(ScheduleView view) {
        try {
            NamedItem contents = clipboard.getClipboardStrips();
            if(contents == null) {
                return false;
            }

            if(clipboard.isFromDifferentStripboard(view, contents)) {
                return true;
            } else {
                // A cut on the same board can always be pasted. A copy can be pasted only if the
                // target board does not already contain those strips.
                if(contents.getDepth() == CUT_OP) {
                    return true;
                }
                Stripboard target = view.getCurrentBoard();
                return !clipboard.containsBdsStrips(view, contents, target);
            }
        } catch(Exception e) {
            Tracer.trace("Error in paste strips into Stripboard!");
        }
        return false;
    }

    /** Add every strip of the strip list after the first one that is not yet contained.
    */
    public void selectAllButFirst(ScheduleView view) {
        List strips = view.getStripList().asList();
        int size = strips.size();
        StripView3 node;

        // Starts at 1, so the first strip is never added. The others are added once,
        // skipping any already contained.
        for(int idx = 1; idx < size; idx++) {
            node = (StripView3)strips.get(idx);
            if(!view.containsItem(node)) {
                view.addItem(node);
            }
        }
        view.repaint();
    }

    /** Add every strip of the strip list after the first one that is not yet contained.
    */
    public void selectAllButFirst(BoneyardPanel view) {
        try {
            List strips = view.getStripList().asList();
            int size = strips.size();
            StripView3 node;

            for(int idx = 1; idx < size; idx++) {
                node = (StripView3)strips.get(idx);
                if(!view.containsItem(node)) {
                    view.addItem(node);
                }
            }
            view.repaint();
        } catch(StripboardClipboardException e) {
        }
    }
}
