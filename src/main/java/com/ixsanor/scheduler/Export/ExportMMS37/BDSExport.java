/*
 * Writes breakdown sheets through native setters. export initializes the native sheet and then
 * hands strips in batches to exportElements, which picks a writer by strip type. The active board
 * contributes its scheduled strips in order and its unscheduled strips last-first. Every other
 * board contributes only strips of types 1 and 4, walked last-first over its scheduled and
 * unscheduled lists together. Each writer requests a new native handle and fills it through the
 * matching setters, while the instance remembers fake and noted strip IDs already written so that
 * repeats across batches are skipped.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.Banner;
import unnamed.Category;
import unnamed.Element2;
import unnamed.ElementStore;
import unnamed.Tracer;
import unnamed.ExportContext;
import unnamed.ExportFormat;
import unnamed.ExportStreamException;
import unnamed.LogService;
import unnamed.MmsTextEncoder;
import unnamed.ReportColumns;
import unnamed.StripBoards;
import unnamed.Stripboard;
import unnamed.StripView3;
import unnamed.Strip;

public class BDSExport implements ExportFormat
{
    private static LogService.Log log;
    /**
     * getExtension returns this as the format's extension text.
     */
    private String sheetName = "Breakdown Sheet";

    /**
     * Holds the strip IDs, as decimal strings, that writeFakeSheet has already written. The code
     * only ever adds to this list, so it spans every batch of an export and any later export on
     * the same instance.
     */
    private ArrayList addedFakeStripIds = new ArrayList();
    /**
     * Plays the same role for writeNotedFakeSheet. Because the two lists are kept apart, one ID
     * can produce both a fake sheet and a noted sheet.
     */
    private ArrayList addedNotedStripIds = new ArrayList();
    /**
     * Status bit values
     *
     */
    private static int STATUS_BIT_8 = 0x0000008;
    /**
     * Each constant is the single bit whose decimal value its name gives; for example,
     * STATUS_BIT_16 is 0x10.
     */
    private static int STATUS_BIT_16 = 0x0000010;
    private static int STATUS_BIT_32 = 0x0000020;
    private static int STATUS_BIT_64 = 0x0000040;
    private static int STATUS_BIT_128 = 0x0000080;
    private static int STATUS_BIT_256 = 0x0000100;
    private static int STATUS_BIT_512 = 0x0000200;
    private static int STATUS_BIT_1024 = 0x0000400;
    private static int STATUS_BIT_2048 = 0x0000800;
    private static int STATUS_BIT_4096 = 0x0001000;
    private static int STATUS_BIT_8192 = 0x0002000;
    private static int STATUS_BIT_16384 = 0x0004000;

    /**
     * Maximum lengths of the sheet number and the script page text.
     */
    private static int MAX_SHEET_NUM_LENGTH = 5;
    private static int MAX_SCRIPT_PAGE_LENGTH = 9;

    /**
     * Method export
     *
     * @param exportcontext of type ExportContext
     *
     * @return boolean
     */
    @Override
    public boolean export(ExportContext exportcontext)
    {
        try
        {
            // The native sheet is set up before any handle is requested.
            initializeSheet();
            setShowEmptyCategory(exportcontext.getProject().getScheduleProp().isShowEmptyCategory());
            StripBoards stripboards = exportcontext.getProject().getStripBoards();
            Stripboard stripboard = stripboards.getActiveBoard();
            // With no active board, the export ends as a success with no sheets written.
            if (null == stripboard) return true;

            ArrayList sp = stripboard.getScheduledList().collectNodes(false);
            // Passes one less than the node count: 10 scheduled nodes give 9, and an empty list
            // gives -1.
            setScheduledStripsCount(sp.size()-1);
            // A batch returns false on a stream error, and the export stops at the first batch
            // that fails.
            if (!exportElements(sp)) return false;
            ArrayList unsp = stripboard.getUnscheduledList().collectNodes(false);
            ArrayList spr = new ArrayList();
            // Copies the unscheduled nodes in reverse, so the last one is written first.
            for (int i = unsp.size()-1; i >= 0; i--)
                spr.add(unsp.get(i));
            if (!exportElements(spr)) return false;
            Stripboard arrstripboard[] = stripboards.getBoardsUnsorted();
            for (int i = 0; i < arrstripboard.length; i++)
            {
                // Names are compared ignoring case, so any board whose name matches the active one
                // that way is skipped as well.
                if (!arrstripboard[i].getName().equalsIgnoreCase(stripboard.getName()))
                {
                    ArrayList al = arrstripboard[i].getScheduledList().collectNodes(false);
                    // Unscheduled nodes are appended after the scheduled ones. The reverse walk
                    // below therefore visits the unscheduled nodes last-first and then the
                    // scheduled ones.
                    al.addAll(arrstripboard[i].getUnscheduledList().collectNodes(false));
                    // spr is reused for each board, so it is cleared before it is filled.
                    spr.clear();
                    for (int j = al.size()-1; j >= 0; j--)
                    {
                        StripView3 stripview3 = (StripView3) al.get(j);
                        Strip strip = stripview3.getStrip();
                        int k = strip.getType();
                        switch (k)
                        {
                            // Only type 1 and type 4 strips are taken from other boards; type 2
                            // breakdown strips come only from the active board.
                            case 1:
                            case 4:
                                spr.add(al.get(j));
                                break;
                            default:
                        }
                    }
                    if (!exportElements(spr)) return false;
                }
            }
        }
        catch(Exception exception)
        {
                // This catches any exception, including a NumberFormatException from
                // writeBreakdownSheet's page parsing, which exportElements lets through.
                Tracer.trace("Error in Breakdown Sheets Export");
                // log is null if the logger lookup in the static block threw.
                if (log != null) log.error("Error in Breakdown Sheets Export.");
            return false;
        }
        return true;
    }

    private final boolean exportElements(ArrayList arraylist)
    {
        try
        {
            for (int i = 0; i < arraylist.size(); i++)
            {
                StripView3 stripview3 = (StripView3) arraylist.get(i);
                Strip strip = stripview3.getStrip();
                // The writers' boolean results are ignored, so a strip they skip does not end the
                // batch.
                switch (strip.getType())
                {
                    case 2:
                        writeBreakdownSheet(strip);
                        break;

                    case 1:
                        writeFakeSheet(strip);
                        break;

                    case 4:
                        writeNotedFakeSheet(strip);
                        break;

                    // Type 3 and unknown types produce no sheet.
                    case 3:
                    default:
                        break;
                }
            }
        }
        catch(ExportStreamException exportstreamexception)
        {
            // Only ExportStreamException is handled here; any other exception passes up to export.
            Tracer.trace("Error in Breakdown Sheets Export");
            if (log != null) log.error("Error in Breakdown Sheets Export.");
            return false;
        }
        return true;
    }

    /**
     * Method writeBreakdownSheet
     *
     * @param strip of type Strip
     *
     * @return boolean
     */
    private final boolean writeBreakdownSheet(Strip strip)
    {
        // An index of -1 means the strip is skipped before any handle is taken.
        int stripID = MmsTextEncoder.getScheduleIndex(strip.getKey());
        if ( -1 == stripID)
        {
            log.info( "Breakdown Sheet ID is -ve. Skipped.");
            return false;
        }
        // Every setter below writes into this handle.
        long bdSheet = getNewBDSheetHandle();

        //Set Status : Bit7 (0x80 Breakdown)
        setBDSheetStatus(bdSheet, STATUS_BIT_128);
        setBDSheetStripID(bdSheet, stripID);

        //Sheet Number
        String scrPageNum=strip.getName();
        // Names longer than five characters are cut; for example, a 7-character name keeps its
        // first 5. The size passed on is the encoded byte count.
        if(scrPageNum.length()>MAX_SHEET_NUM_LENGTH)
        {
            scrPageNum=scrPageNum.substring(0,MAX_SHEET_NUM_LENGTH);
        }
        byte[] scrPageNumArray = MmsTextEncoder.encodeLatin(scrPageNum);
        setBDSheetSheetNum(bdSheet, scrPageNumArray,scrPageNumArray.length);

        //Scene Num ID
        setBDSheetSceneNum(bdSheet, MmsTextEncoder.getScheduleCode(strip.getKey()));

        //Scene Int/Ext
        setBDSheetIntExt(bdSheet,MmsTextEncoder.getDayIndexByCode(strip.getCategory()));

        //DayNight
        setBDSheetDayNight(bdSheet,MmsTextEncoder.getDayIndexByName(strip.getSubtype()));

        //Sequence
        int seq = strip.getSequence()-1;
        setBDSheetDayNumber(bdSheet, seq );

        //Actual Day
        int actualDay=getActualDay(strip);
        setBDSheetActualDay(bdSheet,actualDay);

        //Script Page
        String actScrPage=strip.getAux1();
        // Script page text keeps at most nine characters, with the same truncation as the sheet
        // number.
        if(actScrPage.length()>MAX_SCRIPT_PAGE_LENGTH)
        {
            actScrPage=actScrPage.substring(0,MAX_SCRIPT_PAGE_LENGTH);
        }
        byte[] actScrPageArray = MmsTextEncoder.encodeLatin(actScrPage);
        setBDSheetScriptPage(bdSheet, actScrPageArray,actScrPageArray.length);

        //Pages
        setBDSheetPages(bdSheet, Integer.parseInt(strip.getWholePagesText()));

        //Eights
        setBDSheetEights(bdSheet, Integer.parseInt( strip.getEighthsText()));

        //Synopsys
        byte[] stripNoteArray = MmsTextEncoder.encodeLatin(strip.getNotes());
        setBDSheetSynopsys(bdSheet, stripNoteArray,stripNoteArray.length);


        String lastCategory = "";
        // Collects the strip's elements grouped in the document's category order, with each group
        // sorted.
        CategoryGroups catgroups = new CategoryGroups(strip);
        List elements = catgroups.getElements();
        for (Iterator it = elements.iterator(); it.hasNext();)
        {
            Element2 element = (Element2) it.next();
            String idStr = element.getUniqueId();
            int pic = MmsTextEncoder.getElementOffset(idStr);
            if (!element.getCategoryName().equals(lastCategory))
            {
                lastCategory = element.getCategoryName();
            }
            int elementPtr = MmsTextEncoder.getTypeCode(idStr);
            // Elements without a type code (-1) are not written.
            if (-1 == elementPtr)
                continue;
            if (null == element)
                continue;

            // A default-category element whose category is Set, Location, Sequence or Script Day
            // (in any case) sets the matching single pointer, once for each such element.
            // Default-category elements in any other category are not written. Elements of
            // non-default categories go into the sheet's element list.
            if (element.hasDefaultCategory())
            {
                String name = element.getCategoryName();
                if (name.equalsIgnoreCase("Set"))
                {
                    setBDSheetSetPtr(bdSheet, elementPtr);
                    continue;
                }

                if (name.equalsIgnoreCase("Location"))
                {
                    setBDSheetLocationPtr(bdSheet, elementPtr);
                    continue;
                }

                if (name.equalsIgnoreCase("Sequence"))
                {
                    setBDSheetSequencePtr(bdSheet, elementPtr);
                    continue;
                }

                if (name.equalsIgnoreCase("Script Day"))
                {
                    setBDSheetScriptDayPtr(bdSheet, elementPtr);
                    continue;
                }

            } else
                addBDSheetElement(bdSheet, elementPtr);
        }
        // Returns true for every strip that passes the index check.
        return true;
    }

    /**
     * Method writeFakeSheet
     *
     * @param strip of type Strip
     *
     * @return boolean
     */
    private final boolean writeFakeSheet(Strip strip)
    {
        try
        {
            int stripID = MmsTextEncoder.getScheduleIndex(strip.getKey());
            if ( -1 == stripID)
            {
                return false;
            }
            // A repeated ID returns false without taking a new handle.
            if (addedFakeStripIds.contains(Integer.toString(stripID)))
            {
                return false;
            }
            addedFakeStripIds.add(Integer.toString(stripID));
            long fakeSheet = getNewFakeSheetHandle();

            setFakeSheetStripID(fakeSheet, stripID);
            // The combined status is 0x100 | 0x10 = 0x110.
            setFakeSheetStatus(fakeSheet, STATUS_BIT_256 |  STATUS_BIT_16);

            int seq = strip.getSequence()-1;
            setFakeSheetDayNumber(fakeSheet, seq );

            int actualDay=getActualDay(strip);
            setFakeSheetActualDay(fakeSheet,actualDay);
        }
        catch(ExportStreamException exportstreamexception)
        {
            return false;
        }
        return true;
    }

    /**
     * Method writeNotedFakeSheet
     *
     * @param strip of type Strip
     *
     * @return boolean
     */
    private final boolean writeNotedFakeSheet(Strip strip)
    {
        try
        {
            // Type 4 strips are cast to Banner to read their text. A ClassCastException is not
            // caught here, so it ends the export through export's catch.
            Banner banner = (Banner) strip;
            int stripID = MmsTextEncoder.getScheduleIndex(strip.getKey());
            if ( -1 == stripID)
            {
                return false;
            }
            if (addedNotedStripIds.contains(Integer.toString(stripID)))
            {
                return false;
            }

            addedNotedStripIds.add(Integer.toString(stripID));
            long notedFakeSheet = getNewFakeSheetHandle();

            setFakeSheetStripID(notedFakeSheet, stripID);
            // The combined status is 0x100 | 0x2000 | 0x1000 = 0x3100.
            setFakeSheetStatus(notedFakeSheet, STATUS_BIT_256 | STATUS_BIT_8192 | STATUS_BIT_4096);

            byte[] fsNotes = MmsTextEncoder.encodeLatin(banner.getText());
            setFakeSheetNotes(notedFakeSheet,fsNotes,fsNotes.length);

            int seq = strip.getSequence()-1;
            setFakeSheetDayNumber(notedFakeSheet, seq );

            int actualDay=getActualDay(strip);
            setFakeSheetActualDay(notedFakeSheet,actualDay);
        }
        catch(ExportStreamException exportstreamexception)
        {
            return false;
        }
        return true;
    }

    /**
     * Built once per breakdown strip. The constructor's call order matters, because initGroups
     * reads the category list and fillGroups reads the groups map.
     */
    private class CategoryGroups
    {
        private HashMap groups = null;
        private ArrayList categories = null;

        public CategoryGroups(Strip strip)
        {
            loadCategories();
            initGroups();
            fillGroups(strip);
        }

        private final void loadCategories()
        {
            try
            {
                // The order of this list sets the order of categories in getElements.
                categories = SchedulerApp.getDocument().getCategories().getSortedCategories(true);
            }
            catch(ExportStreamException exportstreamexception)
            {
            }
        }

        private final void initGroups()
        {
            try
            {
                groups = new HashMap();
                for (int i = 0; i < categories.size(); i++)
                {
                    Category category = (Category) categories.get(i);
                    ArrayList arraylist = new ArrayList();
                    // Groups are keyed by category name, so two categories with the same name
                    // share a single list, the one created last.
                    groups.put(category.getName(), arraylist);
                }

            }
            catch(ExportStreamException exportstreamexception)
            {
            }
        }

        private final void fillGroups(Strip strip)
        {
            // The cast set holds element IDs. IDs not found in the document's store, or whose
            // category has no group, are dropped.
            Iterator iterator = strip.getCastSet().iterator();
            ElementStore elementstore = SchedulerApp.getDocument().getElements();
            while (iterator.hasNext())
            {
                String s = (String) iterator.next();
                Element2 element = elementstore.getElementById(s);
                if (null == element)
                    continue;
                ArrayList arraylist = (ArrayList) groups.get(element.getCategoryName());
                if (null == arraylist)
                    continue;
                arraylist.add(element);
            }
        }

        /**
         * Concatenates the non-empty groups in category order after sorting each group by the
         * elements' natural order. The sort is done in place, so the groups stay sorted
         * afterwards.
         */
        private final ArrayList flatten()
        {
            ArrayList arraylist = new ArrayList();
            for (int i = 0; i < categories.size(); i++)
            {
                Category category = (Category) categories.get(i);
                ArrayList arraylist1 = (ArrayList) groups.get(category.getName());
                if (null == arraylist1)
                    continue;
                if (arraylist1.isEmpty())
                    continue;
                Collections.sort(arraylist1);
                arraylist.addAll(arraylist1);
            }

            return arraylist;
        }

        public List getElements()
        {
            return flatten();
        }

    }

    /**
     * Counts days from the default calendar's start date to the strip's shooting date by rounding
     * the millisecond gap to the nearest day. A 36-hour gap gives 2, and a gap of minus 36 hours
     * gives -1, because Math.round rounds halves up. A strip without a shooting date, or any
     * Throwable along the way, gives 0.
     */
    public int getActualDay(Strip strip)
    {
        int actualDay=0;
        try
        {
            Date dat= SchedulerApp.getDocument().getCalendars().getDefaultCalendar().getStartDate();
            Date actualDate = strip.getDateProperty(ReportColumns.SHOOTING_DATE_LABEL);
            if(actualDate!=null)
                actualDay = (int) Math.round(((double) (actualDate.getTime() - dat.getTime()) / (24*3600*1000)));
        }
        catch (Throwable e)
        {
            return actualDay;
        }
        return actualDay;

    }
    /**
     * Method getExtension
     *
     * @return String
     */
    @Override
    public String getExtension()
    {
        // The sheet name serves as this format's extension text.
        return sheetName;
    }


    /**
     * These are native methods. The handles returned by getNewBDSheetHandle and
     * getNewFakeSheetHandle are passed back into the matching setters.
     */
    public native void setShowEmptyCategory(boolean showCat);
    public native void initializeSheet();
    public native void setScheduledStripsCount(int stripsCount);
    public native void setUnScheduledStripsCount(int stripsCount);

    public native long getNewBDSheetHandle();
    public native void setBDSheetStatus(long bdSheet, int status);
    public native void setBDSheetStripID(long bdSheet, int stripID);
    public native void setBDSheetSheetNum(long bdSheet, byte[] sheetNum, int size);
    public native void setBDSheetSceneNum(long bdSheet, int sceneNum);
    public native void setBDSheetIntExt(long bdSheet, int intExt);
    public native void setBDSheetDayNight(long bdSheet, int dayNight);
    public native void setBDSheetDayNumber(long bdSheet, int dayNumber);
    public native void setBDSheetActualDay(long bdSheet, int actDay);
    public native void setBDSheetScriptPage(long bdSheet, byte[] scrPage, int size);
    public native void setBDSheetPages(long bdSheet, int pages);
    public native void setBDSheetEights(long bdSheet,int eights);
    public native void setBDSheetSynopsys(long bdSheet,byte[] synopsys, int size);
    public native void setBDSheetSetPtr(long bdSheet,int setPtr);
    public native void setBDSheetLocationPtr(long bdSheet,int locationPtr);
    public native void setBDSheetSequencePtr(long bdSheet,int sequencePtr);
    public native void setBDSheetScriptDayPtr(long bdSheet,int scriptDayPtr);
    public native void addBDSheetElement(long bdSheet, int elementPtr);

    public native long getNewFakeSheetHandle();
    public native void setFakeSheetStripID(long fakeSheet, int stripID);
    public native void setFakeSheetStatus(long fakeSheet, int status);
    public native void setFakeSheetNotes(long fakeSheet, byte fakeSheetNotes[], int size);
    public native void setFakeSheetDayNumber(long fakeSheet,int dayNumber);
    public native void setFakeSheetActualDay(long fakeSheet, int actDay);

    static
    {
        try
        {
            // If the logger lookup throws, the exception is ignored and log stays null.
            log = LogService.getInstance().getLogger(BDSExport.class);
        }
        catch(ExportStreamException exportstreamexception)
        {

        }

    }
}
