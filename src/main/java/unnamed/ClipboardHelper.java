/*
 * Supports copying and pasting strips between a stripboard view and a boneyard panel. A copy is
 * wrapped in a NamedItem labelled with the key and name of the board it came from, and its
 * children are TextHolders carrying strip keys. On paste, the keys are matched against the
 * scheduled and unscheduled lists, strip entries are replaced with live nodes, banners and day
 * breaks are copied, and the entries are renumbered before being added to the target. Sheet type 2
 * marks ordinary strips, while 4 and 1 are handled as Banner and DayBreak. The class has no state
 * apart from the lazily created shared instance.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

public class ClipboardHelper
{
    private static final LogService.Log logger = LogService.getInstance().getLogger(
        ClipboardHelper.class);
    
    
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ClipboardHelper instance = null;
    
    
    public static ClipboardHelper getInstance()
    {
        try
        {
            if (instance != null)
            {
                return instance;
            }
            
            instance = new ClipboardHelper();
            
            return instance;
        }
        catch (ClipboardFailure e)
        {
            return null;
        }
    }
    
    
    /**
     * Returns null, after logging and tracing, when the view has no current board. Otherwise the
     * clipboard records that board's key and name, and the isFromDifferent checks later compare
     * against them.
     */
    public NamedItem createStripboardClipboard(ScheduleView stripboard, ArrayList data, int type)
    {
        try
        {
            NamedItem clipboard = null;
            
            Stripboard board = stripboard.getCurrentBoard();
            if (board == null)
            {
                logger.error("Unable to get current Stripboard information for Clipboard operations!");
                Tracer.trace("Unable to get current Stripboard information for Clipboard operations!");
                return clipboard;
            }
            
            String ref = board.getKey();
            String name = board.getName();
            
            clipboard = new NamedItem(ref, name, data, type);
            return clipboard;
        }
        catch (ClipboardFailure e)
        {
            return null;
        }
    }
    
    
    /**
     * Same as the stripboard version but reads from the boneyard panel, and only traces a missing
     * board.
     */
    public NamedItem createBoneyardClipboard(BoneyardPanel boneyard, ArrayList data, int type)
    {
        try
        {
            NamedItem clipboard = null;
            
            Stripboard board = boneyard.getCurrentBoard();
            if (board == null)
            {
                Tracer.trace("Unable to get current Boneyard information for Clipboard operations!");
                return clipboard;
            }
            
            String ref = board.getKey();
            String name = board.getName();
            
            clipboard = new NamedItem(ref, name, data, type);
            return clipboard;
        }
        catch (ClipboardFailure e)
        {
            return null;
        }
    }
    
    
    /**
     * Collects the key of each strip shown in the view, wrapped in a TextHolder. Null entries,
     * non-StripView3 entries and sheets without a strip are skipped. If an exception occurs, the
     * keys collected so far are returned.
     */
    public ArrayList getStripboardIdRefs(ScheduleView stripboard)
    {
        ArrayList ids = new ArrayList();
        
        ArrayList strips = stripboard.getItems();
        if (strips == null)
        {
            return ids;
        }
        
        try
        {
            for (int i = 0; i < strips.size(); i++)
            {
                Object one = strips.get(i);
                if (one == null)
                {
                    continue;
                }
                if (!(one instanceof StripView3))
                {
                    continue;
                }
                
                StripView3 sheet = (StripView3)one;
                
                Strip strip = sheet.getStrip();
                if (strip == null)
                {
                    continue;
                }
                
                String id = strip.getKey();
                TextHolder item = new TextHolder(id);
                ids.add(item);
            }
        }
        catch (Exception e)
        {
            // Any exception is traced rather than thrown, so the caller gets a partial list
            // instead of a failure.
            Tracer.trace("Error in getting Strip ID reference list");
        }
        
        return ids;
    }
    
    
    /**
     * Works the same way as getStripboardIdRefs, but on the boneyard panel's items.
     */
    public ArrayList getBoneyardIdRefs(BoneyardPanel boneyard)
    {
        ArrayList ids = new ArrayList();
        
        ArrayList tasks = boneyard.getItems();
        if (tasks == null)
        {
            return ids;
        }
        
        try
        {
            for (int i = 0; i < tasks.size(); i++)
            {
                Object one = tasks.get(i);
                if (one == null)
                {
                    continue;
                }
                if (!(one instanceof StripView3))
                {
                    continue;
                }
                
                StripView3 sheet = (StripView3)one;
                
                Strip strip = sheet.getStrip();
                if (strip == null)
                {
                    continue;
                }
                
                String id = strip.getKey();
                TextHolder item = new TextHolder(id);
                ids.add(item);
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in getting Strip ID reference list");
        }
        
        return ids;
    }
    
    
    /**
     * Reverses the id-ref methods by reading the text of each TextHolder child; children of other
     * types are skipped. A null child list gives an empty list.
     */
    public ArrayList getClipboardIds(NamedItem clipboard)
    {
        try
        {
            ArrayList ids = new ArrayList();
            
            ArrayList items = clipboard.getChildren();
            if (items == null)
            {
                return ids;
            }
            
            for (int i = 0; i < items.size(); i++)
            {
                Object one = items.get(i);
                if (one == null)
                {
                    continue;
                }
                if (!(one instanceof TextHolder))
                {
                    continue;
                }
                
                TextHolder item = (TextHolder)one;
                String id = item.getText();
                ids.add(id);
            }
            
            return ids;
        }
        catch (ClipboardFailure e)
        {
            return null;
        }
    }
    
    
    /**
     * Looks up the clipboard keys in the scheduled list first. Only a non-null but empty result
     * falls back to the unscheduled list; a null result is returned as it is.
     */
    public ArrayList findStripsInStripboard(ScheduleView stripboard, NamedItem clipboard, Stripboard model)
    {
        try
        {
            // Returns references to entries presently
            // residing in the Stripboard / Boneyard!
            
            // Each item in clipboard is reference id.
            // Return those that match.
            
            ArrayList ids = null;
            
            ids = getClipboardIds(clipboard);
            
            OutlineList outline = model.getScheduledList();
            
            ArrayList found = outline.findByNames(ids);
            if (found != null && found.size() < 1)
            {
                BoneyardList boneyard = model.getUnscheduledList();
                found = boneyard.filterByTags(ids);
            }
            
            return found;
        }
        catch (ClipboardFailure e)
        {
            return null;
        }
    }
    
    
    /**
     * Uses the reverse order of findStripsInStripboard: the unscheduled list first, then the
     * scheduled list if nothing is found. Nothing here is caught.
     */
    public ArrayList findStripsInBoneyard(BoneyardPanel boneyard, NamedItem clipboard, Stripboard model)
    {
        // Returns references to entries presently
        // residing in the Stripboard / Boneyard!
        
        // Each item in clipboard is reference id.
        // Return those that match.
        
        ArrayList ids = null;
        
        ids = getClipboardIds(clipboard);
        
        BoneyardList tasks = model.getUnscheduledList();
        
        ArrayList found = tasks.filterByTags(ids);
        if (found != null && found.size() < 1)
        {
            OutlineList outline = model.getScheduledList();
            found = outline.findByNames(ids);
        }
        
        return found;
    }
    
    
    /**
     * Returns the clipboard's strip content, or null when none is available, the stored value is
     * null, or it is not a NamedItem.
     */
    public NamedItem getClipboardStrips()
    {
        NamedItem clipboard = null;
        
        ApplicationClipboard cs = ApplicationClipboard.getInstance();
        
        try
        {
            if (!cs.isAvailable(TransferType.STRIPBOARD_STRIPS))
            {
                return clipboard;
            }
            
            Object audit = cs.getValue(TransferType.STRIPBOARD_STRIPS);
            if (audit == null)
            {
                return clipboard;
            }
            if (!(audit instanceof NamedItem))
            {
                return clipboard;
            }
            
            clipboard = (NamedItem)audit;
            return clipboard;
        }
        catch (Exception e)
        {
            Tracer.trace("Error in getting strips from Clipboard!");
        }
        
        return clipboard;
    }
    
    
    /**
     * A clipboard counts as coming from this board only when both key and name match. The same key
     * with a different name counts as different. The view must have a current board with a
     * non-null key and name, because nothing here is caught.
     */
    public boolean isFromDifferentStripboard(ScheduleView stripboard, NamedItem clipboard)
    {
        boolean isDifferent = true;
        
        String clipId = clipboard.getKey();
        String clipName = clipboard.getLabel();
        
        Stripboard byModel = stripboard.getCurrentBoard();
        
        String thisId = byModel.getKey();
        String thisName = byModel.getName();
        
        if (thisId.equals(clipId) && thisName.equals(clipName))
        {
            isDifferent = false;
        }
        
        return isDifferent;
    }
    
    
    /**
     * Same comparison as isFromDifferentStripboard. A ClipboardFailure makes it return false,
     * meaning same board.
     */
    public boolean isFromDifferentBoneyard(BoneyardPanel boneyard, NamedItem clipboard)
    {
        try
        {
            boolean isDifferent = true;
            
            String clipId = clipboard.getKey();
            String clipName = clipboard.getLabel();
            
            Stripboard byModel = boneyard.getCurrentBoard();
            
            String thisId = byModel.getKey();
            String thisName = byModel.getName();
            
            if (thisId.equals(clipId) && thisName.equals(clipName))
            {
                isDifferent = false;
            }
            
            return isDifferent;
        }
        catch (ClipboardFailure e)
        {
            return false;
        }
    }
    
    
    /**
     * Finds the source board in the current document by the clipboard's key; the label is read but
     * not used.
     */
    public Stripboard getClipboardStripboard(NamedItem clipboard)
    {
        try
        {
            String clipId = clipboard.getKey();
            clipboard.getLabel();
            
            return SchedulerApp.getDocument().getStripBoards().getBoard(clipId);
        }
        catch (ClipboardFailure e)
        {
            return null;
        }
    }
    
    
    // Keeps only the banner and day break strips
    public ArrayList filterMovableStrips(ArrayList clipboardContents)
    {
        // Every element must be a StripView3, or the cast throws. Other sheet types are dropped,
        // and the order of the kept sheets is preserved.
        ArrayList okToMove = new ArrayList();
        
        for (int i = 0; i < clipboardContents.size(); i++)
        {
            StripView3 sheet = (StripView3)clipboardContents.get(i);
            sheet.getStrip();
            int styleId = sheet.getSheetType();
            
            if (styleId == 4 || styleId == 1)
            {
                okToMove.add(sheet);
            }
        }
        
        return okToMove;
    }
    
    
    /**
     * Sets every sheet's level, including sheets that are not added, and appends only types 4 and
     * 1 to the view's list, in list order.
     */
    public void addStripsToStripboard(ArrayList clipboardContents, ScheduleView stripboard, int level)
    {
        try
        {
            OutlineList outline = stripboard.getStripList();
            
            for (int i = 0; i < clipboardContents.size(); i++)
            {
                StripView3 sheet = (StripView3)clipboardContents.get(i);
                
                sheet.setLevel(level);
                
                int type = sheet.getSheetType();
                if (type == 4 || type == 1)
                {
                    outline.append(sheet);
                }
            }
        }
        catch (ClipboardFailure e)
        {
        }
    }
    
    
    /**
     * Does the same as addStripsToStripboard for the boneyard list, but without the catch, so a
     * ClipboardFailure reaches the caller.
     */
    public void addStripsToBoneyard(ArrayList clipboardContents, BoneyardPanel boneyard, int level)
    {
        BoneyardList boneyardView = boneyard.getStripList();
        
        for (int i = 0; i < clipboardContents.size(); i++)
        {
            StripView3 sheet = (StripView3)clipboardContents.get(i);
            
            sheet.setLevel(level);
            
            int type = sheet.getSheetType();
            if (type == 4 || type == 1)
            {
                boneyardView.append(sheet);
            }
        }
    }
    
    
    // Replaces each banner and day break strip with a copy
    public void copyStrips(ArrayList clipboardContents)
    {
        // Works in place. Each type 4 or type 1 entry is replaced by a new sheet, and other
        // entries stay the same objects, so the caller's list is changed.
        for (int i = 0; i < clipboardContents.size(); i++)
        {
            StripView3 sheetRef = (StripView3)clipboardContents.get(i);
            Strip stripRef = sheetRef.getStrip();
            
            int type = sheetRef.getSheetType();
            if (type == 4 || type == 1)
            {
                StripView3 sheetCopy = null;
                if (type == 4)
                {
                    Banner bannerRef = (Banner)stripRef;
                    Banner banner = new Banner();
                    // The banner copy takes the source's fields and is then set to inherit its
                    // color.
                    banner.copyFrom(bannerRef);
                    banner.setInheritColor(true);
                    sheetCopy = new StripView3(banner);
                }
                else if (type == 1)
                {
                    DayBreak dayBreakRef = (DayBreak)stripRef;
                    DayBreak dayBreak = new DayBreak();
                    // A fresh DayBreak is passed to the source's refreshFrom, and the new object
                    // is wrapped in the new sheet.
                    dayBreakRef.refreshFrom(dayBreak);
                    sheetCopy = new StripView3(dayBreak);
                }
                
                // The copy keeps the original's order value until renumberStrips is called.
                sheetCopy.setOrder(sheetRef.getOrder());
                clipboardContents.set(i, sheetCopy);
            }
        }
    }
    
    
    /**
     * Replaces each type 2 entry with the node that holds the same strip in the view's list. If it
     * is not there, it looks in the board's unscheduled list, and only when that list is
     * non-empty. If the strip is found in neither, the entry becomes null. Other types are left as
     * they are.
     */
    public void resolveStripboardReferences(ArrayList clipboardContents, ScheduleView stripboard)
    {
        OutlineList outline = stripboard.getStripList();
        
        for (int i = 0; i < clipboardContents.size(); i++)
        {
            StripView3 sheet = (StripView3)clipboardContents.get(i);
            Strip strip = sheet.getStrip();
            
            int type = sheet.getSheetType();
            if (type != 2)
            {
                continue;
            }
            
            StripView3 item = outline.findNodeFor(strip);
            if (item == null)
            {
                BoneyardList boneyard = stripboard.getCurrentBoard().getUnscheduledList();
                if (boneyard != null && boneyard.size() > 0)
                {
                    item = boneyard.findNodeFor(strip);
                }
            }
            
            // Replace Strip in array with actual item
            clipboardContents.set(i, item);
        }
    }
    
    
    /**
     * Mirror of resolveStripboardReferences: it searches the boneyard list first, then the
     * scheduled list if that list is non-empty, and unmatched type 2 entries also become null.
     */
    public void resolveBoneyardReferences(ArrayList clipboardContents, BoneyardPanel boneyard)
    {
        BoneyardList boneyardTasks = boneyard.getStripList();
        
        for (int i = 0; i < clipboardContents.size(); i++)
        {
            StripView3 sheet = (StripView3)clipboardContents.get(i);
            Strip strip = sheet.getStrip();
            
            int type = sheet.getSheetType();
            if (type != 2)
            {
                continue;
            }
            
            StripView3 task = boneyardTasks.findNodeFor(strip);
            if (task == null)
            {
                OutlineList outline = boneyard.getCurrentBoard().getScheduledList();
                if (outline != null && outline.size() > 0)
                {
                    task = outline.findNodeFor(strip);
                }
            }
            
            // Replace Strip in array with actual item
            clipboardContents.set(i, task);
        }
    }
    
    
    // Numbers the strips from 1 in list order
    public void renumberStrips(ArrayList clipboardContents)
    {
        try
        {
            // Numbers follow list position starting at 1, so three sheets get 1, 2 and 3 whatever
            // their earlier order values were. Null entries throw.
            int nextNumber = 1;
            for (int i = 0; i < clipboardContents.size(); i++)
            {
                StripView3 sheet = (StripView3)clipboardContents.get(i);
                
                sheet.setOrder(nextNumber++);
            }
        }
        catch (ClipboardFailure e)
        {
        }
    }
    
    
    /**
     * Returns true on the first type 2 sheet found in the boneyard lookup. A null result or any
     * other exception is traced and gives false.
     */
    public boolean containsBdsStrips(BoneyardPanel boneyard, NamedItem clipboard, Stripboard model)
    {
        boolean result = false;
        try
        {
            ArrayList found = findStripsInBoneyard(boneyard, clipboard, model);
            for (int i = 0; i < found.size(); i++)
            {
                StripView3 one = (StripView3)found.get(i);
                
                int type = one.getSheetType();
                if (type == 2)
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in finding BDS Strips from Clipboard!");
        }
        return result;
    }
    
    
    /**
     * Same check as the boneyard overload, using the stripboard lookup order.
     */
    public boolean containsBdsStrips(ScheduleView stripboard, NamedItem clipboard, Stripboard model)
    {
        boolean result = false;
        try
        {
            ArrayList found = findStripsInStripboard(stripboard, clipboard, model);
            for (int i = 0; i < found.size(); i++)
            {
                StripView3 one = (StripView3)found.get(i);
                
                int type = one.getSheetType();
                if (type == 2)
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in finding BDS Strips from Clipboard!");
        }
        return result;
    }
}
